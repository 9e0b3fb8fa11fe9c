/*
 * Fetches one page of comments for a moment with a GET, putting the content id in the path and
 * page and limit in the query. Because the constructor appends contentId to the relative URL, each
 * instance targets exactly one moment. getRequestParams adds the paging values to the base
 * parameters. Response reparses the reply with fastjson and maps the data array onto
 * FindCommentEntity beans, and parseResponse returns null on JSONException.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.FindCommentEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function : 动态评论
 */

public class FindContentCommentIdAPI extends YouyTravelServerAPI {

    /**
     * 相对路径URL
     */
    private final static String RELATIVE_URL = "/topic/content/comment/";

    private int page;
    private int limit;

    public FindContentCommentIdAPI(long contentId, int page, int limit) {
        // contentId becomes part of the path, e.g. 42 gives "/topic/content/comment/42"; it is not
        // stored as a field.
        super(RELATIVE_URL + contentId);
        this.page = page;
        this.limit = limit;
    }

    /**
     * 分页参数
     */
    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        params.put("page",page);
        params.put("limit",limit);
        return params;
    }


    /**
     * @param result 服务器的内容输出
     */
    @Override
    protected Response parseResponse(JSONObject result) {
        try {
            return new Response(result);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }

    public class Response extends BasicResponse {

        public List<FindCommentEntity> findCommentEntities;
        public int count;

        public Response(JSONObject json) throws JSONException {
            super(json);
            Log.i("Yang", "得到" + json.toString());
            if (this.status == 0) {
                // Starts with an empty list, so a zero count still leaves findCommentEntities
                // non-null on status 0.
                findCommentEntities = new ArrayList<>();
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                count = jsonObject.getInteger("count");
                // count decides whether data is mapped at all. With count 0 the data array is not
                // read and the list stays empty.
                if (count != 0) {
                    findCommentEntities = JSON.parseArray(jsonArray.toJSONString(), FindCommentEntity.class);
                }
            }
        }
    }


}
