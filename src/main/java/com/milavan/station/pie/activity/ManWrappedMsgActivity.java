/*
 * Collects a user's profile (photo, name, student number, phone and gender) and submits it,
 * requiring an SMS code whenever the phone differs from the number the server sent. Intent extras
 * fill the form first; text watchers, gender clicks and the photo upload then enable the submit
 * button only once validatorUserMsgSuccess passes. A picked image is copied into the media store,
 * cropped in place by the system crop activity and uploaded through FileUploadMgr, and the
 * returned value becomes photoUrl. SMS and update requests report back through RefHandler, which
 * shows toasts and, on success, either routes to the home page or returns the edited data to the
 * caller.
 */
package com.milavan.station.pie.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.base.BaseActivity;
import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.dto.UserInfo;
import com.milavan.station.pie.net.param.UpdateUserInfoParam;
import com.milavan.station.pie.net.request.sms.SendSmsNoBusiness;
import com.milavan.station.pie.net.request.user.UpdateUserMsgBusiness;
import com.milavan.station.pie.router.biz.GpRouter;
import com.milavan.station.pie.utils.ActivityStackManager;
import com.milavan.station.pie.utils.BitmapUtil;
import com.milavan.station.pie.utils.MilavanStatistics;
import com.milavan.station.pie.utils.FileUtil;
import com.milavan.station.pie.utils.ToastUtil;
import com.milavan.station.pie.view.TopBarView;

import java.lang.ref.WeakReference;

import mtopsdk.mtop.upload.DefaultFileUploadListener;
import mtopsdk.mtop.upload.FileUploadBaseListener;
import mtopsdk.mtop.upload.FileUploadMgr;
import mtopsdk.mtop.upload.domain.UploadFileInfo;

/**
 * Serves as the click listener for the send-code text and the next button only, telling them apart
 * by view id; the gender views and the photo area use their own anonymous listeners.
 */
