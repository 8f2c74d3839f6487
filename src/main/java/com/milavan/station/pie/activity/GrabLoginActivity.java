/*
 * Login screen for couriers. When a session is already valid it routes straight to the
 * super-courier home; otherwise the login button forces a login through the MilavanLogin
 * singleton. On success the user id is bound to CDSSContext, the crash reporter and ACCS, and
 * LoginUserQueryBusiness then queries the user and posts its reply to RefHandler. The handler
 * passes that reply to businessRefView, which lets super couriers through and logs everyone else
 * out. In debuggable builds Volume Up opens a dialog that stores the environment flag in shared
 * preferences and closes the screen.
 */
package com.milavan.station.pie.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.milavan.station.pie.R;
import com.milavan.station.pie.base.BaseActivity;
import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.dto.ManWrappedInfo;
import com.milavan.station.pie.net.request.login.LoginUserQueryBusiness;
import com.milavan.station.pie.router.biz.GpRouter;
import com.milavan.station.pie.utils.MilavanStatistics;
import com.milavan.station.pie.utils.ToastUtil;
import com.milavan.station.pie.utils.login.IMilavanLogin;
import com.milavan.station.pie.utils.login.MilavanLogin;
import com.milavan.station.pie.utils.login.MilavanLoginCallBack;
import com.milavan.station.pie.utils.storage.SharePreferenceHelper;
import com.milavan.wireless.cdss.CDSSContext;
import com.taobao.accs.ACCSManager;
import com.taobao.login4android.Login;
import com.taobao.login4android.broadcast.LoginAction;

import java.lang.ref.WeakReference;

public class GrabLoginActivity extends BaseActivity {
	
        private SharedPreferences spf;
		Button loginButton;
		private Handler handler;
		
		private SharedPreferences.Editor editor;
	
	    /**
	     * Only super couriers continue. A first login carries the user info in the USER_INFO_KEY
	     * extra to the wrapped-message page, and later logins go to the home page; the activity
	     * finishes in both cases. Anyone else gets the not-wrapped toast, is logged out and stays
	     * on this screen.
	     */
	    private void businessRefView(ManWrappedInfo manWrappedInfo,Activity activity){
			if (manWrappedInfo.isSuperCourier()) {
				if(manWrappedInfo.isFirstLogin()){
					Bundle bundle = new Bundle();
					bundle.putSerializable("USER_INFO_KEY", manWrappedInfo.getUserInfo());
					GpRouter.from(activity).withExtras(bundle).toUri("http://station.com/manWrappedMsg.html");
				}else{
					GpRouter.from(activity).toUri("http://station.com/supercourier_home.html");
				}
				finish();
			}else{
				ToastUtil.show(activity, activity.getResources().getString(R.string.gp_login_user_not_man_wrapped_txt));
				Login.logout();
			}
		}
		@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	       
			// The handler must exist before initView runs, because the login success callback
			// hands it to LoginUserQueryBusiness.
			handler = new RefHandler(this);
			
			setPageName("Page_Campuscrowdsource_Login");
	        setSpmCntValue("a2d1d.8205469");

			// spf and editor are only used by the environment switch dialog, to read and write
			// env_flag.
			spf  =  SharePreferenceHelper.getInstance(this).getSharedPreferences();
	    	editor = SharePreferenceHelper.getInstance(this).getSharedPreferencesEditor();
			
			setContentView(R.layout.activity_login_layout);

			// A valid session skips the login screen. finish does not return early, so initView
			// still runs after it.
			if (Login.checkSessionValid()) {
				GpRouter.from(GrabLoginActivity.this).toUri("http://station.com/supercourier_home.html");
				finish();
			}
			
