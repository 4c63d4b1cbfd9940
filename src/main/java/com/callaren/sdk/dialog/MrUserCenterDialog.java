/*
 * Runs the user center. The constructor loads the layout, wires the tabs and buttons to this
 * dialog, shows the username and uid cached in SharedPreferences, attaches five presents and
 * starts three queries: account detail, bound phone and new-message flag. Every answer comes back
 * through onPresentSuccess or onPresentError, keyed by task type, and these update the views. The
 * account and message tabs swap panels, the service tab opens customer service with the total pay
 * from the detail query, and the bind button and the code request drive phone binding through
 * AccountPresent.
 */
package com.callaren.sdk.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.response.BindPhoneResponse;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.entity.response.UserInfoResponse;
import com.callaren.sdk.present.bindphone.AccountPresent;
import com.callaren.sdk.present.bindphone.BindPresent;
import com.callaren.sdk.present.login.UserInfoPresent;
import com.callaren.sdk.present.verify.MrVerifyPresent;
import com.callaren.sdk.utils.MetadataHelper;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.RegExpUtil;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseView;
import com.callaren.sdk.widget.MrEditTextView;
import com.callaren.sdk.widget.MrTextView;
import com.callaren.sdk.widget.RefreshListView;
import com.callaren.sdk.windowmanager.FloatingWindowManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户中心：账号信息、绑定手机、消息列表和客服
 */
