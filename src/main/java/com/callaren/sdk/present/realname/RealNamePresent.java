/*
 * Presenter for real-name verification: authenticate builds a RealNameRequest from the user id and
 * the three inputs, then starts LoadingPresent's load, and createViewModel wraps that stored
 * request in a RealNameModel.
 */
package com.callaren.sdk.present.realname;

import android.content.Context;

import com.callaren.sdk.entity.request.RealNameRequest;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.model.realname.RealNameModel;
import com.callaren.sdk.present.login.LoadingPresent;

/**
 * 实名认证的present
 */
public class RealNamePresent extends LoadingPresent {
    private RealNameRequest request;

    public RealNamePresent(Context context) {
        super(context);
    }

    public void authenticate(String userid, String userName, String idNumber, String realName) {
        request = new RealNameRequest(context, userid, userName, idNumber, realName);
        load();
    }

    @Override
    protected MrViewModel createViewModel() {
        // The request field is set only by authenticate, so a model built before any authenticate
        // call would carry a null request.
        return new RealNameModel(this, request);
    }
}
