/*
 * Uploads the pictures for a new moment as a POST with one file part per path, and returns what
 * the server reports for each stored image. getRequestParams walks mFilePaths in order, derives a
 * unique key for each file and puts the File into the params. parseResponse builds the Response,
 * which on status 0 maps the content array onto FindImageEntity beans through fastjson; a
 * JSONException makes it return null.
 */
package com.jalmerel.net.find;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.FindImageEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function : 发现模块，具体动态发布图片上传
 */

public class FindContentFilesAPI extends YouyTravelServerAPI {

    /**
     * 相对路径URL
     */
    private final static String RELATIVE_URL = "/topic/content/files";


    /**
     * The constructor keeps the caller's list itself, not a copy.
     */
    private ArrayList<String> mFilePaths;


    public FindContentFilesAPI(ArrayList<String> mFilePaths) {
        super(RELATIVE_URL);
        this.mFilePaths = mFilePaths;
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();

        // Keys used so far. Set.add returns false on a repeat, and that drives the renaming loop
        // below.
        Set<String> usedKeys = new HashSet<>();
        for (int i = 0; i < mFilePaths.size(); i++) {
            try {
                File file = new File(mFilePaths.get(i));
                // Each file's own name is its key; a name already used gets the index as a prefix.
                String key = file.getName();
                // Each repeat prefixes the current index once more. For example, two paths ending
                // in a.jpg give the keys a.jpg and 1_a.jpg, and if 1_a.jpg were also taken the
                // second becomes 1_1_a.jpg.
                while (!usedKeys.add(key)) {
                    key = i + "_" + key;
                }
                params.put(key, file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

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
        return POST_REQUEST;
    }

    public class Response extends BasicResponse {

        public List<FindImageEntity> imgs;
        public Response(JSONObject json) throws JSONException {
            super(json);
            Log.i("Yang", "上传成功得到"+  json.toString());
            if (this.status == 0) {
                imgs = new ArrayList<>();
                // The reply is reparsed by fastjson so the content array can be mapped straight
                // onto FindImageEntity.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(json.toString());
                JSONArray jsonArray = jsonObject.getJSONArray("content");
                imgs = JSON.parseArray(jsonArray.toJSONString(), FindImageEntity.class);
            }
        }
    }


}
