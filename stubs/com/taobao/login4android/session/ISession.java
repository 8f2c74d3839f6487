/*
 * Stand-in for the sign-in SDK's session type; the app only passes null for it.
 */
package com.taobao.login4android.session;

public interface ISession {
}
