/*
 * Base activity for the app's screens. On create it builds a progress dialog and registers a local
 * receiver for the session-expired broadcast. On destroy it tears these down and cancels toasts.
 * Lifecycle callbacks report page appear, disappear and SPM values to MilavanStatistics, using the
 * page name and SPM value that subclasses set. A session-expired broadcast starts a forced login,
 * and cancelling that login closes the page. Helper methods start other activities with clear-top
 * and new-task flags and can finish this one.
 */
package com.milavan.station.pie.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.milavan.station.pie.utils.MilavanStatistics;
import com.milavan.station.pie.utils.ToastUtil;
import com.milavan.station.pie.utils.login.MilavanLogin;
import com.milavan.station.pie.utils.login.MilavanLoginCallBack;
import com.milavan.station.pie.view.CommonProgressDialog;
import com.taobao.login4android.broadcast.LoginAction;

public class BaseActivity extends FragmentActivity implements IBaseToolsView {

    protected boolean needUnregisteOnPause = true;

    private String componentName = "";

    /**
     * Created in onCreate and set to null in onDestroy; showProgressMask checks for null, so calls
     * after destroy do nothing.
     */
    protected CommonProgressDialog mProgressDialog;

    private LoginSessionExpiredReceive sessionExpiredReceive;
    private boolean immersed;

    private IntentFilter loginIntentFilter;

    /**
     * Null by default; onResume uses it to choose between the named and unnamed pageAppear calls,
     * so set it before the activity resumes.
     */
    private String mPageName = null;

    /**
     * Read in onStart, so a value set in a subclass's onCreate reaches the first SPM update.
     */
    private String mSpmCntValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mProgressDialog = new CommonProgressDialog(BaseActivity.this);
        componentName = getComponentName().getClassName();

        // The receiver stays registered from create until destroy, so it also gets broadcasts
        // while the activity is paused or stopped.
        registerSessionExpiredReceive();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A named page also updates the page name, so statistics use the subclass's name and not
        // only the activity.
        if (getPageName() != null) {
            MilavanStatistics.pageAppear(this, getPageName());
            MilavanStatistics.updatePageName(this, getPageName());
        } else {
            MilavanStatistics.pageAppear(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MilavanStatistics.pageDisAppear(this);
    }

    public void finish() {

        super.finish();
    }

    private void registerSessionExpiredReceive() {
        sessionExpiredReceive = new LoginSessionExpiredReceive();
        loginIntentFilter = new IntentFilter();
        // This action string must equal the one checked in LoginSessionExpiredReceive.onReceive,
        // or broadcasts arrive but are ignored.
        loginIntentFilter.addAction("com.milavan.GrabOnePie.SESSION_EXPIRED");
        LocalBroadcastManager.getInstance(this).registerReceiver(sessionExpiredReceive, loginIntentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.destroy();
            mProgressDialog = null;
        }
        // This pairs with the registration in onCreate. Both use the LocalBroadcastManager that
        // the session-expired broadcast is sent through, so the two calls must stay
        // matched.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(sessionExpiredReceive);

        ToastUtil.cancelToast();
    }

    /**
     * The bundle may be null, in which case no extras are added.
     */
    protected void startActivity(Class cls, Bundle bundle, boolean finishSel) {

        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // With CLEAR_TOP, if the target activity is already in the task, the activities above it
        // are removed. This activity is finished only after the new one is started, and only when
        // finishSel is true.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(BaseActivity.this, cls);
        startActivity(intent);

        if (finishSel) {
            finish();
        }

    }

    protected void startActivity(String className, Bundle bundle, boolean finishSel) {
        Intent intent = new Intent();
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // A fully qualified class name inside this app's package.
        intent.setClassName(BaseActivity.this, className);
        startActivity(intent);

        if (finishSel) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back ends this activity through finish, so subclasses that override finish also
            // catch the back key.
            finish();
        }
        // Returns true for every key, so no key event reaches the default handling.
        return true;
    }

    class LoginSessionExpiredReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.milavan.GrabOnePie.SESSION_EXPIRED".equals(action)) {
                // 会话过期后强制重新登录，取消登录则关闭当前页面
                MilavanLogin.getInstance().forceLogin(
                    new MilavanLoginCallBack(BaseActivity.this) {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            // Only the success path removes this callback from the login
                            // singleton.
                            MilavanLogin.getInstance().removeCallback(this);
                        }

                        @Override
                        public void onCancel(LoginAction loginAction) {
                            super.onCancel(loginAction);
                            // Only a cancel notification closes the page; other login actions
                            // leave it open.
                            if (LoginAction.NOTIFY_LOGIN_CANCEL.equals(loginAction)) {
                                BaseActivity.this.finish();
                            }
                        }

                    }
                );
            }
        }
    }

    /**显示Toast*/
    @Override
    public void showToast(final String msg) {
        // Uses the application context rather than the activity when showing the toast.
        ToastUtil.show(getApplicationContext(), msg);
    }

    @Override
    public void showToast(int resContent) {
        ToastUtil.show(getApplicationContext(), getString(resContent));
    }

    /**显示loading*/
    @Override
    public void showProgressMask(boolean isShow) {
        if (mProgressDialog == null) {
            return;
        }
        if (isShow) {
            mProgressDialog.showDialog();
        } else {
            mProgressDialog.dismissDialog();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A null or empty value is skipped. onStart runs before onResume, so this update happens
        // before pageAppear.
        if (!TextUtils.isEmpty(mSpmCntValue)) {
            MilavanStatistics.updateSpmPage(this, mSpmCntValue);
        }

    }

    public String getPageName() {
        return mPageName;
    }
    public void setPageName(String pageName) {
        mPageName = pageName;
    }

    protected void setSpmCntValue(String spmCntValue) {
        mSpmCntValue = spmCntValue;
    }

}
