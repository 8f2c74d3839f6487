/* Stand-in for the mtop SDK's file upload (mtopsdk.mtop.upload): listener whose callbacks do nothing. */
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class DefaultFileUploadListener implements FileUploadBaseListener {

    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onFinish(UploadFileInfo info, String url) {
    }

    @Override
    public void onError(String fileSource, String errorCode, String errorMessage) {
    }
}
