/*
 * Parses projects with their members from the "projects" array. No parameters are added, and the
 * request type is the base class default. Each element yields a TransferProjectEntity that pairs a
 * ProjectEntity built from "project" with MembersEntity objects built from "members". The array
 * and the project id and name are read with getJSONArray, getInt and getString, which throw
 * JSONException when a value is missing; parseResponse then returns null.
 */
package com.jalmerel.net.transfer;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.entity.TransferProjectEntity;
import com.jalmerel.net.YouyTravelServerAPI;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InfoAPIOrderDetail extends YouyTravelServerAPI {
	private static final String RELATIVE_URL="/cashlog/detail";

	public InfoAPIOrderDetail() {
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
		public List<TransferProjectEntity> mList;

		public Response(JSONObject jsonobj) throws JSONException {
			super(jsonobj);
			if(status==0){
				JSONArray array = jsonobj.getJSONArray("projects");
				mList=new ArrayList<TransferProjectEntity>();
				for(int i=0;i<array.length();i++){
					TransferProjectEntity  projectEntity=new TransferProjectEntity();
					JSONObject opt = array.getJSONObject(i);
					JSONObject projectObj = opt.optJSONObject("project");
					ProjectEntity project=new ProjectEntity();
					project.setId(projectObj.getInt("id"));
					project.setName( projectObj.getString("name"));
					
					JSONArray jsonArray = opt.optJSONArray("members");
					List<MembersEntity> memberList=new ArrayList<MembersEntity>();
					// Member fields use the opt getters, so missing values become "" or 0 instead
					// of failing.
					for(int j=0;j<jsonArray.length();j++){
						JSONObject optJSONObject = jsonArray.optJSONObject(j);
						MembersEntity memberEntity=new MembersEntity();
						memberEntity.setRealname(optJSONObject.optString("realname"));
						memberEntity.setAvatar(optJSONObject.optString("avatar"));
						memberEntity.setManhour(optJSONObject.optInt("manhour"));
						memberEntity.setPay(optJSONObject.optInt("pay"));
						memberEntity.setId(optJSONObject.optInt("id"));
						memberEntity.setUserId(optJSONObject.optInt("userId"));
						memberEntity.setMobile(optJSONObject.optString("mobile"));
						// The project is built before its members, so each member can carry the
						// project id as a string; id 12 becomes "12".
						memberEntity.setProjectId(String.valueOf(project.getId()));
						memberList.add(memberEntity);
					}
					projectEntity.setProjectEntity(project);
					projectEntity.setMembersEntityList(memberList);
					mList.add(projectEntity);
				}
				
			}
		}
	}
}
