/*
 * Shows a list of proxy-delivery orders and lets the user act on each row according to its status
 * and option bits. onBindItemViewHolder fills a recycled row from an MBStationProxyOrderDTO and
 * attaches a click listener for that status: either opening a detail page through GpRouter, or,
 * for status 1, a confirm-then-grab flow. The grab flow shows a confirm dialog, shows the progress
 * mask and sends a TakeproxyOrderBusiness request. The request's result comes back as a Message to
 * the shared handler, which hides the mask, shows a toast and, on success, notifies the
 * GrabSuccessCallBack. Data arrives through bindData and setUnfinishedCount, and unfinishedCount
 * is read only when a detail link is clicked.
 */
package com.milavan.station.pie.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.adapter.base.GrabOneListBaseAdapter;
import com.milavan.station.pie.adapter.base.IGrabOneAdapterCallback;
import com.milavan.station.pie.etc.MtopStatusConstants;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.dto.MBProxyUserDTO;
import com.milavan.station.pie.net.dto.MBStationProxyOrderDTO;
import com.milavan.station.pie.net.request.takeproxyorder.TakeproxyOrderBusiness;
import com.milavan.station.pie.router.biz.GpRouter;
import com.milavan.station.pie.utils.BitmapUtil;
import com.milavan.station.pie.utils.MilavanStatistics;
import com.milavan.station.pie.utils.OrangeConfigUtil;
import com.milavan.station.pie.utils.ToastUtil;
import com.milavan.station.pie.view.CommodityImageView;
import com.milavan.station.pie.view.CommonNoticeDialog;
import com.milavan.station.pie.view.CommonProgressDialog;
import com.taobao.phenix.intf.Phenix;

import java.util.List;

public class UndoneTaskItemAdapter extends GrabOneListBaseAdapter<MBStationProxyOrderDTO> {

    protected LayoutInflater inflater;
    /**
     * View references found once per inflated row and kept as the row's tag, so recycled rows skip
     * the findViewById calls.
     */
    static class ItemHolder {
        ImageView itemPhotoImage;
        ImageView itemGenderImage;
        TextView itemSendNameView;
        TextView locationView;
        TextView itemCommentView;
        TextView itemRewardView;
        LinearLayout itemCommodityMainLayout;
        LinearLayout itemCommodityLayout;
        LinearLayout statusRightLayout;
        TextView itemStatusView;
        TextView itemStatusDescriptionView;
        TextView orderTimeView;
        LinearLayout centerContentLayout;
    }

    /**
     * Shared by every row of this adapter; shown when a grab is confirmed and dismissed by handler
     * when the result arrives.
     */
    protected CommonProgressDialog mProgressDialog;
    private Context context;
    public GrabSuccessCallBack grabSuccessCallBack;
    private CommonNoticeDialog noticeDialog;
    /**
     * Appended as unfinishedNum to the detail-page URLs of status 2 rows; it is read when the row
     * is clicked, so a later setUnfinishedCount also affects rows already on screen.
     */
    private long unfinishedCount;

    /**
     * Static, so shared by every instance; each construction of GrabTakeproxyOrderClick overwrites
     * it, and it holds the position of the status 1 row bound most recently, not the one clicked.
     */
    public static int position;



    /**
     * Implemented by the owner to react after a grab succeeds, for example by reloading the list.
     */
    public interface GrabSuccessCallBack{
         void grabOrderSuccessCallBack();
    }

