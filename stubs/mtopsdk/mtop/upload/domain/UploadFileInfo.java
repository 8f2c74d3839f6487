/* Stand-in for the mtop SDK's file upload (mtopsdk.mtop.upload.domain): what to upload. */
package mtopsdk.mtop.upload.domain;

public class UploadFileInfo {

    private String filePath;
    private String bizCode;
    private boolean useHttps;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    /** Kept only: the local server is reached over plain HTTP. */
    public void setUseHttps(boolean useHttps) {
        this.useHttps = useHttps;
    }
}