			initView();
	    	
	    }

		/**
		 * 初始化界面
		 */
		private void initView(){
			loginButton = (Button)findViewById(R.id.gp_login_button);
			loginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					//埋点
					MilavanStatistics.ctrlClick("Page_Campuscrowdsource_Login");

					IMilavanLogin milavanLogin = MilavanLogin.getInstance();
					milavanLogin.forceLogin(new MilavanLoginCallBack(GrabLoginActivity.this ) {
						@Override
						public void onSuccess() {
							super.onSuccess();
							// Both outcomes unregister this callback from the MilavanLogin
							// singleton, so it stays registered only for this attempt.
							MilavanLogin.getInstance().removeCallback(this);

							CDSSContext.bindUser(Login.getUserId());
							MotuCrashReporter.getInstance().setUserNick(Login.getNick());
							//绑定设备
							ACCSManager.bindUser(getApplicationContext(), Login.getUserId());

							// Runs after the user id is bound. The reply arrives on handler as
							// LOGIN_BUSINESS_SUCCESS or LOGIN_BUSINESS_FAILED.
							LoginUserQueryBusiness business = new LoginUserQueryBusiness(handler,GrabLoginActivity.this);
							business.queryLoginUser();
						}

						@Override
						public void onFailed(LoginAction loginAction) {
							super.onFailed(loginAction);
							MilavanLogin.getInstance().removeCallback(this);
							ToastUtil.show(GrabLoginActivity.this, R.string.gp_station_login_failed_txt);
						}
					});
				}
			});
		}
		
		
		
		
		@Override
	    protected void onResume() {
	        super.onResume();
	    }
		
		
		@Override
	    public void onPause() {
	        super.onPause();
	    }
		
		
		@Override
	    protected void onDestroy() {
	        super.onDestroy();
	    }
	    
	    class RefHandler extends Handler {
	    	
	        WeakReference<Activity> mActivityReference;

	        RefHandler(Activity activity) {
	            mActivityReference = new WeakReference<Activity>(activity);
	        }

	        @Override
	        public void handleMessage(android.os.Message msg) {
	            super.handleMessage(msg);
	            // If the referenced activity is gone, the message is dropped without any toast or
	            // logout.
	            final Activity activity = mActivityReference.get();
	            if (activity != null) {
	                switch (msg.what) {
	                case MtopStatusConstants.LOGIN_BUSINESS_SUCCESS:
						// msg.obj must be a ManWrappedInfo for a success reply; the referenced
						// activity is used for routing and toasts.
						ManWrappedInfo baseInfo = (ManWrappedInfo) msg.obj;
						businessRefView(baseInfo,activity);
	                    break;
	                case MtopStatusConstants.LOGIN_BUSINESS_FAILED:
						ToastUtil.show(activity, activity.getResources().getString(R.string.gp_login_user_not_man_wrapped_txt));
						Login.logout();
	                    break;
	                default:
	                    break;
	                }
	            }
	        }
	    }
	    
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	
	    	// Volume Up is consumed here. In a debuggable build it opens the environment switch
	    	// and returns false; in other builds it returns true and does nothing. Every other key
	    	// goes to the superclass.
	    	if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
	    		boolean isDebug = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
				if(isDebug){
					showEnvSwitchDialog();
					return false;
				}
				
				return true;   
				
			}else{
				return super.onKeyDown(keyCode, event);
			}
	    	
	    }
	    
	    private void showEnvSwitchDialog(){
	    	// index is a one-element array so the anonymous listeners can update it. It starts at
	    	// the position of the stored flag.
	    	final int[] index = {0};
	    	final String envFlag = spf.getString("env_flag", "test");
	    	int position;
	    	// Maps the stored env_flag to a list position: test is 0 and pre is 1. Any other
	    	// value, including online, maps to 2. A missing flag defaults to test.
	    	if(envFlag.equalsIgnoreCase("test")){
	    		position = 0;
	    	}else if(envFlag.equalsIgnoreCase("pre")){
	    		position = 1;
	    	}else{
	    		position = 2;
	    	}
	    	index[0] = position;
	    	new AlertDialog.Builder(GrabLoginActivity.this).setTitle("环境切换").setIcon(android.R.drawable.ic_dialog_info)
	    	.setSingleChoiceItems(new String[] {"日常", "预发", "线上"}, position,
	    			new DialogInterface.OnClickListener() {
	    				@Override
	    				public void onClick(DialogInterface dialog, int which) {
	    					index[0] = which;
	    				}
	    			}
	    	).setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    		@Override
	    		public void onClick(DialogInterface dialog, int which) { 

	    			// Confirming writes the flag for the chosen position; for example, position 1
	    			// stores pre. It commits synchronously, then closes the dialog and the
	    			// activity. Cancel leaves the flag unchanged.
	    			if(index[0]==0){
	    				editor.putString("env_flag", "test");
	    			}else if(index[0]==1){
	    				editor.putString("env_flag", "pre");
	    			}else{
	    				editor.putString("env_flag", "online");
	    			}

	    			editor.commit();
	    			dialog.dismiss();
	    			finish();
	    		} 
	    	}).setNegativeButton("取消", null).show();
	    }
	   
}
