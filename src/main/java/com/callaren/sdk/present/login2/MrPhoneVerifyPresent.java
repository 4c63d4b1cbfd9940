package com.callaren.sdk.present.login2;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponsePhoneVerifyData;
import com.callaren.sdk.model.login.PhoneVerifyModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseView;

/**
 * Presenter that checks whether a phone number belongs to this device and shows the result as a
 * toast. No view or callback is used.
 */
public class MrPhoneVerifyPresent implements MrBasePresent {
    private Context context;
    private PhoneVerifyModel mrPhoneVerifyModel;

    public MrPhoneVerifyPresent(Context context, RequestData requestData) {
        this.context = context;
        mrPhoneVerifyModel = new PhoneVerifyModel(this, requestData);
    }

    public void phoneVerify() {
        if (mrPhoneVerifyModel != null) {
            mrPhoneVerifyModel.executeTask();
        }
    }

    @Override
    public void attachView(MrBaseView mrBaseView) {

    }

    @Override
    public void detachView(MrBaseView mrBaseView) {

    }

    @Override
    public void cancelTask(int taskId) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {
        ResponsePhoneVerifyData data = (ResponsePhoneVerifyData) responseData;

        // Code 200000 means the check ran. Then verifyResult 1 means this device, 0 means another
        // device, and any other value means the check failed.
        if (data.getCode() == 200000) {
            int verifyResult = data.getVerifyResult();
            if (verifyResult == 1) {
                ToastUtil.showRawMsg(context, "校验结果：本机");
            } else if (verifyResult == 0) {
                ToastUtil.showRawMsg(context, "校验结果：非本机");
            } else {
                ToastUtil.showRawMsg(context, "校验结果：校验失败");
            }
        } else {
            ToastUtil.showRawMsg(context, data.getRawResponse());
        }
    }

    /**
     * Failures show nothing to the user.
     */
    @Override
    public void onModelFail(MrError mrError) {

    }
}
