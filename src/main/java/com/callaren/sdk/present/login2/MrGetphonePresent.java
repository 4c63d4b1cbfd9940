/*
 * Fetches an encrypted phone number for one-tap login and, on success, decrypts it and starts a
 * passwordless login on the given MrLoginPresent. The model is built once in the constructor from
 * the caller's request, and getPhone runs it. The result returns through onModelSuccess. View
 * hooks do nothing and failures are ignored, so feedback appears only as toasts.
 */
package com.callaren.sdk.present.login2;

import android.content.Context;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseGetPhoneData;
import com.callaren.sdk.model.login.GetPhoneModel;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class MrGetphonePresent implements MrBasePresent {
    private Context context;
    private GetPhoneModel mrGetPhoneModel;
    /**
     * Receives freeLogin with the decrypted number and an empty code, so the login presenter's own
     * view sees the login result.
     */
    private MrLoginPresent mrLoginPresent;

    public MrGetphonePresent(Context context, MrLoginPresent mrLoginPresent, RequestData requestData) {
        this.context = context;
        mrGetPhoneModel = new GetPhoneModel(this, requestData);
        this.mrLoginPresent = mrLoginPresent;
    }

    public void getPhone() {
        if (mrGetPhoneModel != null) {
            mrGetPhoneModel.executeTask();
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
        ResponseGetPhoneData responseGetPhoneData = (ResponseGetPhoneData) responseData;

        // Only code 200000 leads to decryption. Any other code shows the raw response text as a
        // toast.
        if (responseGetPhoneData.getCode() == 200000) {
            String phoneNum = null;
            try {
                // 通过反射调用闪验 SDK 的解密方法
                Class cls = Class.forName("com.chuanglan.shanyan_sdk.utils.DES");
                Method decryptDES = cls
                        .getMethod("decryptDES", String.class, String.class);
                Object des = cls.newInstance();
                phoneNum = (String) decryptDES.invoke(des, responseGetPhoneData.getEncryptedPhone(), MetadataHelper.getShanYanAppKey(context));
                // Only a decrypted phone logs in.
                ToastUtil.showRawMsg(context, phoneNum + " 开始示例登录");
                mrLoginPresent.freeLogin(phoneNum, "");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showRawMsg(context, responseGetPhoneData.getRawResponse());
        }


    }

    @Override
    public void onModelFail(MrError mrError) {

    }
}
