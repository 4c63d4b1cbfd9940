/*
 * Builds the account-picker step of the upgrade dialog. It reads every stored account and that
 * account's roles from the local user database, draws one tappable card per account in a
 * horizontal strip, and highlights the chosen card. initView fills the dialog and preselects the
 * card whose username matches the one saved in shared preferences. Tapping a card updates
 * selectedIndex and repaints the highlight. On next, an account other than the saved one is first
 * logged in through the login presenter, and the bind-phone step opens when that succeeds; the
 * saved account goes straight to that step, while back returns to the upgrade screen.
 */
package com.callaren.ysdk.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callaren.sdk.entity.MrError;
import com.callaren.sdk.entity.MrRoleEntity;
import com.callaren.sdk.entity.response.ResponseData;
import com.callaren.sdk.handler.MrUserInfoDbHelper;
import com.callaren.sdk.present.login2.MrLoginPresent;
import com.callaren.sdk.utils.DensityUtil;
import com.callaren.sdk.utils.MrLogger;
import com.callaren.sdk.utils.ResourceUtil;
import com.callaren.sdk.utils.SharedPreferenceUtil;
import com.callaren.sdk.utils.ToastUtil;
import com.callaren.sdk.view.MrBaseLayout;
import com.callaren.ysdk.dialog.YsdkAccountUpgradeDialog;

import java.util.ArrayList;
import java.util.List;

public class MrSelAccountLayout extends MrBaseLayout implements View.OnClickListener{

    private Activity mAct;
    private View layoutView;
    /**
     * Index into both accountEntities and the card tags; it starts at 0, so the first account is
     * highlighted when no stored username matches.
     */
    private int selectedIndex = 0;
    /**
     * Each resource id below is looked up by name once and then kept, with 0 meaning not yet
     * resolved.
     */
    private int layout_id;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayout;
    private int linear_id;
    private int horizontal_scrollview_id;
    private Button nextStepBtn;
    private int sel_account_next_btn_id;
    private MrUserInfoDbHelper mrUserInfoDbHelper;
    /**
     * Filled in initView; onClick and onPresentSuccess index it with selectedIndex, so initView
     * must run before either.
     */
    List<MrUserInfoDbHelper.AccountInfoEntity> accountEntities;
    private  int back_id;
    private View back_view;
    private YsdkAccountUpgradeDialog ysdkAccountUpgradeDialog;
    private MrLoginPresent mMrLoginPresent;

    public MrSelAccountLayout(Activity act, YsdkAccountUpgradeDialog ysdkAccountUpgradeDialog) {
        super(act);
        this.mAct = act;
        this.ysdkAccountUpgradeDialog = ysdkAccountUpgradeDialog;
        this.mrUserInfoDbHelper = new MrUserInfoDbHelper(act);
    }

    @Override
    protected void initView() {
        if(layout_id==0) {
            layout_id = ResourceUtil.getLayoutIdentifier(mAct, "mr_ysdk_sel_account");
        }
        layoutView = LayoutInflater.from(mAct).inflate(layout_id,null);
        // The inflated view replaces the dialog's content, so the lookups below search layoutView
        // rather than the dialog.
        ysdkAccountUpgradeDialog.setContentView(layoutView);

        if(horizontal_scrollview_id==0) {
            horizontal_scrollview_id = ResourceUtil.getIdIdentifier(mAct, "all_account_info_hs");
        }
        horizontalScrollView = (HorizontalScrollView) layoutView.findViewById(horizontal_scrollview_id);


        if(linear_id==0){
            linear_id = ResourceUtil.getIdIdentifier(mAct, "all_account_info_linear");
        }

        linearLayout = (LinearLayout) layoutView.findViewById(linear_id);
        if(sel_account_next_btn_id==0){
            sel_account_next_btn_id = ResourceUtil.getIdIdentifier(mAct, "sel_account_next_btn");
        }
        nextStepBtn = (Button) layoutView.findViewById(sel_account_next_btn_id);
        nextStepBtn.setOnClickListener(this);

        if(back_id==0) {
            back_id = ResourceUtil.getIdIdentifier(mAct, "r2_title_back_img");
        }
        back_view = layoutView.findViewById(back_id);
        back_view.setOnClickListener(this);

        // With no stored accounts the scroll stays empty and tapping next does nothing.
        accountEntities = mrUserInfoDbHelper.getAllAccountInfo();

        // Kept parallel to accountEntities: position i in both lists is the same account, which
        // lets a card's tag i index accountEntities directly.
        List<ItemInfo> itemInfos = new ArrayList<>();

        for (int i = 0; i < accountEntities.size(); i++) {
            MrUserInfoDbHelper.AccountInfoEntity accountInfoEntity = accountEntities.get(i);

            List<MrRoleEntity> roleEntities = mrUserInfoDbHelper.getUserRoleEntities(accountInfoEntity.getUid());

            ItemInfo itemInfo = new ItemInfo(accountInfoEntity.getUsername());
            for (int j = 0; j < roleEntities.size(); j++) {
                MrRoleEntity roleEntity = roleEntities.get(j);
                // Each role becomes one line of the form serverId-roleName, e.g. server 3 with
                // role Bob gives "3-Bob".
                itemInfo.getRoleInfoList().add(roleEntity.getServerId()+"-"+roleEntity.getRoleName());
            }

            itemInfos.add(itemInfo);

            // If several accounts share the saved username, the last one wins, because the loop
            // keeps overwriting selectedIndex.
            if(accountInfoEntity.getUsername().equals(SharedPreferenceUtil.getUsername(mCtx))){
                selectedIndex = i;
            }

        }


        addChildren(itemInfos);


        // Must run after addChildren, since selectChildView only repaints cards that already
        // exist.
        selectChildView(selectedIndex);


    }

