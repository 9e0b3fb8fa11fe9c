/*
 * Loads insurance products and their price options with a GET request. getRequestParams is not
 * overridden here, so the request uses the inherited parameters. On status 0 each entry of
 * "products" becomes a ProductEntity whose child list holds one PriceEntity for each entry of its
 * "prices" array; otherwise productEntities stays null. A JSONException makes parseResponse return
 * null.
 */
package com.jalmerel.net;

import com.solrinex.sdk.http.BasicResponse;
import com.jalmerel.entity.PriceEntity;
import com.jalmerel.entity.ProductEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsuranceTypeApi extends YouyTravelServerAPI {
    private static final String RELATIVE_URL = "/insurance/product";

    public InsuranceTypeApi() {
        super(RELATIVE_URL);
    }

    @Override
    public Response parseResponse(JSONObject response) {
        try {
            return new Response(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public class Response extends BasicResponse {
        public List<ProductEntity> productEntities;

        public Response(JSONObject json) throws JSONException {
            super(json);
            if (status == 0) {
                JSONArray jsonArray = json.optJSONArray("products");
                productEntities = new ArrayList<>();
                JSONObject optJson;
                ProductEntity productEntity;
                for (int i = 0; i < jsonArray.length(); i++) {
                    optJson = jsonArray.optJSONObject(i);
                    productEntity = new ProductEntity();
                    productEntity.setId(optJson.optInt("id"));
                    productEntity.setName(optJson.optString("name"));
                    productEntity.setRemark(optJson.optString("remark"));
                    // Each product gets its own new price list, so price options never carry over
                    // from one product to the next.
                    List<PriceEntity> lists = new ArrayList<>();
                    JSONArray jsonArray1 = optJson.optJSONArray("prices");
                    JSONObject option;
                    PriceEntity entity;
                    // "prices" is read with no null check, so every product needs that array, even
                    // an empty one.
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        option = jsonArray1.optJSONObject(j);
                        entity = new PriceEntity();
                        entity.setId(option.optInt("id"));
                        // amount and price are divided by 100 as doubles: an amount of 9900
                        // becomes 99.0 and a price of 350 becomes 3.5. A missing value yields NaN.
                        entity.setAmount(option.optDouble("amount") / 100);
                        entity.setCreateTime(option.optString("createTime"));
                        entity.setPrice(option.optDouble("price") / 100);
                        entity.setValidityData(option.optInt("validityData"));
                        entity.setValidityName(option.optString("validityName"));
                        entity.setBeginTime(option.optString("beginTime"));
                        entity.setInsProductId(option.optInt("insProductId"));
                        entity.setEndTime(option.optString("endTime"));
                        lists.add(entity);
                    }
                    productEntity.setChild(lists);
                    productEntities.add(productEntity);
                }
            }
        }
    }

    @Override
    protected int getHttpRequestType() {
        return GET_REQUEST;
    }
}
