/*
 * Shows a modal loading dialog with an optional message and an animated icon. onCreate inflates
 * the layout and picks the icon: when GlobalVar.drawableId is positive, that resource is shown as
 * a frame animation; otherwise a default image with a rotate animation is used. onStart and onStop
 * then start and stop whichever animation onCreate prepared, so onCreate must run first, which the
 * Dialog lifecycle ensures.
 */
package com.milavan.station.pie.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.etc.GlobalVar;

/**
 * 通用加载提示浮层
 */
public class BaseProgressDialog extends ProgressDialog {

    // 加载文本信息
    private String mLoadMessage = null;
    // 加载文本控件
    private TextView mLoadMessageTV = null;
    // 旋转动画
    private Animation rotateAnimation = null;
    private ImageView progressIconView;
    private AnimationDrawable mAnimationDrawable;

    public BaseProgressDialog(Context context) {
        super(context);
    }

    public BaseProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * 构造通用加载浮层
     *
     * @param context     context content
     * @param loadMessage msg for load
     */
    public BaseProgressDialog(Context context, String loadMessage) {
        super(context);
        // Only this constructor sets the message; the other two leave it null, so the message view
        // is hidden.
        mLoadMessage = loadMessage;
    }

    /**
     * Creates the dialog layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gp_station_progress_dialog);

        mLoadMessageTV = (TextView) findViewById(R.id.gp_dialog_message);
        // Null and empty messages both hide the text view with GONE, so it takes no space in the
        // layout.
        if (!TextUtils.isEmpty(mLoadMessage)) {
            mLoadMessageTV.setText(mLoadMessage);
        } else {
            mLoadMessageTV.setVisibility(View.GONE);
        }

        progressIconView = (ImageView) findViewById(R.id.gp_dialog_progress_icon);

        if (GlobalVar.drawableId > 0) {
            progressIconView.setImageResource(GlobalVar.drawableId);
            // The resource named by GlobalVar.drawableId must be an animation-list, since
            // getDrawable is cast to AnimationDrawable here.
            mAnimationDrawable = (AnimationDrawable) progressIconView.getDrawable();
        } else {
            progressIconView.setImageResource(R.drawable.gp_default_loading_image);
            rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.gp_rotate_anim);
            progressIconView.setAnimation(rotateAnimation);
        }
    }

    /**
     * 启动或停止动画
     *
     * @param animate true启动，false停止
     */
    private void animate(boolean animate) {
        if (animate) {
            // The same drawableId test as in onCreate picks which of the two animation fields is
            // used; a frame animation that is already running is not started again.
            if (GlobalVar.drawableId > 0) {
                if (!mAnimationDrawable.isRunning())
                    mAnimationDrawable.start();
            } else {
                rotateAnimation.startNow();
            }
        } else if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            if (GlobalVar.drawableId > 0)
                mAnimationDrawable.stop();
        } else if (rotateAnimation != null && rotateAnimation.hasStarted()) {
            rotateAnimation.cancel();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        animate(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        animate(false);
    }
}
