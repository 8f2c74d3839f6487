/* Stand-in for the mtop SDK (mtopsdk.mtop.domain): request method. */
package mtopsdk.mtop.domain;

public enum MethodEnum {
    GET,
    POST
}
