/*
 * Runs a four-step account-upgrade flow inside one full-screen dialog by swapping its content
 * view. Each show method builds its layout object once, keeps it in a field and calls its init,
 * which inflates a fresh view and sets it as the dialog's content. Construction immediately shows
 * the upgrade prompt.
 */
package com.callaren.ysdk.dialog;

import android.app.Activity;

import com.callaren.sdk.dialog.MrBaseDialog;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.ysdk.view.MrAccountUpgradeLayout;
import com.callaren.ysdk.view.MrAccountUpgradeSuccessLayout;
import com.callaren.ysdk.view.MrSelAccountLayout;
import com.callaren.ysdk.view.MrYsdkBindPhoneLayout;

/**
 * 账号升级dialog
 * 内含账号升级提示UI view，账号选择UI view，手机号绑定UI view，账号升级成功提示UI view
 */
public class YsdkAccountUpgradeDialog extends MrBaseDialog {

    private Activity mAct;

    private MrAccountUpgradeLayout mrAccountUpgradeLayout;
    private MrSelAccountLayout mrSelAccountLayout;
    private MrYsdkBindPhoneLayout mrYsdkBindPhoneLayout;
    private MrAccountUpgradeSuccessLayout mrAccountUpgradeSuccessLayout;

    public YsdkAccountUpgradeDialog(Activity act) {
        super(act, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.mAct = act;

        showAccountUpgradeLayout();
    }

    public void showAccountUpgradeLayout() {
        if (mrAccountUpgradeLayout == null) {
            mrAccountUpgradeLayout = new MrAccountUpgradeLayout(mAct, this);
        }
        mrAccountUpgradeLayout.init();
    }

    public void showSelAccountLayout() {
        if (mrSelAccountLayout == null) {
            mrSelAccountLayout = new MrSelAccountLayout(mAct, this);
        }
        mrSelAccountLayout.init();
    }

    /**
     * selectedAccount reaches the bind-phone layout only on the first call, when the layout is
     * constructed; later calls reuse that instance.
     */
    public void showBindPhoneLayout(MrUserInfoDbHelper.AccountInfoEntity selectedAccount) {
        if (mrYsdkBindPhoneLayout == null) {
            mrYsdkBindPhoneLayout = new MrYsdkBindPhoneLayout(mAct, this, selectedAccount);
        }
        mrYsdkBindPhoneLayout.init();
    }

    public void showAccountUpgradeSuccessLayout() {
        if (mrAccountUpgradeSuccessLayout == null) {
            mrAccountUpgradeSuccessLayout = new MrAccountUpgradeSuccessLayout(mAct, this);
        }
        mrAccountUpgradeSuccessLayout.init();
    }

    /**
     * Left empty so the back key cannot dismiss the dialog; closing goes through callbackOnCancel
     * instead.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Called by the layouts' back button and enter-game button to close the dialog.
     */
    public void callbackOnCancel() {
        dismiss();
    }
}