public class ManWrappedMsgActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code that onActivityResult matches to treat a result as a gallery pick; it must stay
     * distinct from REQUEST_EDIT_PHOTO so the two steps of the photo flow are not confused.
     */
    public static final int REQUEST_GALLERY_PHOTO = 0xa2;

    private static final int REQUEST_EDIT_PHOTO = 0xa3;

    // 处理网络请求结果的 Handler；
    private RefHandler refHandler;

    //输出图片裁剪之后的宽、高；
    private static final int output_x = 480;
    /**
     * Passed to the crop intent as outputX and outputY; with the 1:1 aspect ratio the cropped
     * photo comes out square at this size.
     */
    private static final int output_y = 480;

    // 服务器端返回的用户信息；
    private UserInfo userInfo;

    // 发送短信view；
    TextView sendSmsView;
    // 短信验证通知容器；
    LinearLayout smsVerificationLayout;
    // 手机号输入框
    EditText phoneEditView;
    // 验证图层；
    RelativeLayout manWrappenSmsLayout;
    // 验证码输入框；
    EditText smsNoEditView;
    TextView manTextView;
    TextView girlTextView;
    Button nextButton;

    EditText userNameView;

    EditText studentNoView;

    RelativeLayout photoLayout;

    ImageView photoImageView;

    TopBarView topBarView;

    /**
     * 0 means nothing chosen, 1 is the man view and 2 is the girl view; 0 fails both validators,
     * and the value is sent as the gender in the update request.
     */
    private int selectGender = 0;

    /**
     * Mobile number the server returned; typing exactly this back into the phone field hides the
     * SMS row and makes the verification code unnecessary.
     */
    private String oldPhoneStr = "";

    /**
     * Seconds left before a code can be requested again; the runnable counts it down and puts it
     * back to 60 when it reaches zero.
     */
    private int secondTime = 60;

    /**
     * Starts as the server's picture URL and is replaced by the value that the upload returns;
     * while it is empty, both validators fail.
     */
    private String photoUrl = "";

    /**
     * First the Uri the gallery returned, then the media-store copy; the crop writes its output to
     * that copy and the upload reads its file path from it.
     */
    private Uri mUploadImageUri;

    /**
     * Set to true by the phone watcher when the typed number differs from oldPhoneStr; while it is
     * true, both validators demand a non-empty code.
     */
    boolean isShowSms = false;

    // android intent data param name,传递更新用户信息类型；
    private String joinType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any request is sent, because both the SMS and the update business objects
        // are handed this handler for their results.
        refHandler = new RefHandler(this);
        ActivityStackManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_man_wrapped_msg_layout);
        setPageName("Page_Campuscrowdsource_Information");
        setSpmCntValue("a2d1d.8205516");
        // initView must come first because the other two use the views; initData runs before
        // initListener, so the setText calls that fill the form do not fire the watchers.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        manTextView = (TextView) findViewById(R.id.gp_man_sex_text);
        girlTextView = (TextView) findViewById(R.id.gp_girl_sex_text);
        photoImageView = (ImageView) findViewById(R.id.gp_photo_imageview);
        userNameView = (EditText) findViewById(R.id.gp_user_name_edit_view);
        studentNoView = (EditText) findViewById(R.id.gp_student_no_edit_view);
        phoneEditView = (EditText) findViewById(R.id.gp_phone_edit_view);
        topBarView = (TopBarView) findViewById(R.id.gp_man_wrapped_msg_topbar);
        smsVerificationLayout = (LinearLayout) findViewById(R.id.gp_sms_verification_layout);
        sendSmsView = (TextView) findViewById(R.id.gp_send_sms_text);
        manWrappenSmsLayout = (RelativeLayout) findViewById(R.id.gp_man_wrappen_sms_layout);
        smsNoEditView = (EditText) findViewById(R.id.gp_sms_no_edit_view);
        nextButton = (Button) findViewById(R.id.gp_man_wrapped_next_button);
        photoLayout = (RelativeLayout) findViewById(R.id.gp_select_photo_layout);
        // The views are looked up above, so the listeners can be attached straight after.
        initClickListener();
    }

    private void initClickListener() {
        sendSmsView.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        manTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onManViewClick();
            }
        });
        girlTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGirlViewClick();
            }
        });

        photoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSelectPhotoClick();
            }
        });
    }

    private void initData() {
        // 默认不允许返回；
        topBarView.getLeftBtn().setVisibility(View.GONE);
        // Extras may be missing, in which case userInfo stays null; joinType can also come back
        // null, which every later TextUtils.isEmpty check treats as empty.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // 服务器返回的用户信息；
            userInfo = (UserInfo) bundle.getSerializable("USER_INFO_KEY");
            joinType = bundle.getString("JOIN_TYPE_KEY");
        }
        if (userInfo != null) {
            // The button starts enabled only when all four server strings are filled and the
            // gender is set. No code is needed at this point because the phone field still holds
            // oldPhoneStr.
            if (TextUtils.isEmpty(userInfo.getName()) || TextUtils.isEmpty(userInfo.getPicURL())
                    || TextUtils.isEmpty(userInfo.getMobile()) || TextUtils.isEmpty(userInfo.getStudentId())
                    || userInfo.getGender() == 0) {
                setNextButtonViewStyle(false);
            } else {
                setNextButtonViewStyle(true);
            }
            photoUrl = userInfo.getPicURL();

            oldPhoneStr = userInfo.getMobile();

            // With no mobile on file, any number the user enters is new, so the verification row
            // is shown at once and the phone field is cleared.
            if (TextUtils.isEmpty(userInfo.getMobile())) {
                updateSMSStyleShow();
            }

            userNameView.setText(TextUtils.isEmpty(userInfo.getName()) ? "" : userInfo.getName());
            studentNoView.setText(TextUtils.isEmpty(userInfo.getStudentId()) ? "" : userInfo.getStudentId());
            phoneEditView.setText(TextUtils.isEmpty(userInfo.getMobile()) ? "" : userInfo.getMobile());
            // Loads the server picture into the round photo view, passing the default icon
            // resource along.
            BitmapUtil.setRoundImageBitmap(this, userInfo.getPicURL(), photoImageView,
                    R.drawable.gp_personal_information_default_icon);
            // For a gender of 1 or 2 this also stores the value into selectGender; any other value
            // leaves selectGender at 0 and shows both options unselected.
            setSexButtonViewStyle(userInfo.getGender());
        } else {
            setSexButtonViewStyle(selectGender);
        }
        // A non-empty join type means the page is editing an existing profile: it gets the update
        // title, and the button reads as save instead of next.
        if (!TextUtils.isEmpty(joinType)) {
            topBarView.setTitle(getResources().getString(R.string.gp_station_man_update_wrapped_msg_txt));
            nextButton.setText(getResources().getString(R.string.gp_save_msg_txt));
        } else {
            topBarView.setTitle(getResources().getString(R.string.gp_station_man_wrapped_msg_txt));
        }
    }

    /**
     * Shows the same SMS row that the phone watcher opens for a new number, disables submit and
     * also clears the phone field; it does not change isShowSms.
     */
    private void updateSMSStyleShow() {
        setNextButtonViewStyle(false);
        phoneEditView.setText("");
        manWrappenSmsLayout.setVisibility(View.VISIBLE);
        smsNoEditView.addTextChangedListener(smsNoTextWatcher);
        smsVerificationLayout.setVisibility(View.VISIBLE);
        sendSmsView.setVisibility(View.VISIBLE);
        sendSmsView.setOnClickListener(this);
    }

    /**
     * The phone watcher drives the SMS row, while one shared watcher re-checks the form whenever
     * the name or the student number changes.
     */
    private void initListener() {
        nextButton.setOnClickListener(this);
        phoneEditView.addTextChangedListener(phoneTextWatcher);
        studentNoView.addTextChangedListener(commonTextWatcher);
        userNameView.addTextChangedListener(commonTextWatcher);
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
        // Removes any pending countdown tick so the runnable stops touching views after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }

    /**
     * A gender click can only enable the submit button, never disable it; the button stays
     * disabled while any other field is missing.
     */
    void onManViewClick() {
        selectGender = 1;
        setSexButtonViewStyle(selectGender);
        if (validatorUserMsgSuccess()) {
            setNextButtonViewStyle(true);
        }
    }

    void onGirlViewClick() {
        selectGender = 2;
        setSexButtonViewStyle(selectGender);
        if (validatorUserMsgSuccess()) {
            setNextButtonViewStyle(true);
        }
    }

    /**
     * Asks for any image through a content picker; the chosen Uri comes back in onActivityResult
     * under REQUEST_GALLERY_PHOTO.
     */
    void onSelectPhotoClick() {
        MilavanStatistics.ctrlClick("Page_Me_Myprofile");
        Intent intentFromGallery = new Intent();
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, REQUEST_GALLERY_PHOTO);
    }

    /**
     * The parameter shadows the field; only the values 1 and 2 are copied into the field, so the
     * else branch changes only the styling.
     */
    private void setSexButtonViewStyle(int selectGender) {
        if (selectGender == 1) {
            this.selectGender = 1;
            girlTextView.setBackgroundResource(R.drawable.gp_common_oval_yellow_normal);
            manTextView.setBackgroundResource(R.drawable.gp_common_oval_yellow);
            girlTextView.setTextColor(getResources().getColor(R.color.gp_man_wrappen_sex_unselect_color));
            manTextView.setTextColor(getResources().getColor(R.color.gp_white));
        } else if (selectGender == 2) {
             this.selectGender = 2;
            girlTextView.setBackgroundResource(R.drawable.gp_common_oval_yellow);
            manTextView.setBackgroundResource(R.drawable.gp_common_oval_yellow_normal);
            girlTextView.setTextColor(getResources().getColor(R.color.gp_white));
            manTextView.setTextColor(getResources().getColor(R.color.gp_man_wrappen_sex_unselect_color));
        } else {
            manTextView.setBackgroundResource(R.drawable.gp_common_oval_yellow_normal);
            girlTextView.setBackgroundResource(R.drawable.gp_common_oval_yellow_normal);
            manTextView.setTextColor(getResources().getColor(R.color.gp_man_wrappen_sex_unselect_color));
            girlTextView.setTextColor(getResources().getColor(R.color.gp_man_wrappen_sex_unselect_color));
        }
    }

    /**
     * Shared by the name and student-number fields. Clearing either one disables submit at once.
     * Non-empty text enables submit only when the full silent validation passes, and otherwise
     * leaves the button as it was.
     */
    private TextWatcher commonTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String inputStr = editable.toString();
            if (TextUtils.isEmpty(inputStr)) {
                setNextButtonViewStyle(false);
            } else {
                if (validatorUserMsgSuccess()) {
                    setNextButtonViewStyle(true);
                }
            }
        }
    };

    /**
     * Enables or disables the next button and swaps its background drawable to match.
     */
    private void setNextButtonViewStyle(boolean isEnable) {
        if (isEnable) {
            nextButton.setEnabled(true);
            nextButton.setBackgroundResource(R.drawable.gp_station_login_button_bg);
        } else {
            nextButton.setEnabled(false);
            nextButton.setBackgroundResource(R.drawable.gp_station_login_button_enable_bg);
        }
    }

    /**
     * Decides from the typed number whether SMS verification is needed, comparing it with
     * oldPhoneStr.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {

        private boolean isPhone = true;

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String inputStr = editable.toString();
            // A first character other than "1" is cleared straight away, and this setText calls
            // the watcher again with empty text. For example, typing "5" leaves an empty field.
            if (inputStr.length() == 1 && !inputStr.equals("1")) {
                phoneEditView.setText("");
            }
            // Only inputs shorter than 11 characters, or the original number, change the SMS
            // state. At 11 or more characters of another number the layout and button stay as the
            // previous keystroke left them. For example, typing the 11th digit of a new number keeps
            // the verification row that the 10-character text opened.
            if (inputStr.length() < 11 || inputStr.equals(oldPhoneStr)) {
                // Any other short text counts as a new number: it disables submit, shows the code
                // row and hooks up its send button and code watcher, so a 6-digit code is needed
                // before submitting.
                if (!inputStr.equals(oldPhoneStr)) {
                    isShowSms = true;
                    setNextButtonViewStyle(false);
                    manWrappenSmsLayout.setVisibility(View.VISIBLE);
                    smsVerificationLayout.setVisibility(View.VISIBLE);
                    sendSmsView.setVisibility(View.VISIBLE);
                    sendSmsView.setOnClickListener(ManWrappedMsgActivity.this);
                    smsNoEditView.addTextChangedListener(smsNoTextWatcher);
                } else if (inputStr.equals(oldPhoneStr)) {
                    // Typing back the original number hides the whole verification row, drops the
                    // code requirement and enables submit directly.
                    isShowSms = false;
                    setNextButtonViewStyle(true);
                    manWrappenSmsLayout.setVisibility(View.GONE);
                    smsVerificationLayout.setVisibility(View.GONE);
                    sendSmsView.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * Only a code of exactly 6 characters can enable submit, and then only if the name, student
     * number, phone, gender and photo are all present. For example, "12345" disables the button,
     * "123456" with a full form enables it, and "1234567" disables it again.
     */
    private TextWatcher smsNoTextWatcher = new TextWatcher() {

        private boolean isPhone = true;

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            String inputStr = editable.toString();
            if (inputStr.length() == 6) {
                if (TextUtils.isEmpty(userNameView.getText().toString())
                        || TextUtils.isEmpty(studentNoView.getText().toString())
                        || TextUtils.isEmpty(phoneEditView.getText().toString())
                        || selectGender == 0 || TextUtils.isEmpty(photoUrl)) {
                    setNextButtonViewStyle(false);
                } else {
                    setNextButtonViewStyle(true);
                }
            } else {
                setNextButtonViewStyle(false);
            }
        }
    };

    /**
     * Created when the activity is constructed, so it posts to the main thread and the runnable
     * can update views directly.
     */
    private Handler handler     = new  Handler();
    /**
     * Each tick lowers secondTime by one and, while it is still positive, shows it and posts
     * itself again one second later. Starting from 60, the label goes "60s", then "59s" and on
     * down to "1s". The tick that reaches 0 restores the send text and colour, re-enables the view
     * and resets the count to 60, so each lock lasts about 60 seconds.
     */
    private Runnable runnable = new Runnable(){

        @Override
        public void run() {
            // handler自带方法实现定时器
            secondTime--;
            if (secondTime > 0) {
                sendSmsView.setText(secondTime + "s");
                handler.postDelayed(this, 1000);
            } else if (secondTime == 0){
                secondTime = 60;
                sendSmsView.setText(getResources().getString(R.string.gp_station_sms_verification_txt));
                sendSmsView.setEnabled(true);
                sendSmsView.setTextColor(getResources().getColor(R.color.gp_man_wrappen_sms_text_color));
            }
        }
    } ;


    @Override
    public void onClick(View v) {
        // Sends a verification code or submits the form, depending on which of the two views was
        // clicked.
        int id = v.getId();
        if (id == R.id.gp_send_sms_text) {
            MilavanStatistics.ctrlClick("Page_Information_Phone-inputCode");
            // Locks the send view and starts the countdown before the phone field is checked, so
            // the lock also applies when only the empty-phone toast is shown.
            sendSmsView.setText(secondTime + "s");
            sendSmsView.setEnabled(false);
            sendSmsView.setTextColor(getResources().getColor(R.color.gp_man_wrappen_second_text_color));
            handler.postDelayed(runnable, 1000);
            SendSmsNoBusiness sendSmsNoBusiness = new SendSmsNoBusiness(refHandler, this);
            if (TextUtils.isEmpty(phoneEditView.getText())) {
                ToastUtil.show(ManWrappedMsgActivity.this,
                        getResources().getString(R.string.gp_station_man_wrapped_phone_failed_txt));
            } else {
                // The result comes back to refHandler as SEND_MOBILE_BUSINESS_SUCCESS or
                // SEND_MOBILE_BUSINESS_FAILED.
                sendSmsNoBusiness.sendPhoneNo(phoneEditView.getText().toString());
            }
        } else if (id == R.id.gp_man_wrapped_next_button) {
            MilavanStatistics.ctrlClick("Page_Information_Preserved");
            // Unlike the silent check, this shows a toast for the first missing field and stops
            // there.
            if (validatorUserMsg()) {
                UpdateUserInfoParam updateUserInfoParam = new UpdateUserInfoParam();
                updateUserInfoParam.setPicUrl(photoUrl);
                updateUserInfoParam.setName(userNameView.getText().toString());
                updateUserInfoParam.setStudentId(studentNoView.getText().toString());
                updateUserInfoParam.setMobile(phoneEditView.getText().toString());
                updateUserInfoParam.setGender(selectGender);
                // Sent as the code field holds it, including when the row is hidden because the
                // number is unchanged.
                updateUserInfoParam.setVerifyCode(smsNoEditView.getText().toString());
                // The mask stays up until RefHandler receives the update success or failure
                // message and hides it.
                showProgressMask(true);
                UpdateUserMsgBusiness updateUserMsgBusiness = new UpdateUserMsgBusiness(refHandler, this);
                updateUserMsgBusiness.updateUserInfo(updateUserInfoParam);
            }
        }
    }

    /**
     * Checks the fields silently in a fixed order (photo, name, student number, phone, gender,
     * then the code if isShowSms is set) and returns false at the first one that fails.
     */
    private boolean validatorUserMsgSuccess() {
        boolean isComplete = true;
        if (TextUtils.isEmpty(photoUrl)) {
            isComplete = false;
            return isComplete;
        }
        if (TextUtils.isEmpty(userNameView.getText().toString())) {
            isComplete = false;
            return isComplete;
        }
        if (TextUtils.isEmpty(studentNoView.getText().toString())) {
            isComplete = false;
            return isComplete;
        }
        if (TextUtils.isEmpty(phoneEditView.getText().toString())) {
            isComplete = false;
            return isComplete;
        }
        if (selectGender == 0) {
            isComplete = false;
            return isComplete;
        }
        if (TextUtils.isEmpty(smsNoEditView.getText().toString()) && isShowSms) {
            isComplete = false;
            return isComplete;
        }
        return isComplete;
    }

    /**
     * Uses the same checks in the same order as validatorUserMsgSuccess, adding a toast for each;
     * the two must be changed together or the enabled button and the submit check will disagree.
     */
    private boolean validatorUserMsg() {
        boolean isComplete = true;
        if (TextUtils.isEmpty(photoUrl)) {
            isComplete = false;
            ToastUtil.show(this, getResources().getString(R.string.gp_station_man_wrapped_photo_failed_txt));
            return isComplete;
        }
        if (TextUtils.isEmpty(userNameView.getText().toString())) {
            isComplete = false;
            ToastUtil.show(this, getResources().getString(R.string.gp_station_man_wrapped_name_failed_txt));
            return isComplete;
        }
        if (TextUtils.isEmpty(studentNoView.getText().toString())) {
            isComplete = false;
            ToastUtil.show(this, getResources().getString(R.string.gp_station_man_wrapped_studentid_failed_txt));
            return isComplete;
        }
        if (TextUtils.isEmpty(phoneEditView.getText().toString())) {
            isComplete = false;
            ToastUtil.show(this, getResources().getString(R.string.gp_station_man_wrapped_phone_failed_txt));
            return isComplete;
        }
        if (selectGender == 0) {
            isComplete = false;
            ToastUtil.show(this, getResources().getString(R.string.gp_station_man_wrapped_gender_failed_txt));
            return isComplete;
        }
        if (TextUtils.isEmpty(smsNoEditView.getText().toString()) && isShowSms) {
            isComplete = false;
            ToastUtil.show(this, getResources().getString(R.string.gp_station_man_wrapped_smsid_failed_txt));
            return isComplete;
        }
        return isComplete;
    }

    /**
     * Holds the activity weakly so queued network results do not keep a finished activity alive.
     * Messages that arrive after it is collected are dropped. The update-user-info cases cast to
     * ManWrappedMsgActivity, so this handler must only be created by that activity.
     */
    static class RefHandler extends Handler {
        /**
         * Held weakly so that a pending message does not keep a finished activity alive.
         */
        WeakReference<Activity> mActivityReference;
        RefHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // 验证码发送成功
                    case MtopStatusConstants.SEND_MOBILE_BUSINESS_SUCCESS:
                        ToastUtil.show(activity, activity.getResources().getString(R.string.gp_station_send_no_success_txt));
                        break;
                    // 验证码发送失败
                    case MtopStatusConstants.SEND_MOBILE_BUSINESS_FAILED:
                        // msg.obj is expected to be a BaseErrorResponse; an empty server message,
                        // or no object at all, falls back to the local failure text.
                        if (msg.obj != null) {
                            BaseErrorResponse baseErrorResponse = (BaseErrorResponse) msg.obj;
                            ToastUtil.show(activity, TextUtils.isEmpty(baseErrorResponse.getRetMsg()) ?
                                    activity.getResources().getString(R.string.gp_station_send_no_failed_txt) : baseErrorResponse.getRetMsg());
                        } else {
                            ToastUtil.show(activity, activity.getResources().getString(R.string.gp_station_send_no_failed_txt));
                        }
                        break;
                    // 用户信息更新成功
                    case MtopStatusConstants.UPDATE_USER_INFO_BUSINESS_SUCCESS:
                        ((ManWrappedMsgActivity)activity).showProgressMask(false);
                        ToastUtil.show(activity, activity.getResources().getString(R.string.gp_station_update_user_info_success_txt));
                        // With no join type the flow moves on to the home page. Otherwise the
                        // edited fields go back to the caller as UPDATE_USER_KEY.
                        if(TextUtils.isEmpty(((ManWrappedMsgActivity)activity).joinType)) {
                            // Create mode: after saving, GpRouter opens the home page.
                            GpRouter.from(activity).toUri("http://station.com/supercourier_home.html");
                        } else {
                            // Edit mode: the returned UserInfo is built from the current form
                            // fields and selections, not from the server response.
                            UserInfo userInfo = new UserInfo();
                            userInfo.setPicURL(((ManWrappedMsgActivity)activity).photoUrl);
                            userInfo.setName(((ManWrappedMsgActivity)activity).userNameView.getText().toString());
                            userInfo.setGender(((ManWrappedMsgActivity)activity).selectGender);
                            userInfo.setStudentId(((ManWrappedMsgActivity)activity).studentNoView.getText().toString());
                            userInfo.setMobile(((ManWrappedMsgActivity)activity).phoneEditView.getText().toString());
                            Intent intent = new Intent();
                            intent.putExtra("UPDATE_USER_KEY", userInfo);
                            activity.setResult(Activity.RESULT_OK, intent);
                        }
                        // Closes the page in both modes once the update has succeeded.
                        activity.finish();
                        break;
                    // 用户信息更新失败
                    case MtopStatusConstants.UPDATE_USER_INFO_BUSINESS_FAILED:
                        ((ManWrappedMsgActivity)activity).showProgressMask(false);
                        if (msg.obj != null) {
                            BaseErrorResponse baseErrorResponse = (BaseErrorResponse) msg.obj;
                            ToastUtil.show(activity, TextUtils.isEmpty(baseErrorResponse.getRetMsg()) ?
                                    activity.getResources().getString(R.string.gp_station_update_user_info_failed_txt) : baseErrorResponse.getRetMsg());
                        } else {
                            ToastUtil.show(activity, activity.getResources().getString(R.string.gp_station_update_user_info_failed_txt));
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled pick or crop does nothing.
        if (REQUEST_GALLERY_PHOTO == requestCode && RESULT_OK == resultCode) {
            if (data != null && data.getData() != null) {
                mUploadImageUri = data.getData();
                //不等于null,则将其分解到一个Bitmap对象中
                try {
                    // The picked image is decoded, copied and inserted into the media store, and
                    // the crop then reads from and writes to the resulting content Uri. The
                    // bitmaps are recycled only when that insert returns a Uri. A failure while
                    // decoding or inserting shows the same toast as an empty result.
                    Bitmap photo = MediaStore.Images.Media.getBitmap(getContentResolver(), mUploadImageUri);
                    // The copy is the bitmap that gets inserted into the media store.
                    Bitmap newPhoto = Bitmap.createBitmap(photo);//复制一份原图
                    String url = MediaStore.Images.Media.insertImage(getContentResolver(), newPhoto, null, null);
                    if (TextUtils.isEmpty(url)) {
                        ToastUtil.show(this, "图像上传失败！");
                    } else {
                        mUploadImageUri = Uri.parse(url);
                        // The crop reads from the media-store Uri and writes back into it, so
                        // mUploadImageUri points to the cropped image when REQUEST_EDIT_PHOTO
                        // returns.
                        editOriginPhoto(mUploadImageUri);
                        photo.recycle();
                        newPhoto.recycle();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show(this, "图像上传失败！");
                }
            } else {
                ToastUtil.show(this, "图像上传失败！");
            }
        } else if (REQUEST_EDIT_PHOTO == requestCode && RESULT_OK == resultCode) {
            // A successful crop has already overwritten the file behind mUploadImageUri, so that
            // is what gets uploaded.
            uploadPhotoToCDN();
        }
    }

    // 调用系统裁剪图像，用于自定义裁剪图像；
    private void editOriginPhoto(Uri uri) {
        // Asks the system crop activity for a square crop of the given size; with return-data
        // false the result is written to the output Uri instead of being sent back in the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", output_x);
        intent.putExtra("outputY", output_y);
        intent.putExtra("return-data", false);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUplfNeeded", true);
        intent.putExtra("noFaceDetection", true); // no face detection
        intent.putExtra("setWallpaper", false);
        // 设置输出文件，修改文件对象；
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_EDIT_PHOTO);
    }

    /**
     * Shows the mask, resolves a file path for mUploadImageUri and queues an HTTPS upload. The
     * listener hides the mask on both finish and error; on finish it stores the returned value as
     * photoUrl and re-checks the form.
     */
    private void uploadPhotoToCDN() {
        showProgressMask(true);
        String filePath = FileUtil.getRealFilePath(this, mUploadImageUri);
        UploadFileInfo uploadFileInfo = new UploadFileInfo();
        uploadFileInfo.setFilePath(filePath);
        uploadFileInfo.setBizCode("supercourier");
        uploadFileInfo.setUseHttps(true);
        // 上传文件
        FileUploadBaseListener listener = new DefaultFileUploadListener() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onProgress(int progress) {
                super.onProgress(progress);
            }

            @Override
            public void onFinish(UploadFileInfo uploadFileInfo, String data) {
                super.onFinish(uploadFileInfo, data);
                // The value that the upload returns is used directly as the new picture URL, both
                // for the preview and for the update request.
                showProgressMask(false);
                BitmapUtil.setRoundImageBitmap(ManWrappedMsgActivity.this, data, photoImageView,
                        R.drawable.gp_personal_information_default_icon);
                photoUrl = data;
                if (validatorUserMsgSuccess()) {
                    setNextButtonViewStyle(true);
                }
            }

            @Override
            public void onError(String fileSource, String errorCode, String errorMessage) {
                super.onError(fileSource, errorCode, errorMessage);
                showProgressMask(false);
                ToastUtil.show(ManWrappedMsgActivity.this, "图片上传失败..");
            }
        };
        // Queues the upload; its callbacks arrive later, after this method has returned.
        FileUploadMgr.getInstance().addTask(uploadFileInfo, listener);
    }

}
