/*
 * Renders one task order as a list row and, when the row is tapped, builds a task-detail address
 * and hands it to the router. setValue returns early on a null order, then runs its update helpers
 * in a fixed order: time, checkbox, publisher, task info, status text and grab button. Two values
 * set from outside before binding steer the row: itemType picks which time field is shown and
 * which click statistic fires, and multiCheckMode trades the time text for a checkbox. Checkbox
 * taps write the new state back into the order and report the position to the check listener.
 * Grab-button taps pass the order to the grab listener.
 */
package com.milavan.station.pie.view.item;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.adapter.listener.CheckableItemListener;
import com.milavan.station.pie.etc.GlobalVar;
import com.milavan.station.pie.net.dto.MBProxyUserDTO;
import com.milavan.station.pie.net.dto.MBStationProxyOrderDTO;
import com.milavan.station.pie.router.biz.GpRouter;
import com.milavan.station.pie.utils.BitmapUtil;
import com.milavan.station.pie.utils.MilavanStatistics;
import com.milavan.station.pie.utils.DateUtils;
import com.milavan.station.pie.utils.OrangeConfigUtil;
import com.milavan.station.pie.utils.biz.BizOrderStatusOperater;
import com.milavan.station.pie.view.CommodityImageView;
import com.milavan.station.pie.view.item.base.BaseItemView;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

/**
 * 适用范围: 任务child列表item <br><br>
 * 如需使用，请在set值之前手动调用 {@link #setItemType(String)} 方法并提供合适的Type。
 *
 * @see #TYPE_GRAB    抢单
 * @see #TYPE_PENDING_TASK 悬挂单
 */
public class CheckableTaskChildItem extends BaseItemView<MBStationProxyOrderDTO> {
    /**
     * Both constants are compared case-insensitively with itemType. Any other value, or none,
     * leaves the time text empty and fires no click statistic.
     */
    public static final String TYPE_GRAB = "TYPE_GRAB";
    public static final String TYPE_PENDING_TASK = "TYPE_PENDING_TASK";

    TextView taskTimeTv;
    View leftLayout;
    CheckBox checkBox;
    ImageView publisherAvatarImgv;
    ImageView publisherGenderImgv;
    TextView publisherNameTv;
    TextView addressTv;
    TextView additionMessageTv;
    TextView authCodeTv;
    TextView priceTv;
    ViewGroup goodsLayout;
    ViewGroup goodsContainer;
    View statusInfoLayout;
    TextView statusTv;
    TextView statusDescTv;
    Button grabButton;
    /**
     * Stays null until setItemType is called. A null type matches neither constant, so the time
     * text is cleared and no statistic is sent.
     */
    private String itemType;

    private GrabButtonClickListener grabButtonClickListener;
    /**
     * Read only while binding, so a change shows on the next setValue call and not on rows already
     * drawn.
     */
    private boolean multiCheckMode = false;
    private CheckableItemListener mCheckableItemListener;

    public CheckableTaskChildItem(Context context) {
        super(context);
    }

    public CheckableTaskChildItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CheckableTaskChildItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCheckableItemListener(CheckableItemListener checkableItemListener) {
        this.mCheckableItemListener = checkableItemListener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gp_checkable_task_list_item_child;
    }

    @Override
    protected void bindViewsById(View rootView) {
        taskTimeTv = rootView.findViewById(R.id.gp_task_item_time_text);
        leftLayout = rootView.findViewById(R.id.gp_task_item_left_info_layout);
        checkBox = rootView.findViewById(R.id.gp_task_item_checkbox);
        publisherAvatarImgv = rootView.findViewById(R.id.gp_task_item_publisher_avatar);
        publisherGenderImgv = rootView.findViewById(R.id.gp_task_item_publisher_gender);
        publisherNameTv = rootView.findViewById(R.id.gp_task_item_publisher_name);
        addressTv = rootView.findViewById(R.id.gp_task_item_content_address);
        additionMessageTv = rootView.findViewById(R.id.gp_task_item_content_addition_message);
        authCodeTv = rootView.findViewById(R.id.gp_task_item_content_auth_code);
        priceTv = rootView.findViewById(R.id.gp_task_item_content_price);
        goodsLayout = rootView.findViewById(R.id.gp_task_item_content_goods_layout);
        goodsContainer = rootView.findViewById(R.id.gp_task_item_content_goods_container);
        statusInfoLayout = rootView.findViewById(R.id.gp_task_item_status_layout);
        statusTv = rootView.findViewById(R.id.gp_task_item_status);
        statusDescTv = rootView.findViewById(R.id.gp_task_item_status_description);
        grabButton = rootView.findViewById(R.id.gp_task_item_grab_button);
    }

