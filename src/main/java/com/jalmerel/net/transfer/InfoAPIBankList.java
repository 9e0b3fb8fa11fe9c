/*
 * Loads the list of banks and maps each element of "banks" into a BankType built from its id,
 * name, avatar and bankIden strings. Neither request parameters nor request type are overridden,
 * so both come from YouyTravelServerAPI.
 */
package com.jalmerel.net.transfer;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.entity.BankType;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIBankList extends YouyTravelServerAPI {
	private static final String RELATIVE_URL="/banklists";

	public InfoAPIBankList() {
		super(RELATIVE_URL);
	
	}

	@Override
	protected Response parseResponse(JSONObject jsonObject) {
		Response resp = null;
		try {
			resp = new Response(jsonObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resp;
	}

	public class Response extends BasicResponse {
		public List<BankType> mList;
	

		public Response(JSONObject jsonobj) throws JSONException {
			super(jsonobj);
			if(status==0){
				mList=new ArrayList<BankType>();
				JSONArray jsonArray=jsonobj.optJSONArray("banks");
				for(int i=0;i<jsonArray.length();i++){
					// getJSONObject throws on a non-object element. The exception leaves the
					// constructor, parseResponse returns null, and entries already read are
					// discarded.
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String id = jsonObject.optString("id");
					String name = jsonObject.optString("name");
					String avatar = jsonObject.optString("avatar");
					String bankIden = jsonObject.optString("bankIden");
					BankType bankType=new BankType(id, name, avatar, bankIden);
					mList.add(bankType);
				}
			}
		}
	}
}
