/*
 * Fetches one page of social-security payment records with a GET and turns each element of
 * "asslist" into a PayRecordEntity. pageNo and pageSize are the only request parameters.
 */
package com.jalmerel.net.transfer;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.PayRecordEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPISheBaoList extends YouyTravelServerAPI {
	private static final String RELATIVE_URL="/ass/list";
	private static final String TAG="InfoAPISheBaoList";
	
	private int pageNo;
	
	private int pageSize;
	

	

	public InfoAPISheBaoList(int pageNo,int pageSize) {
		super(RELATIVE_URL);
		this.pageNo=pageNo;
		this.pageSize=pageSize;
	
	}

	@Override
	protected RequestParams getRequestParams() {
		// A fresh RequestParams is used instead of super.getRequestParams(), so only the two
		// paging values are sent and nothing the base class would add.
		RequestParams params = new RequestParams();
		params.put("pageNo", pageNo);
		params.put("pageSize", pageSize);
		return params;
	}


	@Override
	public Response parseResponse(JSONObject jsonObject) {
		Response resp = null;
		try {
			resp = new Response(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}

	@Override
	protected int getHttpRequestType() {
		// GET
		return GET_REQUEST;
	}

	public class Response extends BasicResponse {
		public List<PayRecordEntity> list;
	
		public Response(JSONObject jsonobj) throws JSONException {
			super(jsonobj);
			if(status==0){
				list=new ArrayList<PayRecordEntity>();
				JSONArray jsonArray=jsonobj.optJSONArray("asslist");
				for(int i=0;i<jsonArray.length();i++){
					// getJSONObject throws on a non-object element, which makes parseResponse
					// return null for the whole page.
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					PayRecordEntity entity=new PayRecordEntity();
					entity.setId(jsonObject.optInt("id"));
					entity.setName(jsonObject.optString("name"));
					entity.setIdCard(jsonObject.optString("idcard"));
					// payprice is kept as a string and not converted to a number.
					entity.setPrice(jsonObject.optString("payprice"));
					entity.setDate(jsonObject.optString("paymentDate"));
					entity.setStatus(jsonObject.optInt("status"));
					// The address joins province and city with a tab: "A" and "B" give "A\tB".
					// When both are missing, optString yields "" for each, leaving just "\t".
					entity.setAddress(jsonObject.optString("province")+"\t"+jsonObject.optString("city"));
					list.add(entity);
				}
				
			}
		}
	}
}
