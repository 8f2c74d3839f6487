/*
 * Builds a fixed-size framed image slot: a styled outer view holding an ImageView, added as the
 * only child of this LinearLayout. The constructors read size, side margins and background from
 * the CommodityAttr styleable, then init inflates the layout and applies them, so initStyle must
 * run before init. Callers load the picture through getImageView.
 */
package com.milavan.station.pie.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.milavan.station.pie.R;

/**
 * 商品图片控件，默认值使用attr默认值
 * 外层view: 背景为commodityViewDrawableResId，默认宽高40dp，左margin 7dp，右margin 0
 */
public class CommodityImageView extends LinearLayout {


    private View view;
    private ImageView imageView;

    //commodity view widget
    private int commodityViewDrawableResId = 0;

    private static final int DEFAULT_PADDING_LEFT = 7;
    private static final int DEFAULT_WIDTH = 40;

    private Context context;
    private int defaultWidth = 0;
    private int defaultHeight = 0;

    private int paddingLeft = 0;
    private int paddingRight = 0;

    public CommodityImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initStyle(attrs,defStyle);
        init();
    }

    public CommodityImageView(Context context) {
        this(context, null);
    }

    public CommodityImageView(Context context, AttributeSet attrs) {
        // Two-argument construction uses R.attr.CommodityImageViewAttrStyle as the theme
        // attribute, and initStyle falls back to CommodityImageViewStyle.
        this(context, attrs, R.attr.CommodityImageViewAttrStyle);
    }

    /**
     * 初始化样式值
     * @param attrs
     * @param defStyleAttr
     */
    private void initStyle(AttributeSet attrs,int defStyleAttr){
        TypedArray arr = context.obtainStyledAttributes(attrs,
                R.styleable.CommodityAttr, defStyleAttr, R.style.CommodityImageViewStyle);

        // Defaults are converted from dp; on a screen with density 2.0, 40dp gives 80px for both
        // width and height.
        defaultWidth = arr.getDimensionPixelSize(R.styleable.CommodityAttr_commodityViewWidth, dipToPixels(DEFAULT_WIDTH));
        defaultHeight = arr.getDimensionPixelSize(R.styleable.CommodityAttr_commodityViewHeight,dipToPixels(DEFAULT_WIDTH));
        // The paddingLeft and paddingRight values are applied as margins of the inner view, not as
        // padding; left defaults to 7dp, right to 0.
        paddingLeft = arr.getDimensionPixelSize(R.styleable.CommodityAttr_commodityPaddingLeft,dipToPixels(DEFAULT_PADDING_LEFT));
        paddingRight = arr.getDimensionPixelSize(R.styleable.CommodityAttr_commodityPaddingRight,0);

        commodityViewDrawableResId = arr.getResourceId(R.styleable.CommodityAttr_commodityViewBackground,R.drawable.gp_commodity_view_bg);

        // The TypedArray must be recycled once all values are read.
        arr.recycle();
    }

    /**
     * 初始化view
     */
    private void init() {
        // In the layout editor nothing is inflated, so getImageView returns null there.
        if (!isInEditMode()) {

            // Inflated without a parent, so the layout params are built here from the styled
            // values before addView.
            view = inflate(context, R.layout.gp_commodity_layout,null);
            imageView = (ImageView) view.findViewById(R.id.gp_commodity_image_view);

            android.widget.LinearLayout.LayoutParams params = new LayoutParams(defaultWidth,defaultHeight);
            params.setMargins(paddingLeft, 0, paddingRight, 0);
            view.setLayoutParams(params);

            view.setBackgroundResource(commodityViewDrawableResId);

            addView(view);
        }
    }

    public ImageView getImageView(){
        return  imageView;
    }

    /**
     * dip转像素
     * @param dipValue
     * @return
     */
    private int dipToPixels(float dipValue) {
        DisplayMetrics metrics = getContext().getResources()
                .getDisplayMetrics();
        // applyDimension returns a float that the cast truncates: 7dp at density 1.5 is 10.5 and
        // becomes 10px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dipValue, metrics);
    }
}
