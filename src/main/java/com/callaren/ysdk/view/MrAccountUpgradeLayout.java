/*
 * Builds the first screen of the upgrade dialog. Each init inflates a new view and installs it as
 * the dialog's content. It wires the back button to close the dialog and the upgrade button to
 * move on to account selection. Resource ids are looked up by name once and cached in int fields,
 * where 0 means not yet resolved. The detail text is a plain intro followed by a numbered benefit
 * list with some words tinted orange.
 */
package com.callaren.ysdk.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.ysdk.dialog.YsdkAccountUpgradeDialog;

/**
 * 账号升级提示UI view
 */
public class MrAccountUpgradeLayout {

    private Activity mAct;
    private YsdkAccountUpgradeDialog ysdkAccountUpgradeDialog;
    private TextView updateDetailTV;

    private int layout_id;
    private int back_id;
    private int upgrade_btn_id;
    private int upgrade_detail_TV_id;

    private View layout_view;
    private View back_view;
    private Button upgrade_btn;

    public MrAccountUpgradeLayout(Activity act, YsdkAccountUpgradeDialog ysdkAccountUpgradeDialog) {
        this.mAct = act;
        this.ysdkAccountUpgradeDialog = ysdkAccountUpgradeDialog;
    }

    public void init() {
        if (layout_id == 0) {
            layout_id = ResourceUtil.getLayoutIdentifier(mAct, "mr_ysdk_account_upgrade");
        }
        // A fresh view is inflated on every call, so showing this step again replaces the dialog's
        // current content rather than reusing an old view.
        layout_view = LayoutInflater.from(mAct).inflate(layout_id, null);
        ysdkAccountUpgradeDialog.setContentView(layout_view);

        if (back_id == 0) {
            back_id = ResourceUtil.getIdIdentifier(mAct, "r2_title_back_img");
        }
        back_view = layout_view.findViewById(back_id);
        back_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ysdkAccountUpgradeDialog.callbackOnCancel();
            }
        });

        if (upgrade_btn_id == 0) {
            upgrade_btn_id = ResourceUtil.getIdIdentifier(mAct, "upgrade_btn");
        }
        upgrade_btn = layout_view.findViewById(upgrade_btn_id);
        upgrade_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ysdkAccountUpgradeDialog.showSelAccountLayout();
            }
        });
        if (upgrade_detail_TV_id == 0) {
            upgrade_detail_TV_id = ResourceUtil.getIdIdentifier(mAct, "r2_update_detail_tv");
        }
        updateDetailTV = (TextView) layout_view.findViewById(upgrade_detail_TV_id);
        String detailInfo = "为了给用户提供更好的游戏服务，我们将对游戏账号系统进行服务升级，可获得以下福利：\n";
        // setText replaces whatever text the layout declared, and the styled list is then appended
        // after the intro line.
        updateDetailTV.setText(detailInfo);
        SpannableStringBuilder detailInfoList =new SpannableStringBuilder("1、更多礼包领取机会\n2、使用手机号登录游戏\n3、手机号作为密保，从此不怕被盗号");
        // Span offsets count characters in the list string: 4 to 6 covers "礼包", 15 to 20 covers
        // "手机号登录" and 30 to 32 covers "密保", so editing the text means recounting them.
        detailInfoList.setSpan(new ForegroundColorSpan(Color.rgb(255, 150, 0)), 4, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        detailInfoList.setSpan(new ForegroundColorSpan(Color.rgb(255, 150, 0)), 15, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        detailInfoList.setSpan(new ForegroundColorSpan(Color.rgb(255, 150, 0)), 30, 32, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        updateDetailTV.append(detailInfoList);
    }
}
