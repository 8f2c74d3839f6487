/*
 * Shows a notice dialog with a message and either a cancel/confirm button pair or a single prompt
 * button, sized relative to the screen. Every constructor applies the default_notice_dialog style
 * and calls initNoticeDialog. That method sets the content view, sizes the window, looks up the
 * views and makes the right buttons visible and clickable, so content text can only be set after
 * it. Constructors taking a DialogDoubleListener build the two-button form; those taking a
 * DialogPromptListener or no listener build the single-button form. Clicks are routed through
 * onClick to whichever listener was supplied.
 */
package com.milavan.station.pie.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.milavan.station.pie.R;

/**
 * 通用提示对话框
 */
public class CommonNoticeDialog extends Dialog implements View.OnClickListener {
    /**
     * 调试用TAG
     */
    private static final String TAG = "NoticeDialog";
    /**
     * 上下文环境
     */
    private Context context;

    /**
     * 提示文字显示对象
     */
    private TextView dialogContentTextView;
    /**
     * 取消按钮
     */
    private Button cancelButton;
    /**
     * 确定按钮
     */
    private Button confirmButton;

    /**
     * 提示框
     */
    private Button promptButton;

    /**
     * 窗口管理器
     */
    private WindowManager windowManager;

    /**
     * 确定、取消窗口监听
     */
    private DialogDoubleListener doubleListener;
    /**
     * 提示窗口监听
     */
    private DialogPromptListener promptListener;

    /**
     * 初始化传入对应的样式
     *
     * @param context
     */
    public CommonNoticeDialog(Context context) {
        // Single-button form at the default quarter-screen height.
        super(context, R.style.default_notice_dialog);
        this.context = context;
        initNoticeDialog(false, 0);
    }

