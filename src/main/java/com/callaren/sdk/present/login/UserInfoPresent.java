/*
 * Presenter for two user queries, detail and info. Each query sets requestCode, builds its own
 * request and model, and executes it. Both models report to the same callbacks, which hide loading
 * and forward the result to the attached view.
 */
package com.callaren.sdk.present.login;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.UserInfoRequest;
import com.callaren.sdk.entity.request.WechatShareRequest;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UserInfoResponse;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.userinfo.UserDetailModel;
import com.callaren.sdk.model.userinfo.UserInfoModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.view.MrBaseView;

/**
 * 获取详细信息
 */

public class UserInfoPresent implements MrBasePresent {
    /**
     * 查询详细信息
     */
    public static final int CODE_QUERY_DETAIL = 100;
    /**
     * 查询用户信息
     */
    public static final int CODE_QUERY_INFO = 101;

    /**
     * 模型
     */
    private MrBaseModel detailModel;
    /**
     * Detail and info queries use separate models; a success is reported with the code of the
     * query whose answer it is.
     */
    private MrBaseModel infoModel;

    /**
     * 视图
     */
    private MrBaseView view;
    /**
     * 请求码
     */
    private int requestCode;

    private Context context;

    public UserInfoPresent(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(MrBaseView view) {
        this.view = view;
    }

    @Override
    public boolean isViewAttached() {
        return view != null;
    }

    @Override
    public void detachView(MrBaseView view) {
        this.view = null;
    }

    /**
     * 查询用户详细信息
     */
    public void queryDetail(String uid) {
        // requestCode is read only in onModelFail. A failure is therefore reported under the code
        // of whichever query was started last.
        requestCode = CODE_QUERY_DETAIL;
        UserInfoRequest request = new UserInfoRequest(context, uid);
        detailModel = new UserDetailModel(context, this, request);
        detailModel.executeTask();
    }

    /**
     * 查询用户信息
     */
    public void queryInfo(String uid) {
        requestCode = CODE_QUERY_INFO;
        // The info query is sent as a WechatShareRequest for the uid.
        WechatShareRequest request = new WechatShareRequest(context, uid);
        infoModel = new UserInfoModel(context, this, request);
        infoModel.executeTask();
    }

    @Override
    public void cancelTask(int requestCode) {
        // The branch is empty, so nothing is cancelled whether or not a view is attached.
        if (isViewAttached()) {
        }
    }

    @Override
    public void onModelSuccess(ResponseData data) {
        MrLogger.d("Query Model on success");
        if (isViewAttached()) {
            // dismissLoading is called on every result while attached, although neither query here
            // calls showLoading.
            view.dismissLoading();
            // For example, a UserInfoResponse is reported as 100 and any other response type as
            // 101.
            view.onPresentSuccess(data instanceof UserInfoResponse ? CODE_QUERY_DETAIL : CODE_QUERY_INFO, data);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("QueryUserDetailInfo Model on fail");
        if (isViewAttached()) {
            view.dismissLoading();
            view.onPresentError(requestCode, error);
        }
    }
}
