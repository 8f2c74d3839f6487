/*
 * Fetches and displays the signed-in user's profile page, and handles logout, the task-history
 * link and profile editing. initData starts PersonalInformationBusiness with refHandler, and
 * RefHandler later receives a success or failure message that hides the progress mask and either
 * fills the views or shows a toast. The loaded UserInfo is kept in userInfo, passed to the edit
 * screen with request code 86, and replaced by the edited copy in onActivityResult. onCreate
 * creates refHandler and binds the views before initData, because the request's callbacks write to
 * both.
 */
package com.milavan.station.pie.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.base.BaseActivity;
import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.dto.UserInfo;
import com.milavan.station.pie.net.request.my.PersonalInformationBusiness;
import com.milavan.station.pie.router.biz.GpRouter;
import com.milavan.station.pie.utils.ActivityStackManager;
import com.milavan.station.pie.utils.BitmapUtil;
import com.milavan.station.pie.utils.MilavanStatistics;
import com.milavan.station.pie.utils.OrangeConfigUtil;
import com.milavan.station.pie.utils.ToastUtil;
import com.milavan.station.pie.utils.login.MilavanLogin;
import com.milavan.station.pie.utils.login.MilavanLoginCallBack;
import com.milavan.wireless.cdss.CDSSContext;
import com.taobao.accs.ACCSManager;

import java.lang.ref.WeakReference;

/**
 * 个人信息主页面
 */
public class PersonalInformationMainActivity extends BaseActivity {

    ImageView photoImageView;
    TextView loginNameView;
    TextView grabOnNumberView;
    TextView totalMoneyView;
    TextView evaluationNumberView;
    LinearLayout backClickLayout;
    Button logoutButton;
    RelativeLayout historicTaskLayout;
    RelativeLayout updatePersonalInformationLayout;

    TextView teamManagerLineView;
    /**
     * Stays in its layout-defined state unless refActivityView sees the team-manager flag and
     * makes it visible with a click handler.
     */
    RelativeLayout teamManagerLayout;//多账号服务台跳转

    /**
     * Created first in onCreate, because initData hands it to the business object that posts the
     * result messages.
     */
    private RefHandler refHandler;

    /**
     * Null until the profile request succeeds or the edit screen returns an updated copy.
     */
    private UserInfo userInfo;

    /**
     * 页面刷新显示处理
     *
     * @param userInfo
     * @param activity
     */
    private void refActivityView(final UserInfo userInfo, Activity activity) {
        BitmapUtil.setRoundImageBitmap(activity, userInfo.getPicURL(), photoImageView, R.drawable.gp_personal_information_default_icon);
        loginNameView.setText(userInfo.getName());
        // Concatenating with "" turns the number into text; passing an int to setText directly
        // would make TextView treat it as a string-resource id.
        grabOnNumberView.setText("" + userInfo.getTaskCount());
        totalMoneyView.setText("" + userInfo.getTotalMoney());
        evaluationNumberView.setText(new StringBuffer().append(userInfo.getStar()).toString());
        /**
         * 是否是组长控制组长布局显示
         */
        if (userInfo.isTeamManager()) {
            teamManagerLineView.setVisibility(View.VISIBLE);
            teamManagerLayout.setVisibility(View.VISIBLE);
            teamManagerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the team-manager address from remote config and uses the built-in
                    // address as the fallback when no value is configured.
                    String teamManagerUrlStr = OrangeConfigUtil.getConfig("supercourier_team_manager_url", "http://h5.m.taobao.com/servicegroup/serviceLogin.html?navType=h5");
                    GpRouter.from(PersonalInformationMainActivity.this).toUri(teamManagerUrlStr);
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        refHandler = new RefHandler(this);
        setPageName("Page_Campuscrowdsource_Me");
        setSpmCntValue("a2d1d.8205523");
        ActivityStackManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_personal_information_layout);
        initView();
        initData();
    }

