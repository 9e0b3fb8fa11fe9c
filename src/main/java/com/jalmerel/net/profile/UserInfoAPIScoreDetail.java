/*
 * Pages through integral history with a GET to "/integral/detail", sending pageNo and pageSize. On
 * status 0 the Response reads content.totalCount and content.map, whose keys are used as dates and
 * each hold an array of records. Each record becomes a MyScoreDetailEntity tagged with its key.
 * The per-key lists go into a TreeMap ordered by descending key and are then stored in mEntity.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MyScoreDetailEntity;
import com.jalmerel.entity.ScoreDetailMapEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIScoreDetail extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/integral/detail";
	private int pageSize;
	private int pageNo;
	/**
	 * The constructor takes pageNo first, then pageSize, the reverse of the field declaration
	 * order.
	 */
	public UserInfoAPIScoreDetail(int pageNo,int pageSize) {
		super(RELATIVE_URL);
		this.pageSize =pageSize;
		this.pageNo =pageNo;
	}

	public Response parseResponse(JSONObject obj) throws JSONException {
		try {
			return new Response(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected RequestParams getRequestParams() {
		RequestParams params = super.getRequestParams();
		params.put("pageSize", pageSize);
		params.put("pageNo", pageNo);
		return params;
	}

	@Override
	protected int getHttpRequestType() {
		return GET_REQUEST;
	}
	
	

	public class Response extends BasicResponse {

		public List<MyScoreDetailEntity> list;
		public ScoreDetailMapEntity mEntity;
		public Response(JSONObject obj) throws JSONException {
			super(obj);
			LogUtil.i("Yang", obj.toString());
			if(status==0){
				JSONObject map = obj.optJSONObject("content");
				list = new ArrayList<MyScoreDetailEntity>();
				mEntity  = new ScoreDetailMapEntity();
				mEntity.setTotalCount(map.optInt("totalCount"));


				//降序排序（TreeMap 默认按照升序排序）
				TreeMap<String,List<MyScoreDetailEntity>> totleMap = new TreeMap<String,List<MyScoreDetailEntity>>(new Comparator<String>(){
					@Override
					public int compare(String o1, String o2) {
						// Negating compareTo reverses the natural string order, so keys "a" and
						// "b" iterate as b then a; keys are compared as plain strings, not parsed.
						return -o1.compareTo(o2);
					}});

				JSONObject map1 = map.optJSONObject("map");
				Iterator<String> keys = map1.keys();
				String key = "";
				while (keys.hasNext()) {
					key = keys.next();
					// getJSONArray, unlike the opt calls, throws JSONException when a key's value
					// is not an array, and parseResponse then returns null for the whole page.
					JSONArray mm = map1.getJSONArray(key);
					List<MyScoreDetailEntity> mmmList = new ArrayList<>();
					for (int i = 0; i < mm.length(); i++) {
						MyScoreDetailEntity mmEntity = new MyScoreDetailEntity();
						JSONObject mg = mm.optJSONObject(i);
						mmEntity.setDate(key);
						mmEntity.setRemark(mg.optString("remark"));
						mmEntity.setIntegral(mg.optInt("integral"));
						mmmList.add(mmEntity);

					}
					// A JSON object cannot repeat a key, so each key's list is put exactly once.
					totleMap.put(key,mmmList);
 				}


				mEntity.setMonths(totleMap);

			}
		}


	}
}
