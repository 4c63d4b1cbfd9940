/*
 * Describes the request that uploads a list of user ids to the upBind endpoint, adding a "uids"
 * parameter on top of the base request parameters.
 */
package com.callaren.ysdk.entity;

import android.content.Context;

import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.utils.MrRequestMap;

public class RequestUpBindData extends RequestData {

    public static final String LOGIN_DOMAIN = "https://api.sdkhost.example/sdk/";
    public static final String up_bind_url = LOGIN_DOMAIN + "?ct=user&ac=upBind";
    private String uids;

    public RequestUpBindData(Context context, String uids) {
        super(context);
        this.uids = uids;
    }

    @Override
    public MrRequestMap buildRequestParams() {
        MrRequestMap map = super.buildRequestParams();
        // uids is sent exactly as given, for example "11,22," as built by the success layout.
        map.put("uids", uids);
        return map;
    }

    @Override
    public String getRequestUrl() {
        return up_bind_url;
    }
}
