/*
 * Shows a full-screen popup listing team members as possible transfer targets and reports the one
 * picked. The constructor inflates the layout, sets the window options and builds the list. The
 * adapter calls back through onLoadNewPage, which asks GetTeamMembersBusiness for members. Replies
 * come back as messages to RefHandler, which either binds the list or marks it as failed. Tapping
 * a row notifies the listener from setListener and closes the popup; tapping the background mask
 * only closes it.
 */
package com.milavan.station.pie.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.milavan.station.pie.R;
import com.milavan.station.pie.adapter.base.GrabOneListBaseAdapter;
import com.milavan.station.pie.adapter.base.IGrabOneAdapterCallback;
import com.milavan.station.pie.net.dto.BaseErrorResponse;
import com.milavan.station.pie.net.dto.UserInfo;
import com.milavan.station.pie.net.request.members.GetTeamMembersBusiness;
import com.milavan.station.pie.utils.BitmapUtil;
import com.milavan.station.pie.utils.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class TransferTargetPopWindow extends PopupWindow implements IGrabOneAdapterCallback {

    private Context                      mContext;
    private View                         mRootView;
    private ListView                     mListView;
    private GrabOneListBaseAdapter       mAdapter;
    private OnTransferTargetSelectListener mListener;
    private GetTeamMembersBusiness mGetTeamMembersBusiness;

    /**
     * The context is cast to Activity for the handler, so it must be an Activity. Window setup and
     * list setup both run after the root view has been inflated.
     */
    public TransferTargetPopWindow(Context context) {
        super(context);
        mContext = context;
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mRootView = layoutInflater.inflate(R.layout.gp_proxy_transfer_task_select_pop_layout, null);
        mGetTeamMembersBusiness = new GetTeamMembersBusiness(new RefHandler((Activity)context), context);
        //初始化PopWindow
        initPopWindow();
        //初始化ListView
        initListView();
    }

    private void initListView() {
        mListView = (ListView) mRootView.findViewById(R.id.gp_transfer_target_listview);
        mAdapter = new TransferTargetListAdapter(mContext, this, true);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //给listview设置点击事件
                if (mListener != null){
                    // The listener gets the clicked row's UserInfo from the adapter before dismiss
                    // runs. With no listener set, the popup still closes.
                    mListener.onSelect(view, position, (UserInfo)mAdapter.getItem(position));
                }
                dismiss();
            }
        });

        // Tapping the background mask closes the popup without notifying the listener.
        mRootView.findViewById(R.id.gp_transfer_target_backgroud_mask).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void initPopWindow() {
        setContentView(mRootView);
        // Both dimensions match the parent, so the transparent window covers the whole screen and
        // the mask can catch taps.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);// 设置弹出窗体的宽
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);//设置弹出窗体的高
        this.setFocusable(true);// 设置弹出窗体可点击
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.gp_transparent));// 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        this.setTouchable(true);
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(android.R.style.Widget_PopupWindow);
    }

    @Override
    public void onLoadNewPage() {
        // Each load request starts a fresh team-member fetch, and its result arrives later on
        // RefHandler.
        mGetTeamMembersBusiness.getTeamMembers();
    }

    @Override
    public void listIsEnd(boolean b) {
        // The boolean argument is not read; each call marks the adapter as ended and redraws it.
        // listIsError behaves the same way for the error flag.
        mAdapter.setIsEnd(true);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void listIsError(boolean b) {
        mAdapter.setIsError(true);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Caches a row's three child views in the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {
        ImageView avatar;
        TextView name;
        TextView mobile;
    }

    private class RefHandler extends Handler {
        /**
         * Holds the activity weakly so a pending network reply does not keep it alive; messages
         * that arrive after it is collected are ignored.
         */
        WeakReference<Activity> mActivityReference;

        RefHandler(Activity activity){
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = mActivityReference.get();
            if (activity != null) {
                switch (msg.what) {
                    // Both failure paths show a toast and then flag the list as errored, so the
                    // adapter redraws in its error state.
                    case R.id.handle_message_network_error:
                        ToastUtil.show(activity, "请检查网络设置");
                        listIsError(true);
                        break;

                    case R.id.handle_message_get_team_members_success:
                        // On success the returned member list is bound; a null payload leaves the
                        // adapter unchanged.
                        if (msg.obj != null) {
                            List<UserInfo> userInfos = (List<UserInfo>) msg.obj;
                            if (userInfos != null) {
                                mAdapter.bindData(userInfos, false);
                            }
                        }
                        break;
                    case R.id.handle_message_get_team_members_fail:
                        // For this message, obj is cast to BaseErrorResponse and its text is shown
                        // as the toast.
                        BaseErrorResponse errorResponse = (BaseErrorResponse)msg.obj;
                        String error = errorResponse.getRetMsg();
                        ToastUtil.show(activity, error);
                        listIsError(true);
                        break;
                }
            }
        }
    }

    public void setListener(OnTransferTargetSelectListener listener) {
        mListener = listener;
    }

    private class TransferTargetListAdapter extends GrabOneListBaseAdapter<UserInfo> {

        public TransferTargetListAdapter(Context context, IGrabOneAdapterCallback listener, boolean onlyOnePage) {
            super(context, listener, onlyOnePage);
        }

        @Override
        protected View onBindItemViewHolder(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A convertView is reused only if its tag is this ViewHolder; otherwise a fresh row is
            // inflated and tagged.
            if (convertView != null && (convertView.getTag() instanceof ViewHolder)) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.gp_proxy_transfer_task_select_item_layout, null);
                holder.avatar = (ImageView)convertView.findViewById(R.id.gp_transfer_target_avatar);
                holder.name = (TextView)convertView.findViewById(R.id.gp_transfer_target_name);
                holder.mobile = (TextView)convertView.findViewById(R.id.gp_transfer_target_mobile);
                convertView.setTag(holder);
            }

            UserInfo userInfo = (UserInfo)getItem(position);
            String name = userInfo.getName();
            // A null or empty name or mobile is shown as empty text.
            holder.name.setText(TextUtils.isEmpty(name)?"":name);

            String mobile = userInfo.getMobile();
            holder.mobile.setText(TextUtils.isEmpty(mobile)?"":mobile);

            String avatarUrl = userInfo.getPicURL();
            // Without a picture URL the default avatar is set directly. Otherwise the URL is
            // loaded as a round image, with the same default used as the placeholder.
            if (TextUtils.isEmpty(avatarUrl)) {
                holder.avatar.setImageResource(R.drawable.gp_crowsource_default_avatar_pic);
            } else {
                BitmapUtil.setRoundImageBitmap(mContext, avatarUrl, holder.avatar,R.drawable.gp_crowsource_default_avatar_pic);
            }

            return convertView;
        }
    }

    public interface OnTransferTargetSelectListener {

        public void onSelect(View v, int position, UserInfo user);
    }
}
