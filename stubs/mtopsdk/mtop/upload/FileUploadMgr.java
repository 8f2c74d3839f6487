/*
 * Stand-in for the mtop SDK's file upload (mtopsdk.mtop.upload): reads the file and POSTs its bytes to
 * <localserver.ServerAddress.base()>/upload?name=<file name>&bizCode=<bizCode> (headers x-uid / x-sid);
 * the server stores it and answers {"url": "<base>/files/<stored name>"}. Callbacks run on the main thread.
 */
package mtopsdk.mtop.upload;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import localserver.StationClient;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

public class FileUploadMgr {

    private static final FileUploadMgr INSTANCE = new FileUploadMgr();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "file-upload");
        t.setDaemon(true);
        return t;
    });

    private FileUploadMgr() {
    }

    public static FileUploadMgr getInstance() {
        return INSTANCE;
    }

    public boolean addTask(final UploadFileInfo info, final FileUploadBaseListener listener) {
        if (info == null || listener == null) {
            return false;
        }
        final Map<String, String> headers = new HashMap<>();
        headers.put("x-uid", Login.getUserId());
        headers.put("x-sid", Login.getSid());
        final Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        worker.execute(() -> {
            String path = info.getFilePath();
            byte[] bytes;
            try {
                bytes = Files.readAllBytes(new File(path).toPath());
            } catch (IOException | RuntimeException e) {
                main.post(() -> listener.onError(path, "FILE_UNREADABLE", "cannot read " + path));
                return;
            }
            StationClient.Reply reply = StationClient.post("/upload?name=" + encode(new File(path).getName())
                    + "&bizCode=" + encode(info.getBizCode()), "application/octet-stream", bytes, headers);
            String url = null;
            if (reply.error == null && reply.status == 200) {
                try {
                    JSONObject body = JSON.parseObject(reply.body);
                    url = body == null ? null : body.getString("url");
                } catch (RuntimeException e) {
                    url = null;
                }
            }
            if (url == null) {
                String message = reply.error != null ? String.valueOf(reply.error.getMessage())
                        : "HTTP " + reply.status + " " + reply.body;
                main.post(() -> listener.onError(path, "UPLOAD_FAILED", message));
                return;
            }
            final String fileUrl = url;
            // Progress is posted only once, as 100, just before onFinish, and only after the whole
            // file has been read into memory and sent in one POST; no partial progress ever
            // reaches the listener in this stub, while the mtop SDK's uploader reports progress as
            // the file is sent.
            main.post(() -> {
                listener.onProgress(100);
                listener.onFinish(info, fileUrl);
            });
        });
        return true;
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
