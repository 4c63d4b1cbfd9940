/*
 * Shows the version and change text of a forced update and opens its URL in whatever app handles
 * it. Nothing in the dialog closes it, so the game stays blocked behind it.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.ResponseForceUpdateData;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;

/**
 * Forced-update dialog: cannot be closed; the button opens the download URL.
 */
public class MrUpdateAPKDialog extends MrBaseDialog {

    public MrUpdateAPKDialog(final Activity act, ResponseData response) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        // Only a ResponseForceUpdateData works here; any other response type throws
        // ClassCastException.
        final ResponseForceUpdateData data = (ResponseForceUpdateData) response;
        setCancelable(false);
        setContentView(ResourceUtil.getLayoutIdentifier(act, "mr_update_apk_dialog"));
        ((TextView) findViewById(ResourceUtil.getIdIdentifier(act, "mr_update_version_tv"))).setText(data.getVersion());
        ((TextView) findViewById(ResourceUtil.getIdIdentifier(act, "mr_update_content_tv"))).setText(data.getContent());
        Button btn = (Button) findViewById(ResourceUtil.getIdIdentifier(act, "mr_update_btn"));
        // The click does not dismiss the dialog, so returning from the browser shows the same
        // dialog again.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MrLogger.d("open update url: " + data.getUrl());
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.getUrl()));
                // NEW_TASK starts the viewer in its own task; if no app can handle the URI,
                // startActivity throws ActivityNotFoundException.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                act.startActivity(intent);
            }
        });
    }
}
