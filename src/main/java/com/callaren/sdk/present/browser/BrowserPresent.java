/*
 * Opens a URL returned by a model in whatever app handles ACTION_VIEW. It has no view: attaching
 * does nothing, isViewAttached is always false, and failures are ignored.
 */
package com.callaren.sdk.present.browser;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UrlResponse;
import com.callaren.sdk.present.MrBasePresent;
import com.callaren.sdk.view.MrBaseView;

public class BrowserPresent implements MrBasePresent {
    private Context context;

    public BrowserPresent(Context context) {
        this.context = context;
    }

    @Override
    public void attachView(MrBaseView view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void detachView(MrBaseView view) {

    }

    @Override
    public void cancelTask(int requestCode) {

    }

    @Override
    public void onModelSuccess(ResponseData data) {
        // The result must be a UrlResponse; any other ResponseData type makes this cast throw
        // ClassCastException.
        String url = ((UrlResponse) data).getUrl();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The string is parsed as given, and the system chooses the handling app from its scheme.
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    @Override
    public void onModelFail(MrError error) {

    }
}
