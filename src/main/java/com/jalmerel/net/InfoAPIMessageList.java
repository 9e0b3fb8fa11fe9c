/*
 * Loads one page of user messages with a GET, sending pageNo and pageSize as decimal strings. When
 * status is 0 the Response reads totalCount and the messages array from content and builds one
 * MessageEntity per element. Each message also carries a ToParamsEntity parsed from a JSON string
 * nested in its toParams field. A malformed toParams string throws JSONException, and
 * parseResponse then returns null for the whole page.
 */
package com.jalmerel.net;

import android.text.TextUtils;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MessageEntity;
import com.jalmerel.entity.ToParamsEntity;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息列表
 */
public class InfoAPIMessageList extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/user/message";
    /**
     * Final fields, so one instance describes one fixed page request.
     */
    private final int pageNo;
    private final int pageSize;

    /**
     * 构造方法
     *
     * @param pageNo pageNo
     */
    public InfoAPIMessageList(int pageNo, int pageSize) {
        super(RELATIVE_URL);
        this.pageNo = pageNo;
        this.pageSize = pageSize;
    }

    /**
     * 设置http请求参数
     */
    @Override
    protected RequestParams getRequestParams() {

        RequestParams params = super.getRequestParams();
        // Numbers go out as text: page 2 with a size of 20 sends pageNo 2 and pageSize 20 as
        // strings.
        params.put("pageNo", Integer.toString(pageNo));
        params.put("pageSize", Integer.toString(pageSize));
        return params;
    }

    /**
     * 重写该方法，用于处理服务器返回的结果
     *
     * @param response JSONObject
     */
    @Override
    protected Response parseResponse(JSONObject response) {
        try {
            return new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {
        /**
         * The total message count from totalCount, not the size of this page.
         */
        public int mTotalSize;

        /**
         * Null unless status is 0, and in that case content and its messages array must both be
         * present.
         */
        public List<MessageEntity> messageList;

        public Response(JSONObject response) throws JSONException {
            super(response);
            LogUtil.i("Rowan", response.toString());
            // status值为0时才有数据
            if (status == 0) {
                messageList = new ArrayList<MessageEntity>();
                JSONObject content = response.optJSONObject("content");
                JSONArray array = content.optJSONArray("messages");
                JSONObject obj;
                MessageEntity entity;
                mTotalSize = content.optInt("totalCount");
                for (int i = 0; i < array.length(); i++) {
                    entity = new MessageEntity();
                    obj = array.optJSONObject(i);
                    // Created for every message, so setToParams never receives null, even when a
                    // message has no toParams.
                    ToParamsEntity toParamsEntity = new ToParamsEntity();
                    entity.setId(obj.optInt("id"));
                    entity.setMsgType(obj.optInt("msgType"));
                    entity.setMessagestring(obj.optString("messagestring"));
                    entity.setSendtime(obj.optString("sendtime"));
                    entity.setTitle(obj.optString("title"));
                    entity.setTopictype(obj.optString("topictype"));
                    entity.setActivityurl(obj.optString("activityurl"));

                    // toParams holds a JSON object encoded as a string, so it is read as a string
                    // and parsed again. An absent or empty value skips parsing and leaves the
                    // entity with its default fields.
                    if(!TextUtils.isEmpty(obj.optString("toParams"))){
                        // Throws JSONException on malformed text, which escapes the constructor
                        // and turns the whole page into a null result.
                        JSONObject toParams = new JSONObject(obj.optString("toParams"));
                        toParamsEntity.setAvatar(toParams.optString("avatar"));
                        toParamsEntity.setUserId(toParams.optInt("userId"));
                        // projectId is read as an int here, while the work-hour requests send
                        // project ids as strings.
                        toParamsEntity.setProjectId(toParams.optInt("projectId"));
                        toParamsEntity.setDate(toParams.optString("date"));
                        toParamsEntity.setId(toParams.optInt("id"));
                    }
                    entity.setToParams(toParamsEntity);

                    messageList.add(entity);
                }
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
