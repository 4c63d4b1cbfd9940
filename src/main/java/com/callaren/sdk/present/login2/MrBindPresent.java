/*
 * Drives two phone-binding steps: requesting a verification code (task 31) and binding the phone
 * with code and password (task 32). Each step runs through its own model, which calls back into
 * this presenter. currentTask records which step was started last, so callbacks are reported under
 * it. An attached view receives loading, success and error notices. After a successful bind, the
 * local account is rewritten: the entry saved under the old username is swapped for one saved
 * under the phone, and the row is stored in the user database.
 */
package com.callaren.sdk.present.login2;

import android.content.Context;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.BindRequest;
import com.callaren.sdk.entity.request.RequestCodeData;
import com.callaren.sdk.entity.response.ResponseBindData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.model.MrBaseModel;
import com.callaren.sdk.model.login.BindModel;
import com.callaren.sdk.model.login.RequireCodeModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.LocalAccounts;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.view.MrBaseView;

public class MrBindPresent implements MrBasePresent {
    private Context mCtx;
    private MrBaseView mMrBaseView;
    private MrBaseModel mR2BindModel;
    private MrBaseModel mR2CodeModel;
    /**
     * Holds 31 or 32. Both callbacks report this value as the task id and read it when the result
     * arrives, not when the request starts, so the most recently started step decides the id.
     */
    private int currentTask;
    /**
     * Kept from doBind so onModelSuccess can store it with the new phone. The bind response is
     * read only for username and phone.
     */
    private String mPassword;


    public MrBindPresent(Context context) {
        mCtx = context;
    }

    /**
     * 请求验证码
     *
     * @param phone
     */
    public void doRequireCode(String phone) {
        currentTask = 31;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }

        RequestCodeData requestCodeData = new RequestCodeData(mCtx, phone, RequestCodeData.Type.BIND);
        mR2CodeModel = new RequireCodeModel(this, requestCodeData);
        mR2CodeModel.executeTask();

    }

    /**
     * 绑定逻辑
     *
     * @param phone
     * @param code
     * @param password
     */
    public void doBind(String phone, String code, String password) {
        currentTask = 32;
        this.mPassword = password;
        if (isViewAttached()) {
            mMrBaseView.showLoading();
        }
        BindRequest bindRequest = new BindRequest(mCtx);
        bindRequest.setPhoneCredentials(phone, code, password);
        mR2BindModel = new BindModel(this, bindRequest);
        mR2BindModel.executeTask();
    }

    @Override
    public void attachView(MrBaseView mrBaseView) {
        this.mMrBaseView = mrBaseView;

    }

    @Override
    public void detachView(MrBaseView mrBaseView) {
        this.mMrBaseView = null;
    }

    /**
     * 该任务可以取消
     * @param taskId
     */
    @Override
    public void cancelTask(int taskId) {
        boolean res = false;
        switch (taskId) {
            case 31:
                if (mR2CodeModel != null) {
                    MrLogger.d("user cancel the require code task");
                    res = mR2CodeModel.cancelTask();
                }
                break;
            case 32:
                if (mR2BindModel != null) {
                    MrLogger.d("user cancel the bind task");
                    res = mR2BindModel.cancelTask();
                }
                break;
        }

        // A view error is raised only when the model confirms a cancellation. An unknown id, or a
        // model that was never started, leaves res false and sends nothing.
        if (isViewAttached() && res) {
            mMrBaseView.onPresentError(taskId, MrConstants.CANCEL_ERROR);
        }
    }

    @Override
    public boolean isViewAttached() {
        return mMrBaseView != null;
    }

    // 模型的回调逻辑
    @Override
    public void onModelSuccess(ResponseData responseData) {
        MrLogger.d("BIND MODEL on success");
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentSuccess(currentTask, responseData);
        }

        // 绑定成功之后，需要将新的信息写入到本地中
        if (currentTask == 32) {
            ResponseBindData data = (ResponseBindData) responseData;

            String uid = SharedPreferenceUtil.getUserId(mCtx);
            String oldUserName = data.getUsername();
            String newPhone = data.getPhone();

            // The saved entry keyed by the old username is dropped, and one keyed by the new phone
            // is added with the same password, so the saved account list offers the phone for
            // later logins. The username itself stays stored as the current username.
            SharedPreferenceUtil.deleteAccount(mCtx, new LocalAccounts.Account(oldUserName, mPassword));
            SharedPreferenceUtil.putAccounts(mCtx, new LocalAccounts.Account(newPhone, mPassword));
            SharedPreferenceUtil.putUsername(mCtx, oldUserName);
            SharedPreferenceUtil.putPhone(mCtx, newPhone);
            SharedPreferenceUtil.putPassword(mCtx, mPassword);

            // 将数据写入到数据库中
            MrUserInfoDbHelper.AccountInfoEntity entity = new MrUserInfoDbHelper.AccountInfoEntity(uid, oldUserName, newPhone, mPassword);
            new MrUserInfoDbHelper(mCtx).insertAccountInfo(entity);
        }
    }

    @Override
    public void onModelFail(MrError error) {
        MrLogger.d("BIND MODEL on fail");
        if (isViewAttached()) {
            mMrBaseView.dismissLoading();
            mMrBaseView.onPresentError(currentTask, error);
        }
    }
}