public class MrUserCenterDialog extends MrBaseDialog implements MrBaseView, View.OnClickListener,
        MrEditTextView.OnEtClickListener, RefreshListView.OnRefreshListener {

    private Activity mAct;
    /**
     * Read once from SharedPreferences in the constructor; every query and bind in this dialog
     * uses it.
     */
    private String mUid;
    /**
     * Stays empty until the detail query answers, so customer service opened before then gets an
     * empty total.
     */
    private String mTotalPay = "";

    private UserInfoPresent mUserInfoPresent;
    private BindPresent mBindPresent;
    private AccountPresent mAccountPresent;
    // 新消息查询和消息列表各用一个 present，两个请求的结果不会串
    private MrVerifyPresent mNewMessagePresent;
    private MrVerifyPresent mMessagePresent;

    private View mAccountTab, mMessageTab, mServiceTab, mCloseBtn;
    private View mAccountLayout, mMessageLayout, mBindLayout, mPhoneLayout, mRedDot;
    private TextView mUsernameTv, mUidTv;
    private MrTextView mPhoneTv;
    private MrEditTextView mBindPhoneEt, mBindCodeEt;
    private Button mBindBtn;
    private RefreshListView mMessageLv;
    private ArrayAdapter<String> mMessageAdapter;

    public MrUserCenterDialog(Activity activity, int style) {
        super(activity, style);
        mAct = activity;
        mUid = SharedPreferenceUtil.getUid(activity);
        setContentView(ResourceUtil.getLayoutIdentifier(activity, "mr_user_center"));
        mAccountTab = find("r2_user_center_account_tab");
        mMessageTab = find("r2_user_center_message_tab");
        mServiceTab = find("r2_user_center_service_tab");
        mCloseBtn = find("r2_user_center_close");
        mAccountLayout = find("r2_user_center_account_layout");
        mMessageLayout = find("r2_user_center_message_layout");
        mBindLayout = find("r2_user_center_bind_layout");
        mPhoneLayout = find("r2_user_center_phone_layout");
        mRedDot = find("r2_user_center_red_dot");
        mUsernameTv = (TextView) find("r2_user_center_username_tv");
        mUidTv = (TextView) find("r2_user_center_uid_tv");
        mPhoneTv = (MrTextView) find("r2_user_center_phone_tv");
        mBindPhoneEt = (MrEditTextView) find("r2_user_center_bind_phone_et");
        mBindCodeEt = (MrEditTextView) find("r2_user_center_bind_code_et");
        mBindBtn = (Button) find("r2_user_center_bind_btn");
        mMessageLv = (RefreshListView) find("r2_user_center_message_lv");
        // These five views share onClick, which tells them apart by reference.
        for (View v : new View[]{mAccountTab, mMessageTab, mServiceTab, mCloseBtn, mBindBtn}) {
            v.setOnClickListener(this);
        }
        // Clicks reported by the phone field go to onEtClick, which sends the code.
        mBindPhoneEt.setOnEtClickListener(this);
        mMessageAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1);
        mMessageLv.setAdapter(mMessageAdapter);
        mMessageLv.setEmptyView(find("r2_user_center_message_empty_tv"));
        mMessageLv.setRefreshListener(this);
        mAccountTab.setSelected(true);
        // The cached name and uid show at once and are replaced when the detail query returns.
        showAccount(SharedPreferenceUtil.getUsername(activity), mUid);

        mUserInfoPresent = new UserInfoPresent(activity);
        mBindPresent = new BindPresent(activity);
        mAccountPresent = new AccountPresent(activity);
        mNewMessagePresent = new MrVerifyPresent(activity);
        mMessagePresent = new MrVerifyPresent(activity);
        // Every present is attached before any query starts, so every answer can reach this
        // dialog.
        mUserInfoPresent.attachView(this);
        mBindPresent.attachView(this);
        mAccountPresent.attachView(this);
        mNewMessagePresent.attachView(this);
        mMessagePresent.attachView(this);

        // The message list is not fetched here; it loads when the message tab is opened or on
        // refresh.
        mUserInfoPresent.queryDetail(mUid);
        mBindPresent.queryBindPhone(mUid);
        mNewMessagePresent.queryHasNewMessage(mUid);
    }

    private View find(String idName) {
        return findViewById(ResourceUtil.getIdIdentifier(mAct, idName));
    }

    /**
     * 查询是否有新消息的返回：data.hasNew 为 1 时有新消息
     */
    public static boolean hasNewMessage(ResponseData data) {
        // Example: {"data":{"hasNew":1}} gives true. A missing hasNew reads 0 and gives false. A
        // missing data object or unparsable text throws and also gives false, which hides the red
        // dot.
        try {
            return new JSONObject(data.getRawResponse()).getJSONObject("data").optInt("hasNew") == 1;
        } catch (Exception e) {
            return false;
        }
    }

    private void showAccount(String username, String uid) {
        mUsernameTv.setText(username);
        mUidTv.setText(uid);
    }

    private void showPhone(String phone) {
        // A null or empty phone counts as unbound: the bind form shows and the phone row hides,
        // keeping its old text.
        boolean bound = !TextUtils.isEmpty(phone);
        if (bound) {
            mPhoneTv.setContentText(phone);
        }
        mPhoneLayout.setVisibility(bound ? View.VISIBLE : View.GONE);
        mBindLayout.setVisibility(bound ? View.GONE : View.VISIBLE);
    }

    private void showMessages(ResponseData data) {
        // Cleared first so each load replaces the list; if parsing fails, the list stays empty and
        // the error is only logged.
        mMessageAdapter.clear();
        try {
            JSONArray list = new JSONObject(data.getRawResponse()).getJSONObject("data").getJSONArray("list");
            for (int i = 0; i < list.length(); i++) {
                JSONObject msg = list.getJSONObject(i);
                // Each row is the title, a line break, then the content; a missing field reads as
                // an empty string.
                mMessageAdapter.add(msg.optString("title") + "\n" + msg.optString("content"));
            }
        } catch (Exception e) {
            MrLogger.d("message list parse error: " + e);
        }
    }

    private String checkedPhone() {
        String phone = mBindPhoneEt.getInputText().trim();
        // Both error branches fall through to return null, so callers need only check for null.
        if (TextUtils.isEmpty(phone)) {
            mBindPhoneEt.displayError("r2_err_phone_empty");
        } else if (!RegExpUtil.matchPhonenumber(phone)) {
            mBindPhoneEt.displayError("r2_err_phone_format");
        } else {
            mBindPhoneEt.displayError("");
            return phone;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        // message is true only for the message tab, so a tap on the account tab shows the account
        // panel.
        boolean message = v == mMessageTab;
        if (v == mAccountTab || message) {
            mAccountLayout.setVisibility(message ? View.GONE : View.VISIBLE);
            mMessageLayout.setVisibility(message ? View.VISIBLE : View.GONE);
            mAccountTab.setSelected(!message);
            mMessageTab.setSelected(message);
            // Opening messages hides the red dot and refetches the list every time the tab is
            // chosen.
            if (message) {
                mRedDot.setVisibility(View.GONE);
                mMessagePresent.queryMessageList(mUid);
            }
        } else if (v == mServiceTab) {
            // 开启七鱼客服时打开七鱼，否则打开网页客服
            if ("True".equals(MetadataHelper.getMrShowCustomerService(mAct))) {
                // Taken only when the meta-data equals "True" exactly; any other case, or a
                // missing value, opens the dialog below.
                FloatingWindowManager.showCustomerService(mAct, mTotalPay);
            } else {
                new MrCustomerServiceDialog(mAct, ResourceUtil.getStyleId(mAct, "userCenterDialogStyle"), mTotalPay).show();
            }
        } else if (v == mCloseBtn) {
            dismiss();
        } else if (v == mBindBtn) {
            // Both fields are checked on every tap so both errors can show together, and the bind
            // request goes out only when both pass.
            String phone = checkedPhone();
            String code = mBindCodeEt.getInputText().trim();
            mBindCodeEt.displayError(TextUtils.isEmpty(code) ? "r2_err_code_empty" : "");
            if (phone != null && !TextUtils.isEmpty(code)) {
                mAccountPresent.bind(mUid, phone, code);
            }
        }
    }

    /**
     * 获取验证码
     */
    @Override
    public void onEtClick(View v) {
        String phone = checkedPhone();
        if (phone != null) {
            // Only the phone is checked before the code is sent; the code field is left alone.
            mAccountPresent.sendBindCode(mUid, phone);
        }
    }

    @Override
    public void onRefresh(RefreshListView refreshListView) {
        mMessagePresent.queryMessageList(mUid);
    }

    @Override
    public void onPresentSuccess(int type, ResponseData data) {
        // Types not listed here are ignored.
        switch (type) {
            case UserInfoPresent.CODE_QUERY_DETAIL:
                UserInfoResponse info = (UserInfoResponse) data;
                showAccount(info.getUsername(), info.getUid());
                // Kept for the service tab.
                mTotalPay = info.getTotalPay();
                break;
            case BindPresent.CODE_QUERY_BIND_PHONE:
                showPhone(((BindPhoneResponse) data).getPhone());
                break;
            case AccountPresent.CODE_SEND_BIND_CODE:
                ToastUtil.show(mAct, "mr_user_center_code_sent");
                break;
            case AccountPresent.CODE_BIND:
                // The phone that is saved and shown is read from the input when the answer
                // arrives, not taken from the request.
                String phone = mBindPhoneEt.getInputText().trim();
                SharedPreferenceUtil.putPhone(mAct, phone);
                showPhone(phone);
                ToastUtil.show(mAct, "r2_bind_success");
                break;
            case MrVerifyPresent.TASK_HAS_NEW_MESSAGE:
                mRedDot.setVisibility(hasNewMessage(data) ? View.VISIBLE : View.GONE);
                break;
            case MrVerifyPresent.TASK_MESSAGE_LIST:
                showMessages(data);
                // Stops the refresh indicator once the list is shown; onPresentError does the same
                // for this task.
                mMessageLv.finishRefreshing();
                break;
        }
    }

    @Override
    public void onPresentError(int type, MrError error) {
        MrLogger.d("user center error " + type + ", " + error);
        if (type == MrVerifyPresent.TASK_MESSAGE_LIST) {
            mMessageLv.finishRefreshing();
        }
        // Code 1001 is shown on the code field whichever task failed. -3000 is NULL_ERROR and
        // shows a network toast. -3001 is CANCEL_ERROR and stays silent. Any other code is shown
        // raw, so code 5 with message x shows as "5 : x".
        if (error.getCode() == 1001) {
            mBindCodeEt.displayError("r2_err_code");
        } else if (error.getCode() == -3000) {
            ToastUtil.show(mAct, "r2_err_network");
        } else if (error.getCode() != -3001) {
            ToastUtil.showRawMsg(mAct, error.getCode() + " : " + error.getMsg());
        }
    }

    /**
     * No loading indicator is shown for any query.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void dismissLoading() {
    }
}