    /**
     * Created with no Looper argument, so it is tied to the thread that builds the adapter;
     * TakeproxyOrderBusiness posts the grab result to it, which moves the dialog and toast work
     * onto that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // A successful grab. A callback must have been set through
                // setGrabSuccessCallBack before a result arrives.
                case MtopStatusConstants.GRAB_TAKEPROXYORDER_BUSINESS_SUCCESS:

                    showProgressMask(false);
                    ToastUtil.show(context, context.getString(R.string.gp_grab_package_success));
                    grabSuccessCallBack.grabOrderSuccessCallBack();
                    break;
                // A failed grab. Only the progress mask is hidden, and the list
                // is left as it was.
                case MtopStatusConstants.GRAB_TAKEPROXYORDER_BUSINESS_FAILED:
                    showProgressMask(false);
                    // The server's reason (e.g. taken by someone else) is shown when it gives one.
                    String retMsg = msg.obj instanceof BaseErrorResponse ? ((BaseErrorResponse) msg.obj).getRetMsg() : null;
                    ToastUtil.show(context, TextUtils.isEmpty(retMsg) ? context.getString(R.string.gp_grab_package_failed) : retMsg);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The three constructors pass their arguments to the matching base constructor, then build the
     * progress dialog and the inflater that onBindItemViewHolder uses.
     */
    public UndoneTaskItemAdapter(Context context) {
        super(context);
        mProgressDialog = new CommonProgressDialog(context);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public UndoneTaskItemAdapter(Context context, IGrabOneAdapterCallback listener) {
        super(context, listener);
        mProgressDialog = new CommonProgressDialog(context);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public UndoneTaskItemAdapter(Context context, IGrabOneAdapterCallback listener, boolean onlyOnePage) {
        super(context, listener, onlyOnePage);
        mProgressDialog = new CommonProgressDialog(context);
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setGrabSuccessCallBack(GrabSuccessCallBack grabSuccessCallBack){
        this.grabSuccessCallBack=grabSuccessCallBack;
    }

    /**
     * Replaces the base class's mList with the caller's list, not a copy, and redraws every row.
     */
    public void bindData(List<MBStationProxyOrderDTO> packageInfos) {
        mList = packageInfos;
        notifyDataSetChanged();
    }

    public void setUnfinishedCount(long unfinishedCount){
        this.unfinishedCount = unfinishedCount;
    }
    /**
     * Binds one row: it reuses or inflates the view, fills the avatar, goods pictures, texts and
     * fee, then picks the status text, background and click action from status and options.
     */
    @Override
    protected View onBindItemViewHolder(int position, View convertView, final ViewGroup parent) {
        ItemHolder itemHolder;
        // A recycled view whose tag is not an ItemHolder is not reused, so a fresh row is inflated
        // and tagged.
        if (convertView == null || !(convertView.getTag() instanceof ItemHolder)) {
            convertView = inflater.inflate(R.layout.gp_undone_history_list_item, parent, false);
            itemHolder = new ItemHolder();
            itemHolder.itemPhotoImage = (ImageView) convertView.findViewById(R.id.gp_undone_list_item_photo_image);
            itemHolder.itemGenderImage = (ImageView) convertView.findViewById(R.id.gp_undone_list_item_gender_image);
            itemHolder.itemSendNameView = (TextView) convertView.findViewById(R.id.gp_item_send_name_view);
            itemHolder.locationView = (TextView) convertView.findViewById(R.id.gp_item_location_view);
            itemHolder.itemCommentView = (TextView) convertView.findViewById(R.id.gp_item_comment_view);
            itemHolder.itemRewardView = (TextView) convertView.findViewById(R.id.gp_item_reward_view);
            itemHolder.itemCommodityMainLayout = (LinearLayout) convertView.findViewById(R.id.gp_grab_one_item_commodity_main_layout);
            itemHolder.itemCommodityLayout = (LinearLayout) convertView.findViewById(R.id.gp_grab_one_item_commodity_layout);
            itemHolder.statusRightLayout = (LinearLayout) convertView.findViewById(R.id.gp_status_right_layout);
            itemHolder.itemStatusView = (TextView) convertView.findViewById(R.id.gp_item_status_view);
            itemHolder.itemStatusDescriptionView = (TextView) convertView.findViewById(R.id.gp_item_status_description_view);
            itemHolder.orderTimeView = (TextView) convertView.findViewById(R.id.gp_order_time_view);
            itemHolder.centerContentLayout = (LinearLayout) convertView.findViewById(R.id.gp_center_content_layout);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }
        // Items that are not orders leave the view as inflated or recycled, with nothing rebound.
        Object obj = getItem(position);

        if (obj != null && obj instanceof MBStationProxyOrderDTO) {
            MBStationProxyOrderDTO itemData = (MBStationProxyOrderDTO) obj;
            updateAvatar(itemData,itemHolder);
            if (itemData.goodsList != null && itemData.goodsList.size()>0){
                itemHolder.itemCommodityMainLayout.setVisibility(View.VISIBLE);
                // Clearing first stops a recycled row from keeping the previous order's pictures
                // next to the new ones.
                itemHolder.itemCommodityLayout.removeAllViews();
                for (int i = 0; i < itemData.goodsList.size(); i++) {
                    String picUrl = itemData.goodsList.get(i);
                    CommodityImageView commodityImageView = new CommodityImageView(context);
                    // Each picture loads asynchronously into a 100 by 100 target, shows the
                    // placeholder until done and the error icon if loading fails.
                    Phenix.instance().load(picUrl)
                            .placeholder(android.R.drawable.ic_menu_rotate) // 加载完成前的占位图
                            .error(android.R.drawable.ic_delete)
                            .into(commodityImageView.getImageView(),100,100);
                    itemHolder.itemCommodityLayout.addView(commodityImageView);
                }
            }else{
                itemHolder.itemCommodityMainLayout.setVisibility(View.GONE);
            }
            // Bit 32 of options takes precedence over teamTask; with neither set, the description
            // line is hidden so a recycled row does not keep old text.
            if((itemData.options & 32) == 32){
                itemHolder.itemStatusDescriptionView.setVisibility(View.VISIBLE);
                itemHolder.itemStatusDescriptionView.setText(context.getResources().getString(R.string.gp_grab_order_collection_txt));
            } else if(itemData.teamTask){
                itemHolder.itemStatusDescriptionView.setVisibility(View.VISIBLE);
                itemHolder.itemStatusDescriptionView.setText(context.getResources().getString(R.string.gp_order_status_service_task_txt));
            }else{
                itemHolder.itemStatusDescriptionView.setVisibility(View.GONE);
            }
            itemHolder.itemSendNameView.setText(itemData.name);
            itemHolder.orderTimeView.setText(itemData.createTime);
            // Empty or null address and message are shown as empty text.
            itemHolder.locationView.setText(TextUtils.isEmpty(itemData.address) ? "" : itemData.address);
            itemHolder.itemCommentView.setText(TextUtils.isEmpty(itemData.additionalMessage) ? "" : itemData.additionalMessage);
            // The shown total is fee plus goodsFee, followed by a goods note only when goodsFee is
            // above zero. For example, fee 10 and goodsFee 5 show 15 with a note of 5, while
            // goodsFee 0 shows just the total.
            itemHolder.itemRewardView.setText("" + (itemData.fee + itemData.goodsFee)+"元"+ (itemData.goodsFee > 0 ? "(含商品"+itemData.goodsFee+"元)" : ""));

            // The layout's status text size; status 1 enlarges it below.
            itemHolder.itemStatusView.setTextSize(14);
            // Only status 3, -1, 1 and 2 set the background, text and listener; any other status
            // keeps whatever the recycled row last showed.
            if(itemData.status ==3){

                // With bit 2 of options clear, the row links to the evaluation page; with it set,
                // the row is inert and its listener is cleared.
                if((itemData.options & 2 ) !=2 ){
                    itemHolder.statusRightLayout.setBackgroundResource(R.drawable.gp_history_list_operation_buttons_bg);
                    itemHolder.itemStatusView.setText(context.getResources().getString(R.string.gp_order_status_be_evaluated_txt));
                    // itemData is captured, so the URL uses this row's stationId and
                    // proxyOrderCode when clicked.
                    itemHolder.statusRightLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String orangeUrlStr = OrangeConfigUtil.getConfig("supercourier_task_detail_url", "http://h5.m.taobao.com/servicegroup/evaluation.html?navType=h5");
                            String urlStr = orangeUrlStr + "&stationId=" + itemData.stationId + "&proxyOrderCode=" + itemData.proxyOrderCode ;

                            GpRouter.from(context).toUri(urlStr);
                        }
                    });

                }else {
                    itemHolder.statusRightLayout.setBackgroundResource(R.drawable.gp_history_list_operation_buttons_enable_bg);
                    itemHolder.itemStatusView.setText(context.getResources().getString(R.string.gp_completed_status_txt));
                    itemHolder.statusRightLayout.setOnClickListener(null);
                }
            }else if(itemData.status == -1){
                itemHolder.statusRightLayout.setBackgroundResource(R.drawable.gp_history_list_operation_buttons_enable_bg);
                itemHolder.itemStatusView.setText(context.getResources().getString(R.string.gp_order_status_cancel_txt));
                itemHolder.statusRightLayout.setOnClickListener(null);
            }else if(itemData.status ==1){
                itemHolder.statusRightLayout.setBackgroundResource(R.drawable.gp_history_list_operation_buttons_bg);
                itemHolder.itemStatusView.setTextSize(25);
                itemHolder.itemStatusView.setText(context.getResources().getString(R.string.gp_order_status_undone_task_txt));

                itemHolder.statusRightLayout.setOnClickListener(new GrabTakeproxyOrderClick(position,itemData));
            }else if(itemData.status == 2){
                // Listeners here and below build the URL from a config value with a fixed
                // fallback, then add stationId, proxyOrderCode and unfinishedNum as query
                // parameters, relying on the base URL already having a query string.
                if((itemData.options & 4) != 4){
                    itemHolder.statusRightLayout.setBackgroundResource(R.drawable.gp_history_list_operation_buttons_bg);
                    itemHolder.itemStatusView.setText(context.getResources().getString(R.string.gp_order_status_waiting_pickup_txt));
                    itemHolder.statusRightLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String orangeUrlStr =  OrangeConfigUtil.getConfig("supercourier_detail_url","http://h5.m.taobao.com/servicegroup/taskDetail.html?navType=h5") ;
                            String urlStr =  orangeUrlStr + "&stationId=" +itemData.stationId + "&proxyOrderCode=" + itemData.proxyOrderCode + "&unfinishedNum="+unfinishedCount;
                            GpRouter.from(context).toUri(urlStr);
                        }
                    });
                }else if((itemData.options & 12) != 12){
                    itemHolder.statusRightLayout.setBackgroundResource(R.drawable.gp_history_list_operation_buttons_bg);
                    itemHolder.itemStatusView.setText(context.getResources().getString(R.string.gp_order_status_waiting_send_txt));
                    itemHolder.statusRightLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String orangeUrlStr =  OrangeConfigUtil.getConfig("supercourier_detail_url","http://h5.m.taobao.com/servicegroup/taskDetail.html?navType=h5") ;
                            String urlStr =  orangeUrlStr + "&stationId=" +itemData.stationId + "&proxyOrderCode=" + itemData.proxyOrderCode + "&unfinishedNum="+unfinishedCount;
                            GpRouter.from(context).toUri(urlStr);
                        }
                    });
                }else if((itemData.options & 14) != 14){
                    itemHolder.statusRightLayout.setBackgroundResource(R.drawable.gp_history_list_operation_buttons_bg);
                    itemHolder.itemStatusView.setText(context.getResources().getString(R.string.gp_order_status_waiting_evaluation_txt));
                    itemHolder.statusRightLayout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            String orangeUrlStr = OrangeConfigUtil.getConfig("supercourier_task_detail_url", "http://h5.m.taobao.com/servicegroup/evaluation.html?navType=h5");
                            String urlStr = orangeUrlStr + "&stationId=" + itemData.stationId + "&proxyOrderCode=" + itemData.proxyOrderCode + "&unfinishedNum=" + unfinishedCount;

                            GpRouter.from(context).toUri(urlStr);
                        }
                    });
                }else if((itemData.options & 14) ==14) {
                    itemHolder.statusRightLayout.setBackgroundResource(R.drawable.gp_history_list_operation_buttons_bg);
                    itemHolder.itemStatusView.setText(context.getResources().getString(R.string.gp_order_status_waiting_pay_txt));
                    itemHolder.statusRightLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            String orangeUrlStr =  OrangeConfigUtil.getConfig("supercourier_detail_url","http://h5.m.taobao.com/servicegroup/taskDetail.html?navType=h5") ;
                            String urlStr =  orangeUrlStr + "&stationId=" +itemData.stationId + "&proxyOrderCode=" + itemData.proxyOrderCode + "&unfinishedNum="+unfinishedCount;
                            GpRouter.from(context).toUri(urlStr);
                        }
                    });
                }
            }
        }
        return convertView;
    }

    /**
     * 进度对话框的展示与隐藏
     */
    public void showProgressMask(boolean show) {
        // Does nothing when there is no dialog; the handler calls this with false on both grab
        // outcomes.
        if (mProgressDialog != null) {
            if (show) {
                mProgressDialog.showDialog();
            } else {
                mProgressDialog.dismissDialog();
            }
        }
    }

    /**
     * Loads the client's avatar as a round image with a default picture, and sets the gender icon
     * from the user record.
     */
    private void updateAvatar(MBStationProxyOrderDTO data,ItemHolder itemHolder) {
        MBProxyUserDTO clientUser = data.clientUser;
        if (clientUser != null) {
            BitmapUtil.setRoundImageBitmap(context, clientUser.getPicURL(), itemHolder.itemPhotoImage,R.drawable.gp_crowsource_default_avatar_pic);
            // Gender 0 and 1 both show the male icon; any value other than 0, 1 or 2 leaves the
            // icon from the recycled row.
            if (clientUser.getGender() == 1 || clientUser.getGender() == 0) {
                itemHolder.itemGenderImage.setImageResource(R.drawable.gp_crowd_source_gender_icon_male);
            } else if (clientUser.getGender() == 2) {
                itemHolder.itemGenderImage.setImageResource(R.drawable.gp_crowd_source_gender_icon_female);
            }
        } else {
            // Without a client user, the default avatar is shown and the gender icon is cleared so
            // a recycled row shows none.
            itemHolder.itemPhotoImage.setImageResource(R.drawable.gp_crowsource_default_avatar_pic);
            itemHolder.itemGenderImage.setImageDrawable(null);
        }
    }


    /**
     * Click action for status 1 rows: it asks for confirmation and then sends the grab request for
     * the order it was built with.
     */
    class GrabTakeproxyOrderClick implements View.OnClickListener{


        private MBStationProxyOrderDTO itemData;
        /**
         * Built on every bind of a status 1 row, so each bind also updates the static position.
         */
        public GrabTakeproxyOrderClick(int position,MBStationProxyOrderDTO  itemData) {
            UndoneTaskItemAdapter.position = position;
            this.itemData=itemData;
        }


        @Override
        public void onClick(View v) {
            // Logs the click before the dialog appears, so it is counted even when the user
            // cancels.
            MilavanStatistics.ctrlClick("Page_Grablist_Waitorder_graborder");
            // The dialog is stored in the adapter's field and the callbacks dismiss that field, so
            // they close the most recently shown dialog.
            noticeDialog = new CommonNoticeDialog(context, new CommonNoticeDialog.DialogDoubleListener() {
                @Override
                public void onCancelClick(View v) {
                    noticeDialog.dismiss();
                }

                @Override
                public void onConfirmClick(View v) {

                    // The mask stays up until handler receives the grab result. The confirm dialog
                    // is dismissed at once without waiting for the result.
                    showProgressMask(true);
                    // Each confirmation makes a new request object that reports to the shared
                    // handler; a second confirm before a result arrives sends a second request.
                    TakeproxyOrderBusiness business = new TakeproxyOrderBusiness(handler, context);
                    business.grabTakeproxyOrder(itemData.stationId,itemData.proxyOrderCode);

                    noticeDialog.dismiss();
                }
            }, R.string.gp_is_grab_order_txt);
            noticeDialog.show();
        }
    }

}
