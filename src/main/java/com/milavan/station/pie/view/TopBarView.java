/*
 * Builds a reusable top bar: the constructors read styled attributes into the style fields, then
 * inflate a fixed layout, look up its child views and apply background, title, text colors and
 * left/right icons. init reads the fields that initStyle fills, so the two must run in that order.
 * After construction, the setTopBar, setTitle and update methods change text and icons in place.
 * The getters expose the child views so callers can attach listeners. In edit mode nothing is
 * inflated and the child view fields stay null.
 */
package com.milavan.station.pie.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.milavan.station.pie.R;

public class TopBarView extends LinearLayout {

    /**
     * Root of the inflated top-bar layout, added as a child of this view at the end of init.
     */
    private View view;
    private Context context;
    private RelativeLayout layoutTopbar;
    private LinearLayout layoutTopbarLeft;
    private RelativeLayout layoutTopbarRight;
    private View layoutTopbarMenu;
    private TextView tvTopbarTitle;
    private ImageView ivMenu;
    private TextView tvLeftBtn;
    private TextView tvRightBtn;
    private TextView tvLeftSecondBtn;
    private TextView tvRedPoint;

    private int topbarBackground;
    /**
     * Left icon resource id from the attributes, 0 when unset. setTopBar(String) re-applies it,
     * and init wires the back-press click only when it is positive.
     */
    private int leftDrawableResId;
    private int rightDrawableResId;
    private String titleText;
    private int titleColor;
    private String rightMenuText;
    private int rightMenuColor;

    public TopBarView(Context context) {
        this(context, null);
    }

    public TopBarView(Context context, AttributeSet attrs) {
        // Uses the theme attribute LibCustomizeTopBarStyle as the default style, so a theme can
        // restyle bars created from XML or code.
        this(context, attrs, R.attr.LibCustomizeTopBarStyle);
    }

