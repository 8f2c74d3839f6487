/*
 * Shows the signed-in user's recent crowd-source box messages as a list of cards and routes a
 * tapped card to the address in its payload. onCreate loads the DAO and user id and posts a
 * runnable that queries the local database on the handler. The runnable fills the shared
 * messageList and either shows the list or swaps in the empty-result view. MessageCardAdapter
 * reads messageList for both count and rows, and onItemClick reads it back through getItem. Each
 * row's text and link come from parsing the message's tmpData JSON into a map.
 */
package com.milavan.station.pie.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.milavan.station.pie.R;
import com.milavan.station.pie.base.BaseActivity;
import com.milavan.station.pie.init.GrabPieApplication;
import com.milavan.station.pie.net.dto.cdssdto.BoxMessageDTO;
import com.milavan.station.pie.net.dto.cdssdto.BoxMessageDTODao;
import com.milavan.station.pie.router.biz.GpRouter;
import com.milavan.station.pie.utils.ActivityStackManager;
import com.milavan.station.pie.view.EmptyResultView;
import com.taobao.login4android.Login;

import de.greenrobot.dao.query.Query;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息中心页面
 */
public class MessageCenterActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String HOME_PAGE = "supercourier_home"; //跳转页面配置为该字符串，说明是跳转至首页，此时需要解析index字段

    /**
     * Created in onCreate before initData, because the posted runnable calls notifyDataSetChanged
     * on it.
     */
    private MessageCardAdapter adapter;
    ListView messageListView;
    EmptyResultView emptyResultView;
    private String userID;

    /**
     * Caps how many rows the query returns; with more stored messages, only the newest 50 by
     * create time are listed.
     */
    private final static int MAX_BOX_MESSAGE_SHOW = 50;

    /**
     * Stays null when the application has no DAO session, and the runnable then shows the empty
     * view instead of querying.
     */
    private BoxMessageDTODao boxMessageDTODao = null;
    private Handler handler = new Handler();

    /**
     * Shared between the runnable and the adapter, so it must only be changed together with
     * notifyDataSetChanged.
     */
    private List<BoxMessageDTO> messageList = new ArrayList<BoxMessageDTO>();


    /**
     * Loads up to MAX_BOX_MESSAGE_SHOW messages for userID in the "CROWD_SOURCE" conversation,
     * newest first, and decides which of the two views is visible.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Hides the progress mask first, so it is cleared on every branch, including an empty
            // result or a missing DAO.
            showProgressMask(false);
            if (boxMessageDTODao != null) {
                Query query = boxMessageDTODao.queryBuilder().where(BoxMessageDTODao.Properties.UserId.eq(userID), BoxMessageDTODao.Properties.ConversationId.eq("CROWD_SOURCE")).orderDesc(BoxMessageDTODao.Properties.CreateTime).limit(MAX_BOX_MESSAGE_SHOW).build();
                List<BoxMessageDTO> tempBoxMessageList = query.list();
                // An empty query result leaves the previous messageList contents in place and only
                // hides the list view.
                if (tempBoxMessageList != null && tempBoxMessageList.size() > 0) {
                    messageList.clear();
                    messageList.addAll(tempBoxMessageList);
                    messageListView.setVisibility(View.VISIBLE);
                    emptyResultView.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    emptyResultView.setEmptyText(getResources().getString(R.string.gp_message_empty_hint_txt));
                    messageListView.setVisibility(View.GONE);
                    emptyResultView.setVisibility(View.VISIBLE);
                }
            } else {
                emptyResultView.setEmptyText(getResources().getString(R.string.gp_message_empty_hint_txt));
                messageListView.setVisibility(View.GONE);
                emptyResultView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(GrabPieApplication.getDaoSession()!=null){
            boxMessageDTODao = GrabPieApplication.getDaoSession().getBoxMessageDTODao();
        }
        ActivityStackManager.getInstance().addActivity(this);
        setContentView(R.layout.activity_message_center_layout);
        initView();
        // Read before initData, because the runnable filters the query by this id.
        userID = Login.getUserId();
        adapter = new MessageCardAdapter();
        showProgressMask(true);
        messageListView.setAdapter(adapter);
        initData();
        messageListView.setOnItemClickListener(this);
    }

    private void initView() {
        messageListView = (ListView) findViewById(R.id.gp_message_list_view);
        emptyResultView = (EmptyResultView) findViewById(R.id.gp_list_empty_layout);
        ImageView backImageView = (ImageView) findViewById(R.id.gp_message_topbar_back_image);
        //返回按钮点击事件，直接关闭当前页面即可
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // Posting instead of calling the runnable directly defers the query and view changes until
        // after onCreate has returned.
        handler.post(runnable);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (handler != null) {
            // Cancels the load if the page is paused before the posted runnable has run.
            handler.removeCallbacks(runnable);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItem returns messageList.get(position), so the position must still be inside the list
        // the adapter last reported.
        BoxMessageDTO messageDTO = (BoxMessageDTO) adapter.getItem(position);
        if (messageDTO != null) {
            String dataJson = messageDTO.getTmpData();
            Map<String, Object> dataMap = convertDataMap(dataJson);
            // The action value is both the routing target and the source of the tab index; with no
            // action, the tap does nothing and the page stays open.
            String url = (String) dataMap.get("action");
            if (!TextUtils.isEmpty(url)) {
                // The page closes before the broadcast and the routing, so any tap with a
                // non-empty action leaves this screen.
                finish();
                int selectIndex = 0;
                if (url.contains(HOME_PAGE)) {
                    //action的规则：http://www.taobao.com/supercourier_home?index=3
                    if (!TextUtils.isEmpty(url) && url.indexOf("?") >= 0) {
                        String[] strArray = url.split("\\?");
                        // The guard needs text containing '=' after the first '?'; for an action
                        // ending in "?", split drops the trailing empty part, the length is 1, and
                        // the index stays 0.
                        if (strArray.length > 1 && !TextUtils.isEmpty(strArray[1]) && strArray[1].indexOf("=") >= 0) {
                            // The index parameter wherever it stands; a missing, empty or
                            // non-numeric one keeps tab 0.
                            try {
                                selectIndex = Integer.valueOf(Uri.parse(url).getQueryParameter("index"));
                            } catch (NumberFormatException e) {
                                selectIndex = 0;
                            }
                        }
                    }
                    // Only home-page actions send this broadcast, carrying the parsed tab index to
                    // whatever receives the NOTIFICATION_ACTION intent; routing to the action
                    // follows in either case.
                    Intent actionIntent = new Intent();
                    actionIntent.putExtra("index", selectIndex);
                    actionIntent.setAction("com.milavan.station.NOTIFICATION_ACTION");
                    sendBroadcast(actionIntent);
                }
                //真正跳转页面
                GpRouter.from(this).toUri(url);
            }
        }
    }

    /**
     * 解析消息对应的json数据体，从tmpData字段获取数据，并序列化成Map返回
     *
     * @param dataJson
     * @return
     */
    private Map<String, Object> convertDataMap(String dataJson) {
        // Callers cast the action, title and content values to String, so these fields are
        // expected to be JSON strings in tmpData.
        return JSON.parseObject(dataJson, HashMap.class);
    }

    /**
     * 消息卡片的列表显示适配器
     */
    public class MessageCardAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return messageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are list positions, not message ids, so they change whenever the list is
            // reloaded.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Builds the holder only for a newly inflated row; a recycled convertView already
            // carries its holder as its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(MessageCenterActivity.this).inflate(R.layout.gp_message_card_item, null);

                holder.readImageView = (ImageView) convertView.findViewById(R.id.gp_message_is_read_image_view);
                holder.messageTimeView = (TextView) convertView.findViewById(R.id.gp_message_item_time_view);
                holder.messageContentView = (TextView) convertView.findViewById(R.id.gp_message_item_name_view);
                holder.mainLayout = (LinearLayout) convertView.findViewById(R.id.gp_message_card_layout);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BoxMessageDTO messageDTO = messageList.get(position);
            String dataJson = messageDTO.getTmpData();
            // The card layout keeps the bound message as its tag, next to the holder stored on
            // convertView.
            holder.mainLayout.setTag(messageDTO);
            // tmpData is parsed again every time a row is bound, because no parsed map is kept
            // with the message.
            Map<String, Object> dataMap = convertDataMap(dataJson);
            //需要获取的字段：action、title、content
            String actionStr = (String) dataMap.get("action");
            String titleStr = (String) dataMap.get("title");
            String contentStr = (String) dataMap.get("content");

            // 设置消息内容
            holder.messageContentView.setText(TextUtils.isEmpty(contentStr) ? "" : contentStr);

            // 设置消息时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The pattern gives minute precision on a 24-hour clock, and a new formatter is made
            // for each row bound.
            String dateStr = formatter.format(messageDTO.getCreateTime());
            holder.messageTimeView.setText(TextUtils.isEmpty(dateStr) ? "" : dateStr);
            return convertView;
        }
    }

    /**
     * 消息卡片条目的控件容器
     */
    static class ViewHolder {
        /**
         * Looked up once per inflated row, so getView does not call findViewById again on recycled
         * views.
         */
        public LinearLayout mainLayout;
        public ImageView readImageView;
        public TextView messageTimeView;
        public TextView messageContentView;
    }

}
