/*
 * Shows the final upgrade screen. Pressing its enter-game button sends every locally stored
 * account uid to the upBind endpoint and then closes the dialog. The layout and button ids are
 * resolved by name once and cached, with 0 meaning not yet resolved.
 */
package com.callaren.ysdk.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.ysdk.dialog.YsdkAccountUpgradeDialog;
import com.callaren.ysdk.entity.RequestUpBindData;
import com.callaren.ysdk.model.MrUpBindModel;

import java.util.List;

/**
 * 账号升级成功提示UI view
 */
public class MrAccountUpgradeSuccessLayout implements View.OnClickListener {

    private Activity mAct;
    private YsdkAccountUpgradeDialog ysdkAccountUpgradeDialog;

    private int layout_id;
    private int enter_game_btn_id;

    private View layoutView;
    private Button enterGameBtn;

    public MrAccountUpgradeSuccessLayout(Activity act, YsdkAccountUpgradeDialog ysdkAccountUpgradeDialog) {
        this.mAct = act;
        this.ysdkAccountUpgradeDialog = ysdkAccountUpgradeDialog;
    }

    public void init() {
        if (layout_id == 0) {
            layout_id = ResourceUtil.getLayoutIdentifier(mAct, "mr_ysdk_account_upgrade_success");
        }
        layoutView = LayoutInflater.from(mAct).inflate(layout_id, null);
        ysdkAccountUpgradeDialog.setContentView(layoutView);

        if (enter_game_btn_id == 0) {
            enter_game_btn_id = ResourceUtil.getIdIdentifier(mAct, "enter_game_btn");
        }
        enterGameBtn = layoutView.findViewById(enter_game_btn_id);
        enterGameBtn.setOnClickListener(this);
    }

    /**
     * Each uid is followed by a comma, so uids 11 and 22 give "11,22," and an empty account table
     * sends "".
     */
    private void doUpBindData() {
        MrUserInfoDbHelper mrUserInfoDbHelper = new MrUserInfoDbHelper(mAct);
        List<MrUserInfoDbHelper.AccountInfoEntity> accountInfoEntities = mrUserInfoDbHelper.getAllAccountInfo();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < accountInfoEntities.size(); i++) {
            sb.append(accountInfoEntities.get(i).getUid());
            sb.append(',');
        }
        RequestUpBindData requestUpBindData = new RequestUpBindData(mAct,
                sb.toString());
        // No presenter is passed, so handling the reply rests on MrUpBindModel's own overrides.
        MrUpBindModel mrUpBindModel = new MrUpBindModel(null, requestUpBindData);
        mrUpBindModel.executeTask();
    }

    @Override
    public void onClick(View v) {
        if (enterGameBtn == v) {
            doUpBindData();
            // The dialog is dismissed once executeTask returns, whatever the upload's result.
            ysdkAccountUpgradeDialog.callbackOnCancel();
        }
    }
}