    public TopBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // initStyle has to fill the style fields before init reads them.
        initStyle(attrs, defStyleAttr);
        init();
    }

    private void initStyle(AttributeSet attrs, int defStyleAttr) {

        // Each value comes from the XML attributes first, then from the style the theme gives for
        // defStyleAttr, then from LibTopBarStyle_White when the theme gives none.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LibTopBarAttr,
                defStyleAttr, R.style.LibTopBarStyle_White);

        // A missing icon yields 0, which the positive-id checks in init and the update methods
        // treat as no icon.
        leftDrawableResId = ta.getResourceId(R.styleable.LibTopBarAttr_libTopbarLeftDrawable, 0);
        rightDrawableResId = ta.getResourceId(R.styleable.LibTopBarAttr_libTopbarRightDrawable, 0);
        titleText = ta.getString(R.styleable.LibTopBarAttr_libTopbarTitleText);
        titleColor = ta.getColor(R.styleable.LibTopBarAttr_libTopbarTitleColor,
                getResources().getColor(R.color.gp_station_topbar_text_color));
        rightMenuText = ta.getString(R.styleable.LibTopBarAttr_libTopbarMenuText);
        rightMenuColor = ta.getColor(R.styleable.LibTopBarAttr_libTopbarmenuColor,
                getResources().getColor(R.color.gp_station_topbar_text_color));
        topbarBackground = ta.getColor(R.styleable.LibTopBarAttr_libTopbarBackground,
                getResources().getColor(R.color.gp_black));

        // The TypedArray must be recycled once read and not used afterwards.
        ta.recycle();

    }

    private void init() {

        // In the layout editor preview nothing is inflated, so the bar renders empty and the child
        // fields stay null.
        if (!isInEditMode()) {
            // Inflated with no parent, so the root's XML layout params are dropped; addView below
            // attaches it with this LinearLayout's default params.
            view = inflate(context, R.layout.gp_topbar_layout, null);
            tvLeftBtn = (TextView) view.findViewById(R.id.gp_tv_left_btn);
            tvRightBtn = (TextView) view.findViewById(R.id.cn_wx_tv_right_btn);
            tvLeftSecondBtn = (TextView) view.findViewById(R.id.gp_tv_left_second_btn);
            tvTopbarTitle = (TextView) view.findViewById(R.id.gp_tv_topbar_title);
            ivMenu = (ImageView) view.findViewById(R.id.gp_iv_menu);
            layoutTopbar = (RelativeLayout) view.findViewById(R.id.gp_layout_topbar);
            layoutTopbarLeft = (LinearLayout) view.findViewById(R.id.gp_layout_topbar_left);
            layoutTopbarRight = (RelativeLayout) view.findViewById(R.id.gp_layout_topbar_right);
            layoutTopbarMenu = view.findViewById(R.id.gp_layout_topbar_menu);
            tvRedPoint = (TextView) view.findViewById(R.id.gp_tv_red_point);

            layoutTopbar.setBackgroundColor(topbarBackground);
            // Only a positive left icon id sets the icon and makes a tap anywhere on the left
            // container call the host Activity's onBackPressed.
            if (leftDrawableResId > 0) {
                updateLeftButton(leftDrawableResId);
                getLeftMainView().setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Activity is looked up behind any context wrappers of the inflating
                        // context. A context with no Activity behind it throws ClassCastException,
                        // which is logged and ignored.
                        try {
                            Context activity = context;
                            while (!(activity instanceof Activity) && activity instanceof ContextWrapper) {
                                activity = ((ContextWrapper) activity).getBaseContext();
                            }
                            ((Activity) activity).onBackPressed();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            if (rightDrawableResId > 0) {
                updateRightButton(rightDrawableResId);
            }

            // A null or empty title keeps the text the layout defines; the color is applied either
            // way, and the right button text follows the same rule.
            if (!TextUtils.isEmpty(titleText)) {
                tvTopbarTitle.setText(titleText);
            }
            tvTopbarTitle.setTextColor(titleColor);

            if (!TextUtils.isEmpty(rightMenuText)) {
                tvRightBtn.setText(rightMenuText);
            }
            tvRightBtn.setTextColor(rightMenuColor);

            addView(view);
        }
    }

    public void setTopBar(String title) {
        // Hides the second left button and re-applies the left icon from the attributes; with none
        // configured, the current left icon stays.
        tvLeftSecondBtn.setVisibility(GONE);
        updateLeftButton(leftDrawableResId);
        setTitle(title);
    }

    public void setTitle(String title) {
        tvTopbarTitle.setText(title);
    }

    public void setTitle(int resId) {
        tvTopbarTitle.setText(getResources().getString(resId));
    }

    public void setTopBar(String title, int rightImageRid) {
        setTopBar(title);
        updateRightButton(rightImageRid);
    }

    public void setTopBar(String title, int rightImageRid, final int pointNumber) {
        setTopBar(title, rightImageRid);
    }

    /**
     * Null texts leave the current button texts, and ids of 0 or below leave the current icons,
     * but the title is always replaced, even by null.
     */
    public void setTopBar(int leftImage, String leftTitle, String title, String rightTitle, int rightImage) {
        if (leftTitle != null) {
            tvLeftBtn.setText(leftTitle);
        }
        if (rightTitle != null) {
            tvRightBtn.setText(rightTitle);
        }
        setTitle(title);
        updateLeftButton(leftImage);
        updateRightButton(rightImage);
    }

    public void setTopBar(int leftImageRid, String title) {
        setTitle(title);
        updateLeftButton(leftImageRid);
    }

    public void setTopBar(int leftImageRid, String title, int rightImageRid) {
        setTitle(title);
        updateLeftButton(leftImageRid);
        updateRightButton(rightImageRid);
    }

    /**
     * GONE also frees the badge's space in the layout, unlike INVISIBLE.
     */
    public void setRedPoint(boolean isShow) {
        tvRedPoint.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public ImageView getMenuBtn() {
        return ivMenu;
    }

    public TextView getLeftBtn() {
        return tvLeftBtn;
    }

    public TextView getRightBtn() {
        return tvRightBtn;
    }

    public TextView getLeftSecondBtn() {
        return tvLeftSecondBtn;
    }

    public TextView getTitle() {
        return tvTopbarTitle;
    }

    public RelativeLayout getMainView() {
        return layoutTopbar;
    }

    public View getRightMenuView() {
        return layoutTopbarMenu;
    }

    public RelativeLayout getRightMainView() {
        return layoutTopbarRight;
    }

    public LinearLayout getLeftMainView() {
        return layoutTopbarLeft;
    }

    /**
     * The listener goes on the menu container, so a tap anywhere in it counts, not just on the
     * icon.
     */
    public void updateMenuLayout(int drawableResId, OnClickListener listener) {
        ivMenu.setImageResource(drawableResId);
        layoutTopbarMenu.setOnClickListener(listener);
    }

    public void showMenuLayout(boolean show) {
        layoutTopbarMenu.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * This listener is set on the left TextView, separate from the back-press listener that init
     * places on the left container.
     */
    public void updateLeftButton(int drawableResId, OnClickListener listener) {
        updateLeftButton(drawableResId);
        tvLeftBtn.setOnClickListener(listener);
    }

    public void updateLeftButton(int drawableResId) {
        // Ids of 0 or below are ignored, keeping the current icon.
        if (drawableResId > 0) {
            final Drawable drawable = getResources().getDrawable(drawableResId);
            updateLeftButton(drawable);
        }
    }

    public void updateLeftButton(Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables draws only within explicit bounds; here they are shrunk by 10
            // px in width and 15 px in height, so a 48x48 minimum size draws at 38x33.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() - 10, drawable.getMinimumHeight() - 15);
            tvLeftBtn.setCompoundDrawables(drawable, null, null, null);
        }
    }

    public void updateRightButton(Drawable rightImage) {
        if (rightImage != null) {
            // Unlike the left icon, the right one keeps its full minimum size and sits in the end
            // slot.
            rightImage.setBounds(0, 0, rightImage.getMinimumWidth(), rightImage.getMinimumHeight());
            tvRightBtn.setCompoundDrawables(null, null, rightImage, null);
        }
    }

    public void updateRightButton(int drawableResId) {
        if (drawableResId > 0) {
            final Drawable rightImage = getResources().getDrawable(drawableResId);
            updateRightButton(rightImage);
        }
    }

}
