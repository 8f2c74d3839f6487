/* Stand-in for the mtop SDK's file upload (mtopsdk.mtop.upload): progress and result callbacks, on the main thread. */
package mtopsdk.mtop.upload;

import mtopsdk.mtop.upload.domain.UploadFileInfo;

public interface FileUploadBaseListener {

    void onStart();

    void onProgress(int progress);

    void onFinish(UploadFileInfo info, String url);

    void onError(String fileSource, String errorCode, String errorMessage);
}
