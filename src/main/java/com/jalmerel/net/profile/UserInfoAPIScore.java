/*
 * Loads the integral task list with a GET to "/integral" and sorts each entry of the reply's
 * "content" array into new-hand or daily tasks. Response is filled only when status is 0. It maps
 * the fields of each entry into a MyTaskEntity and files it by its taskStrategy value. It then
 * concatenates the two lists into infos with all new-hand tasks first. When status is not 0 the
 * three lists stay null.
 */
package com.jalmerel.net.profile;

import android.util.Log;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.entity.MyTaskEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoAPIScore extends YouyTravelServerAPI {
	private static final String RELATIVE_URL = "/integral";

	public UserInfoAPIScore() {
		super(RELATIVE_URL);
	}

	public Response parseResponse(JSONObject obj) throws JSONException {
		try {
			return new Response(obj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected int getHttpRequestType() {
		return GET_REQUEST;
	}

	public class Response extends BasicResponse {

		public List<MyTaskEntity> infos;
		public List<MyTaskEntity> listDaily;
		public List<MyTaskEntity> listNewHand;
		public Response(JSONObject obj) throws JSONException {
			super(obj);
			Log.i("Yang",obj.toString());
			if(status==0){
				JSONArray rows = obj.optJSONArray("content");
				infos = new ArrayList<MyTaskEntity>();
				listDaily = new ArrayList<MyTaskEntity>(); //每日任务
				listNewHand = new ArrayList<MyTaskEntity>(); //新手任务
				// Each index of the array becomes exactly one entity, and entries keep their
				// server order within their own list.
				for (int i = 0; i < rows.length(); i++) {
					JSONObject product = rows.optJSONObject(i);
					MyTaskEntity mmTaskEntity = new MyTaskEntity();
					mmTaskEntity.setCreateTime(product.optString("createTime"));
					mmTaskEntity.setId(product.optInt("id"));
					mmTaskEntity.setIntegralString(product.optString("integralString"));
					mmTaskEntity.setIntegralType(product.optInt("integralType"));
					mmTaskEntity.setName(product.optString("name"));
					mmTaskEntity.setProcessType(product.optInt("processType"));
					mmTaskEntity.setSort(product.optInt("sort"));
					mmTaskEntity.setStatus(product.optInt("status")); //任务状态
					mmTaskEntity.setTaskStrategy(product.optInt("taskStrategy")); //任务来源策略
					mmTaskEntity.setTaskStaus(product.optInt("taskStaus"));
					mmTaskEntity.setUserId(product.optInt("userId"));
					mmTaskEntity.setValidateType(product.optInt("validateType"));

					mmTaskEntity.setActualNum(product.optInt("actualNum"));

					mmTaskEntity.setTargetNum(product.optInt("targetNum"));

					mmTaskEntity.setDesc(product.optString("desc"));
					mmTaskEntity.setUrl(product.optString("url"));


					// A missing taskStrategy reads as 0 through optInt and so lands in
					// listNewHand; every other value goes to listDaily.
					if(product.optInt("taskStrategy")==0){

						listNewHand.add(mmTaskEntity);

					}else{

						listDaily.add(mmTaskEntity);
					}

				}

				// Order matters: for server entries [daily A, new-hand B, daily C], infos becomes
				// [B, A, C].
				infos.addAll(listNewHand);
				infos.addAll(listDaily);
				
			}
		}

	}
}
