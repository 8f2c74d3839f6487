/*
 * Stores one incoming box message. The message data is serialized to JSON, parsed into a
 * BoxMessage, and its header and template are written to two tables; after that the message-box
 * red dot is set. The header becomes a conversation row, found by conversation id plus current
 * user id, then updated in place or inserted. The template becomes a detail row keyed by the
 * message id. Both DAOs come from the application's DAO session when the handler is constructed.
 */
package com.milavan.station.pie.cdss.message.submsg;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.milavan.station.pie.cdss.message.CDSSMessage;
import com.milavan.station.pie.init.GrabPieApplication;
import com.milavan.station.pie.net.dto.cdssdto.BoxMessageDTO;
import com.milavan.station.pie.net.dto.cdssdto.BoxMessageDTODao;
import com.milavan.station.pie.net.dto.cdssdto.BoxMsgConversationDTO;
import com.milavan.station.pie.net.dto.cdssdto.BoxMsgConversationDTODao;
import com.milavan.station.pie.utils.MessageBoxRedDotUtil;
import com.taobao.login4android.Login;

import de.greenrobot.dao.query.Query;

import java.util.Date;
import java.util.List;

public class BoxMessageHander implements SubMessageHander {

    public static String BOX_MESSAGE_KEY = "123";

    private Handler mMainHandler = new Handler(GrabPieApplication.application.getMainLooper());

    /**
     * These field initializers call GrabPieApplication.getDaoSession(), so the application's
     * session must exist before this handler is instantiated.
     */
    private BoxMessageDTODao        boxMessageDao        = GrabPieApplication.getDaoSession().getBoxMessageDTODao();
    private BoxMsgConversationDTODao boxMsgConversationDao = GrabPieApplication.getDaoSession().getBoxMsgConversationDTODao();

    @Override
    public void hander(CDSSMessage message) {
        if (message != null) {

            JSONObject data = message.getData();
            String jsonData = data.toJSONString();

            // An empty string is only logged. Parsing still runs, and the checks below decide
            // whether anything is stored.
            if(TextUtils.isEmpty(jsonData)){
                Log.e("CDSS_MESSAGE_HANDER", "jsonData is null");
            }

            Log.d("CDSS_MESSAGE_HANDER", "box message json" + jsonData);

            BoxMessage boxMessage = JSON.parseObject(jsonData, BoxMessage.class);
            // Without a header or a template nothing is stored, neither row.
            if(boxMessage != null && boxMessage.getHeader() != null && boxMessage.getTmp() != null) {

                BoxHeaderInfo headerInfo = boxMessage.getHeader();
                BoxTemplateInfo templateInfo = boxMessage.getTmp();

                String currentUserId = Login.getUserId();

                //将BoxHeaderInfo存到 msgConversation表
                BoxMsgConversationDTO boxMsgConversation = new BoxMsgConversationDTO();
                boxMsgConversation.setBizType(headerInfo.getBizType());
                boxMsgConversation.setAction(headerInfo.getAction());
                boxMsgConversation.setConversationId(headerInfo.getConversationId());
                boxMsgConversation.setIcon(headerInfo.getIcon());
                boxMsgConversation.setIsTop(false);
                boxMsgConversation.setTitle(headerInfo.getTitle());

                Date msgDate ;
                // A send time that is null, zero or negative falls back to the current time, so 0
                // gives now. The same Date is used for lastMsgTime and for the detail row's
                // createTime.
                if(message.getSendTime() != null && message.getSendTime() > 0) {
                    msgDate = new Date(message.getSendTime());
                }else {
                    msgDate = new Date();
                }
                boxMsgConversation.setLastMsgTime(msgDate);
                boxMsgConversation.setUserId(Login.getUserId());
                boxMsgConversation.setSummary(headerInfo.getSummary());

                // The unread count is set to 1, not incremented. The update below writes this
                // whole new object over the existing row, so a prior unread count and isTop value
                // are replaced.
                boxMsgConversation.setUnReadCount(1);
                Query<BoxMsgConversationDTO> query = boxMsgConversationDao
                        .queryBuilder()
                        .where(BoxMsgConversationDTODao.Properties.ConversationId.eq(boxMsgConversation.getConversationId()),
                                BoxMsgConversationDTODao.Properties.UserId.eq(currentUserId))
                        .build();
                List<BoxMsgConversationDTO> conversationList = query.list();
                // Only the first matching row is reused. Its id is copied onto the new object so
                // that update targets that row.
                if(conversationList != null && !conversationList.isEmpty()) {
                    BoxMsgConversationDTO updateConversation = conversationList.get(0);
                    boxMsgConversation.setId(updateConversation.getId());
                    boxMsgConversationDao.update(boxMsgConversation);
                }else {
                    boxMsgConversationDao.insert(boxMsgConversation);
                }


                //将TemplateInfo存到MsgDetail表
                BoxMessageDTO boxMessageDTO = new BoxMessageDTO();
                // The message id is the detail row's key, so insertOrReplace turns a redelivered
                // message into an overwrite instead of a second row.
                boxMessageDTO.setId(message.getMsgId());
                boxMessageDTO.setUserId(currentUserId);
                boxMessageDTO.setConversationId(headerInfo.getConversationId());
                boxMessageDTO.setCreateTime(msgDate);
                boxMessageDTO.setIsDelete(false);
                boxMessageDTO.setTmpId(templateInfo.getTmpId());
                boxMessageDTO.setTmpData(templateInfo.getData());
                boxMessageDao.insertOrReplace(boxMessageDTO);

                // Runs only after both writes have returned; an exception from either leaves the
                // red dot unchanged.
                MessageBoxRedDotUtil.markNewMessage(true);
            }else{
                Log.e("CDSS_MESSAGE_HANDER", "boxMessage is null");
            }
        }
    }

}