    @Override
    protected void saveState() {

    }

    @Override
    protected void restoreState() {

    }

    @Override
    protected void initPresenter() {

        // One presenter is kept across repeated calls, and attaching this layout routes login
        // results to onPresentError and onPresentSuccess.
        if(mMrLoginPresent==null) {
            mMrLoginPresent = new MrLoginPresent(mCtx);
        }
        mMrLoginPresent.attachView(this);

    }

    private void doLogin(String username,  String password) {
        MrLogger.d("doLogin() is called");

        mMrLoginPresent.login(username, password);
    }

    @Override
    protected void onLoadingDialogCancel() {

    }

    @Override
    public void onPresentError(int type, MrError error) {
        // Code 107 gets a fixed message and any other error shows the server's own text; the
        // selection is left unchanged so the user can try again.
        if (error.getCode() == 107) {
            ToastUtil.showRawMsg(mAct, "该账号曾修改过密码，请退出后登录再绑定");
        } else {
            ToastUtil.showRawMsg(mAct, error.getMsg());
        }
    }

    @Override
    public void onPresentSuccess(int type, ResponseData responseData) {
        // Reached after doLogin; it opens binding for whichever account selectedIndex points at
        // when the result arrives.
        ysdkAccountUpgradeDialog.showBindPhoneLayout(accountEntities.get(selectedIndex));
    }

    @Override
    public void onClick(View v) {
        int view_id = v.getId();
        // The isEmpty check keeps get(selectedIndex) from running on an empty list.
        if(view_id==sel_account_next_btn_id && !accountEntities.isEmpty()){

            String curLoginAccount = SharedPreferenceUtil.getUsername(mAct);
            // Switching to a different account needs a login with its stored password first, while
            // the already-saved account goes straight to phone binding.
            if(!curLoginAccount.equals(accountEntities.get(selectedIndex).getUsername())){

                String username = accountEntities.get(selectedIndex).getUsername();
                String password = accountEntities.get(selectedIndex).getPassword();

                doLogin(username,password);

            } else {
                ysdkAccountUpgradeDialog.showBindPhoneLayout(accountEntities.get(selectedIndex));
            }

        } else if(view_id==back_id){
            ysdkAccountUpgradeDialog.showAccountUpgradeLayout();
        }
    }

    private void addChildren(List<ItemInfo> itemInfos) {
        for (int i = 0; i < itemInfos.size(); i++) {
            // Each card is 120 by 90 dp, converted to pixels for the screen density.
            LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(DensityUtil.dip2px(mAct,120f),DensityUtil.dip2px(mAct,90f));
            LinearLayout itemView = createItemView(itemInfos.get(i));
            linearLp.setMargins(5, 0, 5, 0);
            // The tag holds the card's position, which is both the index into accountEntities and
            // the key that selectChildView compares against.
            itemView.setTag(i);
            itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    selectedIndex = (Integer) view.getTag();
                    MrLogger.d("第"+String.valueOf(selectedIndex)+"项被选中");
                    selectChildView(selectedIndex);
                }
            });
            linearLayout.addView(itemView,linearLp);

        }

    }


    private LinearLayout createItemView(ItemInfo itemInfo) {

        int id = ResourceUtil.getLayoutIdentifier(mAct,"mr_ysdk_sel_account_item");
        LinearLayout itemView = (LinearLayout) LayoutInflater.from(mAct).inflate(id,null);

        int title_tv_id = ResourceUtil.getIdIdentifier(mAct,"item_title");
        TextView titleTv = (TextView) itemView.findViewById(title_tv_id);
        titleTv.setText(itemInfo.getUsername());

        int content_tv_id = ResourceUtil.getIdIdentifier(mAct,"item_content");
        TextView contentTv = (TextView) itemView.findViewById(content_tv_id);
        StringBuilder sb = new StringBuilder();
        List<String> dataList = itemInfo.getRoleInfoList();
        for (int i = 0; i < dataList.size(); i++) {
            sb.append(dataList.get(i)+"\n");
        }
        contentTv.setText(sb.toString());
        return itemView;
    }

    /**
     * Repaints every card, giving the one tagged viewTag the orange-outline drawable and the rest
     * the white fill; an index with no matching tag leaves every card unselected.
     */
    private void selectChildView(int viewTag) {
        int selected_drawable_id = ResourceUtil.getDrawableIdentifier(mAct,"mr_ysdk_shape_light_fill_orange_stroke");
        Drawable selected_drawable = mAct.getResources().getDrawable(selected_drawable_id);

        int unselect_drawable_id = ResourceUtil.getDrawableIdentifier(mAct,"mr_ysdk_shape_white_fill");
        Drawable unselect_drawable = mAct.getResources().getDrawable(unselect_drawable_id);


        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View v = linearLayout.getChildAt(i);
            // Every child was tagged with an Integer in addChildren, and this unboxing cast relies
            // on that.
            int tag = (int) v.getTag();
            if(tag == viewTag) {
                v.setBackground(selected_drawable);
            } else {
                v.setBackground(unselect_drawable);
            }
        }
    }

    /**
     * Display data for one card, with the username as title and one role line per entry as body;
     * roleInfoList starts empty so callers can append to it directly.
     */
    public static class ItemInfo {
        private String  username;
        private List<String> roleInfoList;

        public ItemInfo(String username) {
            this.username = username;
            this.roleInfoList = new ArrayList<>();
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public List<String> getRoleInfoList() {
            return roleInfoList;
        }

        public void setRoleInfoList(List<String> roleInfoList) {
            this.roleInfoList = roleInfoList;
        }
    }

}
