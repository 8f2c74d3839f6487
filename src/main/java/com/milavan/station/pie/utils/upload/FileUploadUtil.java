/*
 * Starts asynchronous file uploads through one shared uploader manager. Each call wraps the file
 * path and business code in a task object. It then makes sure the manager exists and is
 * initialized with app key, app version, environment and user id, and hands the task, listener and
 * handler to the manager. Initialization happens lazily on the first upload and runs again only
 * while the manager reports itself uninitialized.
 */
package com.milavan.station.pie.utils.upload;

import android.content.Context;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.milavan.station.pie.etc.GlobalVar;
import com.milavan.station.pie.utils.AppUtil;
import com.milavan.station.pie.utils.SystemUtil;
import com.taobao.login4android.Login;
import com.uploader.export.ITaskListener;
import com.uploader.export.IUploaderManager;
import com.uploader.export.IUploaderTask;
import com.uploader.export.UploaderCreator;
import com.uploader.portal.UploaderDependencyImpl;
import com.uploader.portal.UploaderEnvironmentImpl;

import java.util.Map;

public class FileUploadUtil {

    /**
     * Cached across calls; getUploaderManager fills it on first use.
     */
    private static IUploaderManager uploaderManager = null;

    /**
     * Uploads under one fixed business code.
     */
    public static void uploadImage(Context context, final String filePath, ITaskListener taskListener, Handler handler) {
        final String bizCode = "supercourier";
        upload(context, filePath, bizCode, taskListener, handler);
    }

    public static void upload(Context context, final String filePath, final String bizCode, ITaskListener taskListener, Handler handler) {
        // The manager is looked up and initialized before uploadAsync is reached. taskListener and
        // handler are passed to uploadAsync unchanged.
        IUploaderManager uploaderManager = getUploaderManager(context);
        IUploaderTask task = new IUploaderTask() {
            @Override
            @NonNull
            public String getBizType() {
                return bizCode;
            }

            @Override
            @NonNull
            public String getFileType() {
                // File type and meta info are returned as null, so the task carries only the
                // business code and the path.
                return null;
            }

            @Override
            @NonNull
            public String getFilePath() {
                return filePath;
            }

            @Override
            @Nullable
            public Map<String, String> getMetaInfo() {
                return null;
            }
        };

        uploaderManager.uploadAsync(task, taskListener, handler);
    }

    //初始化UploaderManager
    private static IUploaderManager getUploaderManager(Context ctx) {
        if(uploaderManager == null){
            uploaderManager = UploaderCreator.get();
        }
        if (!uploaderManager.isInitialized()){
            // App key and version are read once here and captured by the environment. The user id,
            // by contrast, is fetched from Login each time the environment is asked.
            final String appkey = AppUtil.getAppKey(ctx);
            final String version = SystemUtil.getAppVerName(ctx);
            UploaderEnvironmentImpl environment = new UploaderEnvironmentImpl(ctx) {
                @Override
                public String getAppVersion() {
                    return version;
                }
                @Override
                public String getAppKey() {
                    return appkey;
                }

                @Override
                public int getEnvironment(){
                    return FileUploadUtil.getUploaderEnv();
                }

                @Override
                public String getUserId() {
                    return Login.getUserId();
                }
            };
            // The value that getEnvironment returns is also set on the environment explicitly
            // before initialize runs.
            environment.setEnvironment(getUploaderEnv());
            uploaderManager.initialize(ctx, new UploaderDependencyImpl(ctx, environment));
        }
        return uploaderManager;
    }

    // test -> 2, pre -> 1, otherwise 0
    private static int getUploaderEnv() {
        // GlobalVar.mode is dereferenced directly, so it must be set before the first upload.
        return GlobalVar.mode.equals("test") ? 2 :
                GlobalVar.mode.equals("pre") ? 1 : 0;
    }

}
