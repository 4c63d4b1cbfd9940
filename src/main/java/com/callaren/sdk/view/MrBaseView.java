/*
 * Callbacks a presenter uses on its view: results and errors tagged with an integer type, plus
 * showing and hiding a loading indicator.
 */
package com.callaren.sdk.view;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;

/**
 * View 基类接口
 */
public interface MrBaseView {
    void onPresentSuccess(int type, ResponseData data);

    void onPresentError(int type, MrError error);

    void showLoading();

    void dismissLoading();
}
