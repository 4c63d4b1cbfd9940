/*
 * Interprets the upBind server reply: a JSON body whose "code" is 0 counts as success and enables
 * the cached login flag, and anything else is reported as failure.
 */
package com.callaren.ysdk.model;

import android.text.TextUtils;

import com.callaren.sdk.config.MrConstants;
import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.request.RequestData;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.model.MrViewModel;
import com.callaren.sdk.present.MrBasePresent;

import org.json.JSONObject;

public class MrUpBindModel extends MrViewModel {

    public MrUpBindModel(MrBasePresent present, RequestData data) {
        super(present, data);
    }

    /**
     * Both callbacks are empty here, so a successful reply's visible effect in this class is the
     * flag set in handleResponse.
     */
    @Override
    public void onOpSuccess(ResponseData data) {

    }

    @Override
    public void onOpFail(MrError mrError) {

    }

    @Override
    protected void handleResponse(String response) {
        if (TextUtils.isEmpty(response)) {
            onOpFail(MrConstants.NULL_ERROR);
        } else {
            // Starting at -1 sends a body that is not JSON, or that lacks "code", into the failure
            // branch: {"code":0} succeeds, while {"code":3} or "abc" fails.
            int code = -1;
            try {
                JSONObject json = new JSONObject(response);
                code = json.optInt("code", -1);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // 解析失败时 code 仍为 -1，按失败处理
                if (code == 0) {
                    onOpSuccess(null);
                    DataCacheHandler.setIsLoginOpen();
                } else {
                    onOpFail(new MrError(-1, "failure"));
                }
            }
        }
    }
}
