/*
 * Notice dialog that displays a server-supplied HTML notice. When the user confirms with the box
 * ticked, it sends a request so this notice is not shown again for the current user.
 */
package com.callaren.sdk.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;

import com.callaren.sdk.entity.request.HideNoticeRequest;
import com.callaren.sdk.model.task.RequestTask;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;

public class MrGameBroadcastDialog extends MrBaseDialog {
    /**
     * The context and noticeId parameters are final because the click listener below captures
     * them.
     */
    public MrGameBroadcastDialog(@NonNull final Context context, String html, final String noticeId) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        setContentView(ResourceUtil.getLayoutIdentifier(context, "mr_broadcast_dialog"));
        WebView webView = (WebView) findViewById(ResourceUtil.getIdIdentifier(context, "mr_broadcast_dialog_webview"));
        // The HTML is loaded with no base URL, so it should be self-contained.
        webView.loadData(html, "text/html;charset=UTF-8", null);
        final CheckBox checkBox = (CheckBox) findViewById(ResourceUtil.getIdIdentifier(context, "is_show_next_time"));

        Button btn = (Button) findViewById(ResourceUtil.getIdIdentifier(context, "mr_broadcast_confirm"));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hide request is sent only when the box is ticked; the dialog closes on every
                // confirm either way.
                if (checkBox.isChecked()) {
                    String uid = SharedPreferenceUtil.getUid(context);
                    HideNoticeRequest hideNoticeRequest = new HideNoticeRequest(context, uid, noticeId);
                    // The first argument is null, so nothing here handles the request's result;
                    // the dialog dismisses without waiting for it.
                    new RequestTask(null, hideNoticeRequest).executeTask();
                }
                dismiss();
            }
        });
    }
}
