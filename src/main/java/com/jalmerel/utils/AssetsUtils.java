/*
 * Loads a city hierarchy from the bundled city.json asset and turns it into ChildEntity lists and
 * name arrays for the levels of a picker. A caller gets the single instance, calls getAllCity for
 * the raw JSON, passes that to parseCityList, and then passes the returned list to the
 * getAll...Name methods, which index into it by position. The instance keeps the last loaded JSON
 * and parsed list in fields, while the static context is replaced on every getInstance call.
 */
package com.jalmerel.utils;

import android.content.Context;

import com.jalmerel.entity.ChildEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AssetsUtils {
    private static AssetsUtils assetsUtils;
    private static Context context;

    private JSONObject mJsonObj;
    private List<ChildEntity> mCity;

    private AssetsUtils() {
    }

    /**
     * 单例模式
     */
    public static AssetsUtils getInstance(Context con) {
        // The application context is stored rather than the caller's, so the static field does not
        // hold on to an activity; it is overwritten on each call even though the instance is
        // created only once.
        context = con.getApplicationContext();
        if (assetsUtils == null) {
            assetsUtils = new AssetsUtils();
        }
        return assetsUtils;
    }

    /**
     * 从 assets 文件夹中获取全部城市json数据
     */
    public JSONObject getAllCity() {
        try {
            // The asset is read as text in 20-character chunks and then parsed in one go. On an IO
            // or JSON error the trace is printed and the method returns whatever mJsonObj held
            // before, which is null if no load has yet succeeded.
            InputStream is = context.getAssets().open(
                    "city.json");
            StringBuffer sb = new StringBuffer();
            InputStreamReader isr = new InputStreamReader(is);
            char[] buf = new char[20];
            int len = isr.read(buf);
            while (len != -1) {
                sb.append(new String(buf, 0, len));
                len = isr.read(buf);
            }
            mJsonObj = new JSONObject(sb.toString());
            is.close();
            isr.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mJsonObj;
    }



    /**
     * json数据解析，判断某个城市是否已开服
     * @param json 全部城市json数据
     * @param showAll 是否显示尚未开通城市 false：只显示已开通城市；true显示全部城市
     */
    public List<ChildEntity> parseCityList(JSONObject json, boolean showAll) {
        // Each top-level entry becomes an entity with its childDatas list. Only the second level
        // is filtered, so a top-level entry is kept even when it is disabled or all its children
        // are filtered out.
        JSONArray jarray = json.optJSONArray("city");
        mCity = new ArrayList<ChildEntity>();
        for (int i = 0; i < jarray.length(); i++) {
            JSONObject itemObj = jarray.optJSONObject(i);
            ChildEntity entity = new ChildEntity();
            entity.setId(itemObj.optString("id"));
            entity.setName(itemObj.optString("name"));
            entity.setParentId(itemObj.optString("parentid"));
            entity.setEnabled(itemObj.optInt("isenabled"));
            JSONArray jarr = itemObj.optJSONArray("childDatas");
            List<ChildEntity> datas = new ArrayList<ChildEntity>();
            for (int j = 0; j < jarr.length(); j++) {
                JSONObject obj = jarr.optJSONObject(j);
                ChildEntity e = new ChildEntity();
                e.setId(obj.optString("id"));
                e.setName(obj.optString("name"));
                e.setParentId(obj.optString("parentid"));
                e.setEnabled(obj.optInt("isenabled"));
                // An isenabled of 0 marks a closed entry: with showAll false such a child is
                // dropped, and any other value keeps it.
                if (showAll || obj.optInt("isenabled") != 0) {
                    datas.add(e);
                }
            }
            entity.setChildDatas(datas);
            mCity.add(entity);
        }
        return mCity;
    }


    public String[] getAllFirstName(List<ChildEntity> mCity) {
        String[] rs = null;
        // An empty list yields null rather than an empty array.
        if (mCity.size() != 0) {
            rs = new String[mCity.size()];
        }
        for (int i = 0; i < mCity.size(); i++) {
            rs[i] = mCity.get(i).getName();
        }
        return rs;
    }

    public String[] getAllSecondName(List<ChildEntity> mCity, int itemID) {
        String[] rs = null;
        if (mCity.size() != 0) {
            rs = new String[mCity.get(itemID).getChildDatas().size()];
        }
        for (int i = 0; i < mCity.get(itemID).getChildDatas().size(); i++) {
            rs[i] = mCity.get(itemID).getChildDatas().get(i).getName();
        }
        return rs;
    }

    public String[] getAllThirdName(List<ChildEntity> mCity, int subItemID, int subSubItemID) {
        String[] rs = null;
        if (mCity.size() != 0) {
            rs = new String[mCity.get(subItemID).getChildDatas().get(subSubItemID).getChildDatas().size()];
        }
        for (int i = 0; i < mCity.get(subItemID).getChildDatas().get(subSubItemID).getChildDatas().size(); i++) {
            rs[i] = mCity.get(subItemID).getChildDatas().get(subSubItemID).getChildDatas().get(i).getName();
        }
        return rs;
    }

}
