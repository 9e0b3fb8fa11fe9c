/*
 * Requests /project/detailNew for one project id and turns the reply into a ProjectDetailEntity
 * holding the project summary, the money totals and the member list. No request type is
 * overridden, so the base class default applies. The Response constructor does all the parsing in
 * order: the top-level daily flag, then the content object for the project fields, then
 * content.members for each MembersEntity. parseResponse prints and swallows JSONException and
 * returns null.
 */
package com.jalmerel.net.project;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectDetailEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取项目的详情
 */
public class InfoAPIProjectDetail extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/project/detailNew";

    private int mProjectId;

    public InfoAPIProjectDetail(int projectId) {
        super(RELATIVE_URL);
        mProjectId = projectId;
    }


    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = super.getRequestParams();
        // The id is sent as a decimal string, so 42 becomes "42", whereas the other calls put the
        // int directly.
        params.put("projectId", Integer.toString(mProjectId));
        return params;
    }

    @Override
    protected Response parseResponse(JSONObject body) {
        try {
            return new Response(body);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    public class Response extends BasicResponse {
        public ProjectDetailEntity mDetail;
        public int totalBill;

        public Response(JSONObject body) throws JSONException {
            super(body);
            if (status == 0) {
                LogUtil.i("Taylor", "项目明细：" + body.toString());
                mDetail = new ProjectDetailEntity();
                // daily is read from the top level of the body, not from content, and optBoolean
                // gives false when it is absent.
                mDetail.setDaily(body.optBoolean("daily"));
                // Unlike the opt calls, getJSONObject, getInt and getString throw JSONException
                // when content, id or name is missing. parseResponse then returns null instead of
                // a partly filled detail.
                JSONObject project = body.getJSONObject("content");
                // proBillSum is stored only in totalBill on the Response, not in mDetail, and
                // optInt gives 0 when it is absent.
                totalBill=project.optInt("proBillSum");
                ProjectEntity entity = new ProjectEntity();
                entity.setId(project.getInt("id"));
                entity.setName(project.getString("name"));
                // memberCount is stored twice, once on the ProjectEntity and once on mDetail, both
                // from the same key.
                entity.setMemberCount(project.optInt("memberCount"));
                mDetail.setMemberCount(project.optInt("memberCount"));
                mDetail.setBillIncomeSum(project.optLong("billIncomeSum"));
                mDetail.setBillPaySum(project.optLong("billPaySum"));
                mDetail.setOrderTransferSum(project.optLong("orderTransferSum"));
                entity.setCreateTime(project.optString("createTime"));
                entity.setUnitName(project.optString("unitName"));
                entity.setStatus(project.optInt("status"));
                entity.setUserId(project.optInt("userId"));
                entity.setRealName(project.optString("realname"));
                mDetail.setProject(entity);

                // members sits inside content, and the loop reads its length directly, so a
                // status-0 reply is expected to carry this array with one object per element.
                JSONArray array = project.optJSONArray("members");
                List<MembersEntity> members = new ArrayList<MembersEntity>();
                int length = array.length();
                for (int i = 0; i < length; i++) {
                    MembersEntity membersEntity = new MembersEntity();
                    JSONObject object = array.getJSONObject(i);
                    membersEntity.setRealname(object.optString("realname"));
                    membersEntity.setAvatar(object.optString("avatar"));
                    // Per-member totals come from the keys totalManhour, totalPay and
                    // totalManhourDays, while pay and weekremind are read as they are. A missing
                    // key becomes 0 or "".
                    membersEntity.setManhour(object.optInt("totalManhour"));
                    membersEntity.setWeekremind(object.optInt("weekremind"));
                    membersEntity.setBill(object.optInt("totalPay"));
                    membersEntity.setPay(object.optInt("pay"));
                    membersEntity.setId(object.optInt("id"));
                    membersEntity.setProjectId(object.optString("projectId"));
                    membersEntity.setStatus(object.optInt("status"));
                    membersEntity.setUserId(object.optInt("userId"));
                    membersEntity.setDays(object.optInt("totalManhourDays"));
                    membersEntity.setMobile(object.optString("mobile"));
                    membersEntity.setOtfpayAndincome(object.optLong("otfpayAndincome"));
                    membersEntity.setBillpayAndincome(object.optLong("billpayAndincome"));
                    // The member's name key feeds setRemarkname, while realname feeds setRealname,
                    // so the two values are kept separate here.
                    membersEntity.setRemarkname(object.optString("name"));
                    membersEntity.setType(object.optInt("type"));
                    members.add(membersEntity);
                }
                mDetail.setMembers(members);
            }
        }
    }
}