    /**
     * ui初始化
     */
    private void initView() {
        photoImageView = (ImageView) findViewById(R.id.gp_personal_information_photo_image);
        loginNameView = (TextView) findViewById(R.id.gp_personal_information_name_view);
        grabOnNumberView = (TextView) findViewById(R.id.gp_grab_one_number_view);
        totalMoneyView = (TextView) findViewById(R.id.gp_total_money_view);
        evaluationNumberView = (TextView) findViewById(R.id.gp_evaluation_number_view);
        backClickLayout = (LinearLayout) findViewById(R.id.gp_personal_information_back_layout);
        logoutButton = (Button) findViewById(R.id.gp_personal_information_loginout_button);
        historicTaskLayout = (RelativeLayout) findViewById(R.id.gp_historic_task_layout);
        updatePersonalInformationLayout = (RelativeLayout) findViewById(R.id.gp_update_personal_information_layout);
        teamManagerLineView = (TextView) findViewById(R.id.gp_tv_team_manager_line_view);
        teamManagerLayout = (RelativeLayout) findViewById(R.id.gp_team_manager_layout);

        backClickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出登录
                onLoginOutClick();
            }
        });

        historicTaskLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHistoricTaskItemOnClick();
            }
        });

        updatePersonalInformationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 修改个人信息
                onUpdatePersonalInformationOnClick();
            }
        });

    }

    private void initData() {
        showProgressMask(true);
        // 查询个人信息
        PersonalInformationBusiness business = new PersonalInformationBusiness(refHandler,this);
        business.getPersonalInformationMsg();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 退出登录
     */
    void onLoginOutClick() {
        MilavanStatistics.ctrlClick("Page_Me_logout");
        // On success, the callback unregisters itself, unbinds the user from CDSSContext and ACCS,
        // routes to the station entry page and then asks ActivityStackManager to remove all its
        // activities, which include this page because onCreate registered it.
        MilavanLogin.getInstance().logout(new MilavanLoginCallBack(this) {
            @Override
            public void onSuccess() {
                super.onSuccess();
                MilavanLogin.getInstance().removeCallback(this);
                CDSSContext.unbindUser();
                ACCSManager.unbindUser(PersonalInformationMainActivity.this.getApplicationContext());
                GpRouter.from(PersonalInformationMainActivity.this).toUri("http://station.com/index.html");
                ActivityStackManager.getInstance().removeAllActivity();
            }
        });
    }

    /**
     * 历史完成任务
     */
    void onHistoricTaskItemOnClick() {
        MilavanStatistics.ctrlClick("Page_Me_Completedorder ");
        GpRouter.from(this).toUri("http://station.com/historyList.html");
    }

    /**
     * 修改个人信息
     */
    void onUpdatePersonalInformationOnClick() {
        MilavanStatistics.ctrlClick("Page_Me_Modifyinformation");
        Bundle bundle = new Bundle();
        // Passes the current userInfo, which is still null if the profile request has not
        // succeeded yet.
        bundle.putSerializable("USER_INFO_KEY", this.userInfo);
        bundle.putString("JOIN_TYPE_KEY", "MY_MSG_TYPE");
        // Request code 86 must match the check in onActivityResult, or the edited profile is never
        // applied.
        GpRouter.from(this).forResult(86).withExtras(bundle).toUri("http://station.com/manWrappedMsg.html");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the edit screen started with code 86 updates the page;
        // other results leave both userInfo and the views untouched.
        if (86 == requestCode && Activity.RESULT_OK == resultCode) {
            UserInfo backUserInfo = (UserInfo) data.getSerializableExtra("UPDATE_USER_KEY");
            if (backUserInfo != null) {
                //请求成功之后更新原来存放的 UserInfo 类
                userInfo = backUserInfo;
                String userPhotoPath = userInfo.getPicURL();
                String userName = userInfo.getName();
                // 下载头像
                if (!TextUtils.isEmpty(userPhotoPath)) {
                    userInfo.setPicURL(userPhotoPath);
                    BitmapUtil.setRoundImageBitmap(this, userPhotoPath, photoImageView
                        , R.drawable.gp_personal_information_default_icon);
                }
                // 更新名称
                if (!TextUtils.isEmpty(userName)) {
                    userInfo.setName(userName);
                    loginNameView.setText(userName);
                }
            }
        }
    }

    /**
     * 内部 Handler，弱引用持有页面
     */
    class RefHandler extends Handler {
        /**
         * A weak reference lets the activity be collected while a request is in flight; messages
         * that arrive after that are ignored.
         */
        WeakReference<Activity> mActivityReference;

        RefHandler(Activity activity) {
            mActivityReference = new WeakReference(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final Activity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // 获取个人信息接口调用成功
                    case MtopStatusConstants.GET_USER_INFO_BUSINESS_SUCCESS:
                        // Both outcomes hide the progress mask that initData showed, so it is
                        // cleared whichever result message arrives.
                        showProgressMask(false);
                        if (msg != null && msg.obj != null) {
                            userInfo = (UserInfo) msg.obj;
                            refActivityView(userInfo, activity);
                        }
                        break;
                    // 请求失败
                    case MtopStatusConstants.GET_USER_INFO_BUSINESS_FAILED:
                        showProgressMask(false);
                        if (msg.obj != null) {
                            BaseErrorResponse errorResponse = (BaseErrorResponse) msg.obj;
                            // The server's retMsg is shown when present, and the generic failure
                            // string is shown when retMsg is empty or no error object came with
                            // the message.
                            ToastUtil.show(activity, TextUtils.isEmpty(errorResponse.getRetMsg()) ? activity.getResources().getString(R.string.gp_get_personal_information_failed_txt) : errorResponse.getRetMsg());
                        } else {
                            ToastUtil.show(activity, activity.getResources().getString(R.string.gp_get_personal_information_failed_txt));
                        }
                        break;
                }
            }
        }
    }
}
