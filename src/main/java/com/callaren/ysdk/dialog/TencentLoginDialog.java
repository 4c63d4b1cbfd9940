/*
 * Shows a full-screen login chooser with a WeChat button and a QQ button. Each tap goes through
 * the dialog's own onClick, which passes it to whichever callback the caller registered. The
 * layout and its views are found by resource name at runtime. A title area is shown or kept
 * invisible depending on a cached flag. The back key is ignored, so the dialog closes only through
 * code outside this class.
 */
package com.callaren.ysdk.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.ResourceUtil;

public class TencentLoginDialog extends MrBaseDialog implements View.OnClickListener {

    private LinearLayout qq_btn;

    private LinearLayout wechat_btn;
    private QQClickListener qqClickListener;
    private WechatClickListener wechatClickListener;
    private View title;

    public interface WechatClickListener {
        void click(View view);
    }

    public interface QQClickListener {
        void click(View view);
    }

    public TencentLoginDialog(Activity context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

        // Ids are looked up by name through ResourceUtil, so these layout and view names must
        // exist in the host app's resources.
        int layout_id = ResourceUtil.getLayoutIdentifier(getContext(), "mr_dialog_tencent_login");

        View view = LayoutInflater.from(context).inflate(layout_id, null);
        int wechat_btn_id = ResourceUtil.getIdIdentifier(getContext(), "wechat_btn");
        int qq_btn_id = ResourceUtil.getIdIdentifier(getContext(), "qq_btn");
        int title_layout_id = ResourceUtil.getIdIdentifier(getContext(), "mr_ysdk_login_title");

        this.wechat_btn = view.findViewById(wechat_btn_id);
        this.qq_btn = view.findViewById(qq_btn_id);
        // The title's visibility is set below from DataCacheHandler; INVISIBLE rather than GONE
        // keeps its space reserved, so the buttons do not shift.
        this.title = view.findViewById(title_layout_id);

        // Both buttons share this dialog as their listener, and onClick tells them apart by object
        // identity.
        this.wechat_btn.setOnClickListener(this);
        this.qq_btn.setOnClickListener(this);

        //设置是否展示logo
        if (DataCacheHandler.isMaoerLogoOpen()) {
            //展示
            title.setVisibility(View.VISIBLE);
        } else {
            //不展示
            title.setVisibility(View.INVISIBLE);
        }
        setContentView(view);
    }

    @Override
    public void onBackPressed() {
        // 手机回退键不关闭对话框
    }

    public void setOnWechatClickListener(WechatClickListener wechatClickListener) {
        this.wechatClickListener = wechatClickListener;
    }

    public void setOnQQClickListener(QQClickListener qqClickListener) {
        this.qqClickListener = qqClickListener;
    }

    @Override
    public void onClick(View v) {
        // A tap on a button with no registered listener is dropped silently.
        if (v == wechat_btn) {
            if (wechatClickListener != null) {
                wechatClickListener.click(v);
            }
        } else if (v == qq_btn) {
            if (qqClickListener != null) {
                qqClickListener.click(v);
            }
        }

    }
}