    /**
     * 传入上下文，和监听器
     *
     * @param context
     * @param dialogDoubleListener
     */
    public CommonNoticeDialog(Context context, DialogDoubleListener dialogDoubleListener) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        doubleListener = dialogDoubleListener;
        initNoticeDialog(true, 0);
    }

    /**
     * 传入上下文、监听器以及高度比例
     *
     * @param context
     * @param dialogDoubleListener
     * @param weight               未使用
     * @param node                 对话框高度为屏幕高度的1/node
     */
    public CommonNoticeDialog(Context context, DialogDoubleListener dialogDoubleListener, int weight, int node) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        doubleListener = dialogDoubleListener;
        // node sets the height divisor; for example, node 3 on a 1920px-tall display gives a 640px
        // dialog.
        initNoticeDialog(true, node);
    }

    /**
     * 初始化方法
     *
     * @param context              上下文
     * @param dialogDoubleListener 回调监听器
     * @param dialogContentID      文本内容资源ID
     */
    public CommonNoticeDialog(Context context, DialogDoubleListener dialogDoubleListener, int dialogContentID) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        doubleListener = dialogDoubleListener;
        initNoticeDialog(true, 0);
        // Text is set after initNoticeDialog because dialogContentTextView stays null until that
        // method looks it up.
        setDialogContentTextView(dialogContentID);
    }

    /**
     * 初始化
     *
     * @param context              上下文
     * @param dialogDoubleListener 回调监听器
     * @param contentText          文本内容
     */
    public CommonNoticeDialog(Context context, DialogDoubleListener dialogDoubleListener, String contentText) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        doubleListener = dialogDoubleListener;
        initNoticeDialog(true, 0);
        setDialogContentTextView(contentText);
    }

    /**
     * 初始化
     *
     * @param context
     * @description 初始化整个对话框样式以及行为
     */
    public CommonNoticeDialog(Context context, DialogPromptListener dialogPromptListener, String contentText) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        promptListener = dialogPromptListener;
        initNoticeDialog(false, 0);
        setDialogContentTextView(contentText);
    }

    /**
     * 初始化
     *
     * @param context
     * @description 初始化整个对话框样式以及行为
     */
    public CommonNoticeDialog(Context context, DialogPromptListener dialogPromptListener, int dialogContentID) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        promptListener = dialogPromptListener;
        initNoticeDialog(false, 0);
        setDialogContentTextView(dialogContentID);
    }

    /**
     * 传入上下文和监听器
     *
     * @param context
     * @param dialogPromptListener
     */
    public CommonNoticeDialog(Context context, DialogPromptListener dialogPromptListener) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        promptListener = dialogPromptListener;
        initNoticeDialog(false, 0);
    }

    /**
     * 传入上下文、监听器以及高度比例
     *
     * @param context              上下文
     * @param dialogPromptListener 监听器
     * @param weight               未使用
     * @param node                 对话框高度为屏幕高度的1/node
     */
    public CommonNoticeDialog(Context context, DialogPromptListener dialogPromptListener, int weight, int node) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        promptListener = dialogPromptListener;
        initNoticeDialog(false, node);
    }

    /**
     * 传入上下文、监听器、内容以及提示
     *
     * @param context              上下文
     * @param dialogPromptListener 监听器
     * @param contentText          文本内容，可带高亮
     * @param hintText             内容下方的提示，为空时不显示
     */
    public CommonNoticeDialog(Context context, DialogPromptListener dialogPromptListener, CharSequence contentText, String hintText) {
        super(context, R.style.default_notice_dialog);
        this.context = context;
        promptListener = dialogPromptListener;
        initNoticeDialog(false, 0);
        // Set directly on the TextView so a styled CharSequence keeps its spans, which the String
        // overloads of setDialogContentTextView cannot carry.
        dialogContentTextView.setText(contentText);
        // The hint view is touched only in this constructor; the other constructors leave it as
        // the layout defines it.
        TextView hintTextView = (TextView) findViewById(R.id.gp_dialog_hint_text_view);
        hintTextView.setText(hintText);
        // A null or empty hint hides the view with GONE, so it takes no space below the content.
        hintTextView.setVisibility(TextUtils.isEmpty(hintText) ? View.GONE : View.VISIBLE);
    }

    /**
     * 初始化页面
     *
     * @param isDoubleDialog 是否双Button
     * @param node           高度比例，0时为屏幕高度的1/4
     */
    private void initNoticeDialog(boolean isDoubleDialog, int node) {
        // The content is set first so the findViewById calls below can resolve the buttons and the
        // text view.
        setContentView(LayoutInflater.from(context).inflate(R.layout.gp_dialog_notice_default, null));

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display size in pixels is the base from which the dialog dimensions are derived.
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        WindowManager.LayoutParams currentWindowParams = new WindowManager.LayoutParams();
        Window currentWindow = this.getWindow();
        // The current window attributes are copied so the style's settings are kept and only width
        // and height change.
        currentWindowParams.copyFrom(currentWindow.getAttributes());

        // Set dialog width and height
        if (node == 0) {
            // Width is always four fifths of the display width; with node 0, height is a quarter,
            // so 1080x1920 gives 864x480.
            currentWindowParams.width = (width * 4) / 5;
            currentWindowParams.height = height / 4;
        } else {
            currentWindowParams.width = (width * 4) / 5;
            // Any other node divides the display height by node; the node 0 branch keeps this line
            // from dividing by zero.
            currentWindowParams.height = height / node;
        }

        currentWindow.setAttributes(currentWindowParams);

        cancelButton = (Button) findViewById(R.id.gp_dialog_cancel_button);
        confirmButton = (Button) findViewById(R.id.gp_dialog_confirm_button);
        promptButton = (Button) findViewById(R.id.gp_dialog_prompt_button);

        dialogContentTextView = (TextView) findViewById(R.id.gp_dialog_content_text_view);

        // The buttons of the other form get neither a visibility change nor a click listener here.
        if (isDoubleDialog) {
            cancelButton.setVisibility(View.VISIBLE);
            confirmButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(this);
            confirmButton.setOnClickListener(this);
        } else {
            promptButton.setVisibility(View.VISIBLE);
            promptButton.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 点击事件
     * 调用相应的接口方法
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Cancel and confirm call doubleListener, and the prompt button calls promptListener. A
        // prompt dialog built with only a context has no listener, so its button just closes it.
        if (id == R.id.gp_dialog_cancel_button) {
            doubleListener.onCancelClick(view);
        } else if (id == R.id.gp_dialog_confirm_button) {
            doubleListener.onConfirmClick(view);
        } else if (id == R.id.gp_dialog_prompt_button) {
            if (promptListener != null) {
                promptListener.onPromptClick(view);
            } else {
                dismiss();
            }
        }
    }

    /**
     * 对话框回调事件
     */
    public interface DialogDoubleListener {
        void onCancelClick(View contentView);

        void onConfirmClick(View contentView);
    }

    /**
     * 提示框回调事件
     */
    public interface DialogPromptListener {
        void onPromptClick(View contentView);
    }

    public TextView getDialogContentTextView() {
        return dialogContentTextView;
    }


    public void setDialogContentTextView(String dialogContentText) {
        this.dialogContentTextView.setText(dialogContentText);
    }

    /**
     * The resource overload resolves the string through the constructor's context before setting
     * it.
     */
    public void setDialogContentTextView(int dialogContentTextID) {
        this.dialogContentTextView.setText(context.getResources().getString(dialogContentTextID));
    }

    /**
     * The getters return the buttons looked up in initNoticeDialog; cancel and confirm are
     * returned even in the single-button form, where they are not wired to onClick.
     */
    public Button getCancelButton() {
        return cancelButton;
    }

    public Button getConfirmButton() {
        return confirmButton;
    }

    public Button getPromptButton() {
        return promptButton;
    }

    public void setCancelButtonText(String cancelText) {
        this.cancelButton.setText(cancelText);
    }

    public void setConfirmButtonText(String confirmText) {
        this.confirmButton.setText(confirmText);
    }

    /**
     * Changes the label of the prompt button, not the content text.
     */
    public void setPromptContentText(String textString) {
        this.promptButton.setText(textString);
    }
}
