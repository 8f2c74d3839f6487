/*
 * Home screen for super couriers. It registers with ActivityStackManager, puts a TaskhallFragment
 * into the content frame with the launch intent's extras as its arguments, and starts a silent
 * self-update check. A red point on the right menu shows when shared preferences record a new
 * message for the current user. The right menu clears that mark before opening the message centre,
 * and the left image opens the personal information page.
 */
package com.milavan.station.pie.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.update4mtl.Update4MTL;
import com.milavan.station.pie.R;
import com.milavan.station.pie.base.BaseActivity;
import com.milavan.station.pie.fragment.TaskhallFragment;
import com.milavan.station.pie.init.GrabPieApplication;
import com.milavan.station.pie.router.biz.GpRouter;
import com.milavan.station.pie.utils.ActivityStackManager;
import com.milavan.station.pie.utils.MilavanStatistics;
import com.milavan.station.pie.utils.storage.SharePreferenceHelper;
import com.milavan.station.pie.utils.update.util.DefaultUpdateCallback;
import com.taobao.login4android.Login;

public class ManWrappedMainActivity extends BaseActivity {
	


	ImageView leftView;
	
	
	TextView manWrappedTitelView;

	TextView redPoint;

	
	RelativeLayout rightMemuLayout;
	

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		ActivityStackManager.getInstance().addActivity(this);
		
		setContentView(R.layout.activity_man_wrapped_main_layout);
		setPageName("Page_Campuscrowdsource_Home");
		setSpmCntValue("a2d1d.8205520");

		initView();
		initData();

		// APK自更新
		Update4MTL.getInstance().switchSilentOn(this, true);
		// switchSilentOn is called before execute, so this check starts with silent mode already
		// on.
		Update4MTL.getInstance().execute(this, null, new DefaultUpdateCallback(true, true, true));
    }
	
	private void initView(){
		manWrappedTitelView = (TextView)findViewById(R.id.gp_man_wrapped_main_title_view);
		rightMemuLayout = (RelativeLayout)findViewById(R.id.gp_layout_main_right_menu_layout);
		redPoint = (TextView)findViewById(R.id.gp_main_right_red_point);
		rightMemuLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightButtonOnClick();
			}
		});
		
		leftView = (ImageView)findViewById(R.id.gp_main_left_image);
		leftView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				leftButtonOnClick();
			}
		});



	}
	
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		manWrappedTitelView.setText(getResources().getString(R.string.gp_station_mw_main_title_txt));

		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		Fragment stationMainFragment = new TaskhallFragment();
		stationMainFragment.setArguments(getIntent().getExtras());
		// No back stack entry: Back finishes the activity, and a recreated activity replaces the
		// restored fragment instead of stacking another entry.
		ft.replace(R.id.gp_mw_content_framelayout, stationMainFragment);
		// commitAllowingStateLoss does not throw if the state is already saved, but the replace
		// may then be lost when the activity is restored.
		ft.commitAllowingStateLoss();	
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is read on every resume. After rightButtonOnClick clears the mark and the
		// message centre is closed, the dot is hidden again.
		boolean isNewMsg = SharePreferenceHelper.getInstance(GrabPieApplication.application).hasNewMessage(Login.getUserId());
		
		if(isNewMsg){
			redPoint.setVisibility(View.VISIBLE);
		}else{
			redPoint.setVisibility(View.GONE);
		}
	}
	
	public void rightButtonOnClick(){
		MilavanStatistics.ctrlClick("Page_CampuscrowdsourceHome_Clickmessage");

		// The mark is cleared before navigating, so the dot is already gone when the user comes
		// back.
		SharePreferenceHelper.getInstance(GrabPieApplication.application).markNewBoxMessage(Login.getUserId(), false);

		GpRouter.from(this).toUri("http://station.com/messageCenter.html");
	}
	
	void leftButtonOnClick(){
		MilavanStatistics.ctrlClick("Page_CampuscrowdsourceHome_Profile");
		GpRouter.from(this).toUri("http://station.com/personalInformationMain.html");
	}

}
