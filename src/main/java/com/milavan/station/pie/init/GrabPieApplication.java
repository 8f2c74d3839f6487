/*
 * Starts the app's services once per process: onCreate first resolves the environment mode into
 * GlobalVar.mode, then hands the application to each SDK initializer in a fixed order, and several
 * of those branch on that mode. Database setup, routing and crash reporting run later on a
 * background AsyncTask, so the static db and daoSession stay null until that task finishes. The
 * static application field is set first in onCreate and is what other code reads through
 * getApplication.
 */
package com.milavan.station.pie.init;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.update4mtl.Update4MTL;
import com.milavan.station.pie.etc.GlobalVar;
import com.milavan.station.pie.init.accs.InitAccs;
import com.milavan.station.pie.init.cdss.InitCDSS;
import com.milavan.station.pie.init.crash.InitCrash;
import com.milavan.station.pie.init.login.InitLogin;
import com.milavan.station.pie.init.mtop.InitMtop;
import com.milavan.station.pie.init.orange.InitOrange;
import com.milavan.station.pie.init.phenix.InitPhenix;
import com.milavan.station.pie.init.router.InitRouter;
import com.milavan.station.pie.init.security.InitSecuritySDK;
import com.milavan.station.pie.init.usertrack.InitUT;
import com.milavan.station.pie.init.windvane.InitWindVane;
import com.milavan.station.pie.net.dto.cdssdto.DaoMaster;
import com.milavan.station.pie.net.dto.cdssdto.DaoSession;
import com.milavan.station.pie.utils.AppUtil;
import com.milavan.station.pie.utils.DBCryptoUtil;
import com.milavan.station.pie.utils.storage.SharePreferenceHelper;
import com.milavan.station.pie.utils.update.log.LoggerServiceProxy;

import java.io.File;

public class GrabPieApplication extends Application {

    // 正式线上分组号,注意注意注意！！！！！！
    private int ENV_RELEASE = 0;
    // 预发线上分组号
    private int ENV_PREPARE = 1;
    // 日常环境分组号
    private int ENV_DAILY = 2;
    // 日常环境分组号(集团专用)
    private int ENV_DAILY_BOX = 3;

    /**
     * Logger fetched from the service proxy registry in initLog; it is null until that runs.
     */
    private ILogger mLogger;

    public static Application application;

    /**
     * Shared database handles filled by setupDatabase on the AsyncTask thread; a caller that reads
     * them before that task ends gets null.
     */
    private static SQLiteDatabase db;
    private static DaoMaster daoMaster;
    private static DaoSession daoSession;

    /**
     * Group name handed to the update service in initUpdate4MTL.
     */
    private String APP_GROUP = "GrabOnePie";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any initializer runs, so the static getApplication already works for code
        // they call.
        application = this;
        // Must come first: the update, ACCS, CDSS and Mtop setups below branch on GlobalVar.mode,
        // which this sets.
        initGlobal();
        InitUT.initUserTrack(this);
        InitSecuritySDK.initSecurity(this);
        InitMtop.initMTOP(getApplicationContext());
        InitOrange.initOrange(this);
        InitLogin.initLogin(this);
        InitWindVane.initWindVane(this);
        initPhenix();
        initLog();
        initUpdate4MTL();
        // Returns at once; the database, router and crash setup finish on a worker thread while
        // the calls below go on, so those calls can't rely on getDaoSession being set yet.
        secondAsyncInit();
        InitCDSS.initCDSS(application);
        InitAccs.initAccs(application);
    }

    private void initLog() {
        // 初始化ServiceProxyFactory,日志服务框架也可以用这个初始化你自己的一些Service
        LoggerServiceProxy proxy = new LoggerServiceProxy(getApplicationContext());
        ServiceProxyFactory.registerProxy(proxy);
        if (mLogger == null) {
            // Fetched only once; a later call keeps the first logger.
            mLogger = (ILogger)ServiceProxyFactory.getProxy().getService("common_logger");
        }
    }

    private void initUpdate4MTL() {
        File rootSDF = Environment.getExternalStorageDirectory();
        // Creates the downloads folder under external storage, with any missing parent folders,
        // when it is absent.
        File downloadSDF = new File(rootSDF.getAbsolutePath() + "/downloads");
        if (!downloadSDF.exists()) {
            downloadSDF.mkdirs();
        }
        String downloadPath = downloadSDF.getAbsolutePath();

        String TTID = AppUtil.getTtid(this);

        // Maps mode to an update environment number; for example "pre" gives ENV_PREPARE (1) and
        // "test" gives ENV_DAILY (2), while a mode matching none of the three keeps the release
        // value 0.
        int env = ENV_RELEASE;
        if (GlobalVar.mode.equals("test")) {
            env = ENV_DAILY;
        } else if (GlobalVar.mode.equals("pre")) {
            env = ENV_PREPARE;
        } else if (GlobalVar.mode.equals("online")) {
            env = ENV_RELEASE;
        }
        Update4MTL.getInstance().setDownloadDirectory(this, downloadPath).init(this, APP_GROUP, TTID, env,
                "AllInOne", new AllInOneANService(this));
    }

    private void secondAsyncInit() {
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... voids) {
                setupDatabase();
                InitRouter.initRouter();
                InitCrash.initAppCrash(application);
                return true;
            }
        }.execute();
    }

    public SQLiteOpenHelper getSqliteOpenHelper() {
        // Helper for the database file named station-db; setupDatabase is its caller in this
        // class.
        SQLiteOpenHelper mDBHelper = new DaoMaster.OpenHelper(this, "station-db", null);
        String dbPassword = DBCryptoUtil.getDBKeyPrefix();
        if (!TextUtils.isEmpty(dbPassword)) {
        }
        return mDBHelper;
    }

    private void setupDatabase() {
        SQLiteOpenHelper helper = getSqliteOpenHelper();
        // Opens or creates the database; this blocks, which is why setupDatabase is only called
        // from doInBackground.
        db = helper.getWritableDatabase();
        daoMaster = new DaoMaster(db);
        // One session built from the master is shared by every caller of getDaoSession.
        daoSession = daoMaster.newSession();
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static SQLiteDatabase getDb() {
        return db;
    }

    private void initPhenix() {
        InitPhenix.initPhenix(application.getApplicationContext());
    }

    private void initGlobal() {
        SharedPreferences spf = SharePreferenceHelper.getInstance(this).getSharedPreferences();
        // The FLAG_DEBUGGABLE bit in the manifest flags marks a debuggable build.
        boolean isDebug = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        String mode;
        // A stored env_flag wins; without one, debuggable builds default to test and other builds
        // to online.
        if (isDebug) {
            mode = spf.getString("env_flag", "test");
        } else {
            mode = spf.getString("env_flag", "online");
        }
        GlobalVar.mode = mode;
        SharedPreferences.Editor mSpfs = SharePreferenceHelper.getInstance(this).getSharedPreferencesEditor();
        // Writes the mode back so the default picked on first launch persists; commit writes
        // synchronously on the main thread.
        mSpfs.putString("env_flag", GlobalVar.mode).commit();
    }

    public static Application getApplication() {
        return application;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }
}
