/*
 * Fetches the saved bank cards with a GET that adds no parameters, and parses the "content" array
 * into BankEntity objects. Response logs the raw JSON, then builds the list, dropping any card
 * whose id is 0 after showing a short toast.
 */
package com.jalmerel.net.transfer;

import android.widget.Toast;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.WorkingHoursApp;
import com.jalmerel.entity.BankEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIBankCardList extends YouyTravelServerAPI {
	private static final String RELATIVE_URL="/user/bank/list";

	public InfoAPIBankCardList() {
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


	@Override
	protected int getHttpRequestType() {
		// GET
		return GET_REQUEST;
	}

	public class Response extends BasicResponse {
		public List<BankEntity> mList;
	

		public Response(JSONObject jsonobj) throws JSONException {
			super(jsonobj);
			LogUtil.i("Kestrel", jsonobj.toString());
			if(status==0){
				mList=new ArrayList<BankEntity>();
				JSONArray jsonArray=jsonobj.optJSONArray("content");
				// Entries with id 0 are skipped, so mList can be shorter than the array: three
				// entries whose second has id 0 yield a list of two.
				for(int i=0;i<jsonArray.length();i++){
					BankEntity bankEntity=new BankEntity();
					JSONObject opt = jsonArray.optJSONObject(i);
					int id=opt.optInt("id");
					if(id==0){
						// The toast takes the application instance as its context.
						Toast.makeText(WorkingHoursApp.getInst(), "银行ID = 0", Toast.LENGTH_SHORT).show();
						continue;
					}
					
					bankEntity.setId(opt.optInt("id"));
					bankEntity.setType(opt.optInt("type"));
					bankEntity.setCard(opt.optString("card"));
					bankEntity.setBank(opt.optString("bankName"));
					bankEntity.setAvatar(opt.optString("avatar"));
					mList.add(bankEntity);
				}
				
			}
		}
	}
}
