/*
 * Requests the message list with GET and binds the reply onto message and group entities.
 * getRequestParams passes the inherited parameters through untouched. parseResponse builds the
 * inner Response and yields null if a JSONException escapes it. Response re-parses the org.json
 * reply with fastjson so that whole arrays can be mapped onto entity classes in one call.
 */
package com.jalmerel.net.message;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.DBEntity.MessageEntity;
import com.jalmerel.entity.DBEntity.MessageGroupEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMessageListAPI extends YouyTravelServerAPI{

    private static final String RELATIVE_URL = "/message/list";
    public NewMessageListAPI(){
        super(RELATIVE_URL);
    }
    /**
     * 返回需要发给服务器的参数
     * @return
     */
    @Override
    protected RequestParams getRequestParams(){
        RequestParams params = super.getRequestParams();

        return  params;
    }
    /**从参数响应的JSON中解析出需要的数据的方法**/
    @Override
    protected  Response parseResponse(JSONObject response) {

        try {
            return new NewMessageListAPI.Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
    public  class  Response extends  BasicResponse{
        /**
         * Each list stays null unless status is 0, content exists and the reply holds the matching
         * key, so callers must check both lists for null.
         */
        public List<MessageEntity>messageEntityList;
        public List<MessageGroupEntity> messageGroupEntityList;
        public    Response(JSONObject data) throws JSONException{
            super(data);
            Log.i("Yang", "MESSAGE_LIST接口得到：" + data.toString());
            if(status== 0){
                // Serialising to text and parsing again converts the org.json object to a fastjson
                // one. getJSONObject then gives null when content is absent, which the following
                // check handles.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(data.toString());
                jsonObject = jsonObject.getJSONObject("content");
                if(jsonObject!=null){
                    if(jsonObject.containsKey("messages")){
                        messageEntityList = new ArrayList<>();
                        messageEntityList = JSON.parseArray(jsonObject.getJSONArray("messages").toJSONString(),MessageEntity.class);
                    }
                    if(jsonObject.containsKey("groups")){
                        messageGroupEntityList = new ArrayList<>();
                        messageGroupEntityList = JSON.parseArray(jsonObject.getJSONArray("groups").toJSONString(),MessageGroupEntity.class);
                    }
                }
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
