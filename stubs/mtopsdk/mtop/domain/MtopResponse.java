/*
 * Stand-in for the mtop SDK (mtopsdk.mtop.domain): the reply envelope as the listeners see it
 * (api, v, ret, HTTP status, source, session and network flags).
 */
package mtopsdk.mtop.domain;

public class MtopResponse {

    /** ret code the local server gives for a missing, unknown or expired session. */
    public static final String SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";

    public enum ResponseSource {
        FRESH_CACHE,
        EXPIRED_CACHE,
        NETWORK_REQUEST
    }

    private String api;
    private String v;
    private String[] ret;
    private String retCode;
    private String retMsg;
    private int responseCode;
    private boolean networkError;
    private ResponseSource source = ResponseSource.NETWORK_REQUEST;

    public MtopResponse(String api, String v) {
        this.api = api;
        this.v = v;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String[] getRet() {
        return ret;
    }

    /** Sets ret and splits its first entry "CODE::message" into retCode and retMsg. */
    public void setRet(String[] ret) {
        this.ret = ret;
        String first = ret != null && ret.length > 0 && ret[0] != null ? ret[0] : "";
        int sep = first.indexOf("::");
        retCode = sep >= 0 ? first.substring(0, sep) : first;
        retMsg = sep >= 0 ? first.substring(sep + 2) : "";
    }

    public String getRetCode() {
        return retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public ResponseSource getSource() {
        return source;
    }

    public void setSource(ResponseSource source) {
        this.source = source;
    }

    public boolean isApiSuccess() {
        return retCode != null && retCode.startsWith("SUCCESS");
    }

    public boolean isSessionInvalid() {
        return SESSION_EXPIRED.equals(retCode);
    }

    public boolean isNetworkError() {
        return networkError;
    }

    public void setNetworkError(boolean networkError) {
        this.networkError = networkError;
    }
}