    @Override
    public void setValue(final MBStationProxyOrderDTO data, final int position) {
        if (data == null) {
            return;
        }

        // 更新时间
        updateTaskTime(data);

        // 更新CheckBox
        updateCheckBox(data, position);

        // 更新发布者信息
        updatePublisherInfo(data);

        // 更新任务信息
        updateTaskInfo(data);

        // 更新状态信息
        updateStatusText(data);

        // 更新抢单按钮
        updateGrabButton(data);

        // The listener is replaced on each bind and captures this call's data, so a tap opens the
        // detail of the order bound last.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TYPE_GRAB.equalsIgnoreCase(itemType)) {
                    MilavanStatistics.ctrlClick("Page_Grablist_Checkdetail");
                } else if (TYPE_PENDING_TASK.equalsIgnoreCase(itemType)) {
                    MilavanStatistics.ctrlClick("Page_Suspendinglist_Checkdetail");
                }
                // 跳转到H5任务详情页
                String taskDetailUrlFormat = OrangeConfigUtil.getConfig("SupercourierUrl", "supercourier_detail_url", "http://h5.m.taobao.com/servicegroup/taskDetail.html?navType=h5");
                // The default format already carries a query string, so each parameter is appended
                // with '&'. The unfinished count is read from the global at tap time, not at bind
                // time. For example, station 7, order code A1 and a count of 3 add
                // &stationId=7&proxyOrderCode=A1&unfinishedNum=3.
                String param = "&stationId=" + data.stationId + "&proxyOrderCode=" + data.proxyOrderCode + "&unfinishedNum=" + GlobalVar.unfinishedTaskCount;
                String taskDetailUrl = taskDetailUrlFormat + param;
                GpRouter.from(getContext()).toUri(taskDetailUrl);
            }
        });
    }

    /**
     * 设置是否为多选模式
     *
     * @param multiCheckMode true为多选模式
     */
    public void setMultiCheckMode(boolean multiCheckMode) {
        this.multiCheckMode = multiCheckMode;
    }

    /**
     * 设置item所属的类型
     *
     * @param type item的类型
     */
    public void setItemType(String type) {
        this.itemType = type;
    }

    /**
     * Multi-select hides the time entirely. A grab row shows createTime. A pending row prefers the
     * assignTime text and formats gmtAssign only when that text is empty and gmtAssign is not
     * null.
     */
    private void updateTaskTime(MBStationProxyOrderDTO data) {
        if (multiCheckMode) {
            taskTimeTv.setVisibility(View.GONE);
        } else {
            taskTimeTv.setVisibility(View.VISIBLE);
            String timeDesc = "";
            if (TYPE_GRAB.equalsIgnoreCase(itemType)) {
                timeDesc = data.createTime;
            } else if (TYPE_PENDING_TASK.equalsIgnoreCase(itemType)) {
                timeDesc = data.assignTime;
                if (TextUtils.isEmpty(timeDesc) && null != data.gmtAssign) {
                    timeDesc = DateUtils.formatTime(data.gmtAssign);
                }
            }
            taskTimeTv.setText(TextUtils.isEmpty(timeDesc) ? "" : timeDesc);
        }
    }

    /**
     * In multi-select the box state comes from the order's stored flag, so it survives rebinding.
     * The position sent to the listener is the one given at bind time.
     */
    private void updateCheckBox(final MBStationProxyOrderDTO data, final int position) {
        if (multiCheckMode) {
            checkBox.setVisibility(View.VISIBLE);

            boolean isChecked = data.isChecked();
            checkBox.setChecked(isChecked);
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isChecked = ((CheckBox) v).isChecked();
                    data.setChecked(isChecked);
                    if (mCheckableItemListener != null) {
                        mCheckableItemListener.onCheckItem(position, isChecked);
                    }
                }
            });
            leftLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps on the left area go through the checkbox. The toggle, the data update
                    // and the listener call then happen exactly as they do for a direct tap on the
                    // box.
                    checkBox.performClick();
                }
            });
        } else {
            checkBox.setVisibility(View.GONE);
            // A row rebound out of multi-select drops the toggle, so a tap on the left area
            // reaches the row and opens the task detail.
            leftLayout.setOnClickListener(null);
            leftLayout.setClickable(false);
        }
    }

    private void updatePublisherInfo(MBStationProxyOrderDTO data) {
        updateGender(data);
        updateAvatar(data);
        updateClientName(data);
    }

    private void updateTaskInfo(MBStationProxyOrderDTO data) {
        updateAddress(data);
        updateAdditionMessage(data);
        updatePrice(data);
        updateAuthCode(data);
        updateGoodsList(data);
    }

    private void updateAddress(MBStationProxyOrderDTO data) {
        String address = data.address;
        address = TextUtils.isEmpty(address) ? "" : address;
        addressTv.setText(address);
    }

    private void updateAdditionMessage(MBStationProxyOrderDTO data) {
        String additionMessage = data.additionalMessage;
        additionMessage = TextUtils.isEmpty(additionMessage) ? "" : additionMessage;
        additionMessageTv.setText(additionMessage);
    }

    private void updatePrice(MBStationProxyOrderDTO data) {
        // Price, goods and auth code share one test: status 2 while hasTakeBag is false for the
        // options. When it holds, the price is hidden and the auth code is shown in its place.
        if (data.status == 2 && !BizOrderStatusOperater.hasTakeBag(data.options)) {
            priceTv.setVisibility(View.GONE);
        } else {
            priceTv.setVisibility(View.VISIBLE);
            String priceStr = "";
            // The total is fee plus goodsFee, and the goods note is added only when goodsFee is
            // positive. With fee 5 and goodsFee 12, the row shows a total of 17 followed by a note
            // of the 12 in goods. With goodsFee 0, only the total appears.
            priceStr = (data.fee + data.goodsFee) + "元" + (data.goodsFee > 0 ? "(含商品" + data.goodsFee + "元)" : "");
            priceTv.setText(priceStr);
        }
    }

    private void updateAuthCode(MBStationProxyOrderDTO data) {
        if (data.status == 2 && !BizOrderStatusOperater.hasTakeBag(data.options)) {
            authCodeTv.setVisibility(View.VISIBLE);
            String authCode = data.authCode;
            // An empty code shows a dash placeholder, so the visible field is never blank.
            authCode = TextUtils.isEmpty(authCode) ? "——" : authCode;
            authCodeTv.setText(authCode);
        } else {
            authCodeTv.setVisibility(View.GONE);
        }
    }

    private void updateGender(MBStationProxyOrderDTO data) {
        // Gender 0 gets the same icon as 1. Any value other than 0, 1 or 2 sets no icon and leaves
        // the one from an earlier bind.
        if (data.clientGender == 1 || data.clientGender == 0) {
            publisherGenderImgv.setImageResource(R.drawable.gp_crowd_source_gender_icon_male);
        } else if (data.clientGender == 2) {
            publisherGenderImgv.setImageResource(R.drawable.gp_crowd_source_gender_icon_female);
        }
    }

    private void updateAvatar(MBStationProxyOrderDTO data) {
        MBProxyUserDTO userDTO = data.clientUser;
        if (userDTO != null) {
            // With a user, the picture URL is loaded as a round image, with the default avatar as
            // the fallback resource. Without a user, the default avatar is set directly.
            BitmapUtil.setRoundImageBitmap(this.getContext(), userDTO.getPicURL(), publisherAvatarImgv, R.drawable.gp_crowsource_default_avatar_pic);
        } else {
            publisherAvatarImgv.setImageResource(R.drawable.gp_crowsource_default_avatar_pic);
        }
    }

    private void updateClientName(MBStationProxyOrderDTO data) {
        String clientName = data.name;
        clientName = TextUtils.isEmpty(clientName) ? "" : clientName;
        publisherNameTv.setText(clientName);
    }

    private void updateGoodsList(MBStationProxyOrderDTO data) {
        // This uses the same status-2 test as price and auth code. When that test does not apply,
        // a null or empty goods list also hides the block.
        if (data.status == 2 && !BizOrderStatusOperater.hasTakeBag(data.options)) {
            goodsLayout.setVisibility(View.GONE);
        } else {
            List<String> goodsList = data.goodsList;
            if (goodsList != null && goodsList.size() > 0) {
                goodsLayout.setVisibility(View.VISIBLE);
                // Old thumbnails are cleared first; without this, each rebind would add to the
                // previous order's images.
                goodsContainer.removeAllViews();
                for (String goodsUrl : goodsList) {
                    CommodityImageView commodityImageView = new CommodityImageView(getContext());
                    // Each thumbnail is loaded at 100 by 100, with its placeholder and error images.
                    Phenix.instance().load(goodsUrl)
                            .placeholder(android.R.drawable.ic_menu_rotate)
                            .error(android.R.drawable.ic_delete)
                            .into(commodityImageView.getImageView(), 100, 100);
                    goodsContainer.addView(commodityImageView);
                }
            } else {
                goodsLayout.setVisibility(View.GONE);
            }
        }
    }

    private void updateGrabButton(final MBStationProxyOrderDTO data) {
        // Status -1 shows a disabled button with the cancel text at 18sp. Status 1 shows an
        // enabled 25sp button that calls the grab listener. Any other status hides the button. The
        // size is set in both visible cases because the button may still carry the size from an
        // earlier bind.
        if (data.status == -1) {
            grabButton.setVisibility(View.VISIBLE);
            grabButton.setEnabled(false);
            grabButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            grabButton.setText(getContext().getResources().getString(R.string.gp_order_status_cancel_txt));
        } else {
            if (data.status == 1) {
                grabButton.setVisibility(View.VISIBLE);
                grabButton.setEnabled(true);
                grabButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25f);
                grabButton.setText(getContext().getResources().getString(R.string.gp_order_status_undone_task_txt));
                grabButton.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener field is read at tap time, so a listener set after binding
                        // still receives the click.
                        if (grabButtonClickListener != null) {
                            grabButtonClickListener.onClickGrabButton(data);
                        }
                    }
                });
            } else {
                grabButton.setVisibility(View.GONE);
            }
        }
    }

    private void updateStatusText(MBStationProxyOrderDTO data) {
        // Status 1 hides the whole status block. Otherwise statusDesc is shown, and a second line
        // names the task kind. The transfer check wins over the team check when both flags are
        // set.
        if (data.status == 1) {
            statusInfoLayout.setVisibility(View.GONE);
        } else {
            statusInfoLayout.setVisibility(View.VISIBLE);
            int options = data.options;
            String statusDesc = data.statusDesc;
            statusDesc = TextUtils.isEmpty(statusDesc) ? "" : statusDesc;
            statusTv.setText(statusDesc);

            if (BizOrderStatusOperater.isTransferTask(options)) {
                statusDescTv.setVisibility(View.VISIBLE);
                statusDescTv.setText(getContext().getResources().getString(R.string.gp_grab_order_collection_txt));
            } else if (BizOrderStatusOperater.isTeamTask(options)) {
                statusDescTv.setVisibility(View.VISIBLE);
                statusDescTv.setText(getContext().getResources().getString(R.string.gp_order_status_service_task_txt));
            } else {
                statusDescTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 抢单回调
     */
    public void setGrabButtonClickListener(GrabButtonClickListener grabButtonClickListener) {
        this.grabButtonClickListener = grabButtonClickListener;
    }

    /**
     * Implemented by the row's owner to act on a grab; it receives the bound order object itself.
     */
    public interface GrabButtonClickListener {
        void onClickGrabButton(MBStationProxyOrderDTO data);
    }
}
