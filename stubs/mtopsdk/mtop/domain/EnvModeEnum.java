/* Stand-in for the mtop SDK (mtopsdk.mtop.domain): server environments. */
package mtopsdk.mtop.domain;

public enum EnvModeEnum {
    ONLINE,
    PREPARE,
    TEST
}
