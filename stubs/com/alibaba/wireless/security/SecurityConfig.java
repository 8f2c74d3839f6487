/* Stand-in for the security SDK's config: SecurityLog writes only while enabled is true (off by default). */
package com.alibaba.wireless.security;

public final class SecurityConfig {

    public static boolean enabled;

    private SecurityConfig() {
    }
}
