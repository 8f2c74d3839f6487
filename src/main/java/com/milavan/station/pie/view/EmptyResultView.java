/*
 * Shows a placeholder image and message for an empty result. Each constructor inflates the layout
 * into this LinearLayout and keeps references to the image and text views, which the setters then
 * update.
 */
package com.milavan.station.pie.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.pie.R;

/**
 * 结果为空时展示的视图
 */
public class EmptyResultView extends LinearLayout {

    private Context context;

    /**
     * 中间的图片展示区域
     */
    private ImageView emptyImageView;

    /**
     * 展示的文字区域
     */
    private TextView emptyTextView;

    /**
     * 构造方法
     * @param context      上下文内容
     * @param attrs        属性
     * @param defStyleAttr 默认样式
     */
    public EmptyResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // All three constructors call init, so the child views exist however the view is created,
        // including from XML.
        init(context);
    }

    public EmptyResultView(Context context) {
        super(context);
        this.context = context;
        init(context);
    }

    public EmptyResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(context);
    }

    private void init(Context context){
        // 动态装载视图
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated views as children here, which is why the
        // findViewById calls on this view find them.
        layoutInflater.inflate(R.layout.gp_empty_result_view_layout, this);
        emptyImageView = (ImageView)findViewById(R.id.gp_empty_result_image);
        emptyTextView =(TextView)findViewById(R.id.gp_empty_result_text_view);
    }

    /**
     * 设定空白结果的图片展示
     *
     * @param emptyImageResID
     */
    public void setEmptyImage(int emptyImageResID) {
        emptyImageView.setImageResource(emptyImageResID);
    }

    /**
     * Bitmap form of setEmptyImage, for images that are not held as resources.
     */
    public void setEmptyImage(Bitmap emptyBitmap) {
        emptyImageView.setImageBitmap(emptyBitmap);
    }


    /**
     * 设定空白结果的文字
     *
     * @param emptyString
     */
    public void setEmptyText(String emptyString) {
        emptyTextView.setText(emptyString);
    }

    public void setEmptyText(int emptyStringID) {
        // The resource ID is resolved to a string through the context kept at construction.
        emptyTextView.setText(context.getResources().getString(emptyStringID));
    }
}
