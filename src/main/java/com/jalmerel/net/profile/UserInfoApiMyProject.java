/*
 * Requests one page of projects for a given status and turns the reply into ProjectEntity objects.
 * getRequestParams always sends the page number, page size and status. parseResponse wraps
 * Response construction and returns null on a JSONException. On status 0 the Response walks
 * content.projects once, copying each project's fields and its members with status 0. It files
 * each entity both in mList and in either mFinishList or mGoingList.
 */
package com.jalmerel.net.profile;

import com.solrinex.sdk.http.BasicResponse;
import com.solrinex.sdk.http.RequestParams;
import com.jalmerel.entity.MembersEntity;
import com.jalmerel.entity.ProjectEntity;
import com.jalmerel.net.YouyTravelServerAPI;
import com.jalmerel.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoApiMyProject extends YouyTravelServerAPI {

    private static final String RELATIVE_URL = "/project/list";
    private final int mPage;
    private final int mPageSize;
    private final int mStatus;

    /**
     * The values are stored as given and sent unchanged; nothing here checks their range.
     */
    public UserInfoApiMyProject(int page, int pageSize, int status) {
        super(RELATIVE_URL);
        mPage = page;
        mPageSize = pageSize;
        mStatus = status;

    }

    /**
     * 不按状态筛选（status 传 -1），进行中和已结束的项目分别放在 mGoingList 和 mFinishList
     */
    public UserInfoApiMyProject(int page, int pageSize) {
        this(page, pageSize, -1);
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams param = super.getRequestParams();
        param.put("pageNo", mPage);
        param.put("pageSize", mPageSize);
        // Status is always sent, so the two-argument constructor sends -1 rather than leaving the
        // field out.
        param.put("status", mStatus);
        return param;
    }

    @Override
    protected Response parseResponse(JSONObject object) {
        try {
            return new Response(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {
        /**
         * mList holds every parsed project in server order, and mGoingList and mFinishList split
         * the same entity objects, so a change to one entity shows in both lists that hold it.
         */
        public List<ProjectEntity> mList;
        public int mTotalSize;
        public int goOnCount;
        public int finishCount;
        public List<ProjectEntity> mGoingList = new ArrayList<ProjectEntity>();
        public List<ProjectEntity> mFinishList = new ArrayList<ProjectEntity>();
        public Response(JSONObject jsonObject) throws JSONException {
            super(jsonObject);
            LogUtil.i("Orin", "项目列表："+jsonObject.toString());
            if (status == 0) {
                List<MembersEntity> members;
                mList = new ArrayList<ProjectEntity>();
                JSONArray array = jsonObject.optJSONObject("content").optJSONArray("projects");
                // mTotalSize counts only the projects in this page, not a total across pages.
                mTotalSize = array.length();
                for (int i = 0; i < array.length(); i++) {
                    ProjectEntity entity = new ProjectEntity();
                    JSONObject obj = array.optJSONObject(i);
                    // A project without a members array gets no member list set at all, while an
                    // empty array gives an empty list.
                    JSONArray array1 = obj.optJSONArray("members");
                    if (array1 != null) {
                        members = new ArrayList<>();
                        for (int j = 0; j < array1.length(); j++) {
                            JSONObject obj1 = array1.optJSONObject(j);
                            // Only members whose status is 0 are kept; any non-zero status is
                            // skipped, and an absent status reads as 0, so that member is kept.
                            if (obj1.optInt("status") == 0) {
                                MembersEntity mEn = new MembersEntity();
                                mEn.setAvatar(obj1.optString("avatar"));
                                mEn.setUserId(obj1.optInt("userId"));
                                mEn.setRemarkname(obj1.optString("name"));
                                mEn.setRealname(obj1.optString("realname"));
                                members.add(mEn);
                            }
                        }
                        entity.setMembersEntities(members);
                    }
                    entity.setDaily(obj.optBoolean("daily"));
                    entity.setRoleStatus(obj.optInt("roleStatus"));
                    entity.setMemberCount(obj.optInt("memberCount"));
                    entity.setName(obj.optString("name"));
                    entity.setId(obj.optInt("id"));
                    entity.setCreateTime(obj.optString("createTime"));
                    entity.setLastActionDate(obj.optString("lastActionDate"));
                    entity.setNowMemberStatus(obj.optInt("nowMemberStatus"));
                    entity.setStatus(obj.optInt("status"));
                    entity.setOwnerName(obj.optString("ownerName"));
                    entity.setIndexState(obj.optInt("indexState"));
                    entity.setIndexShow(obj.optInt("indexShow"));
                    entity.setWorkType(obj.optString("workType"));
                    // After the entity is added to mList, status 1 sends it to mFinishList and any
                    // other status, including an absent one read as 0, sends it to mGoingList.
                    mList.add(entity);
                    (entity.getStatus() == 1 ? mFinishList : mGoingList).add(entity);
                }
            }
        }
    }
}
