/*
 * Selectable payment option: an icon, a description and a check mark inflated from a layout looked
 * up by name. The icon and description come from XML attributes at construction, and the check
 * mark starts hidden. Checked state lives only in the check mark's visibility, which setChecked
 * writes and isChecked reads. A pay type string set by the caller travels with the view. Clicks
 * anywhere on the view go to an optional listener without changing the checked state.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

public class MrPayIconView extends RelativeLayout implements View.OnClickListener {
    
    private OnIconClickListener mOnIconClickListener;
    
    private ImageView mIconImg;
    
    private ImageView mIconCheckedImg;
    
    /**
     * Pay type tag that this class only stores and returns; it is null until setPaytype is called.
     */
    private String mPaytype;
    
    private TextView mIconDescTv;

    public interface OnIconClickListener {
        void onIconClick(View v);
    }
    
    /**
     * MrPayIconView构造函数
     * @param ctx       上下文
     */
    public MrPayIconView(Context ctx) {
       this(ctx, null);
    }
    
    /**
     * MrPayIconView构造函数
     * @param ctx   上下文
     * @param attrs 属性
     */
    public MrPayIconView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx, attrs);
    }
    
    private void init(Context ctx, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View rootView = inflater.inflate(ResourceUtil
                .getLayoutIdentifier(ctx, "r2_pay_icon"),
                this, true);
        // Because attachToRoot is true, inflate returns this view itself, so the click listener
        // covers the whole icon.
        rootView.setOnClickListener(this);
        int iconIvId = ResourceUtil.getIdIdentifier(ctx, "r2_pay_icon_iv");
        int iconDescId = ResourceUtil.getIdIdentifier(ctx, "r2_pay_icon_desc_tv");
        int iconCheckedId = ResourceUtil.getIdIdentifier(ctx, "r2_pay_icon_checked_iv");
        mIconImg = (ImageView)rootView.findViewById(iconIvId);
        mIconDescTv = (TextView)rootView.findViewById(iconDescId);
        mIconCheckedImg = (ImageView)rootView.findViewById(iconCheckedId);
        // Starts unchecked; the check mark's visibility is the only record of the checked state.
        mIconCheckedImg.setVisibility(View.GONE);
        
        Drawable iconDrawable = ResourceUtil.getAttrValue
                (ctx, attrs, "pay_icon", Drawable.class, null);
        if (null != iconDrawable) {
            mIconImg.setImageDrawable(iconDrawable);
        }
        
        // The description keeps the layout's text when the attribute is absent or empty.
        String descText = ResourceUtil.getAttrValue(ctx, attrs, "pay_icon_desc", String.class, null);
        if (!TextUtils.isEmpty(descText)) {
            mIconDescTv.setText(descText);
        }
    }
    
    /**
     * 获取支付类型
     * @return 支付类型
     */
    public String getPaytype() {
        return mPaytype;
    }
    
    /**
     * 支付ICON是否被选中
     * @return 选中true，反之false
     */
    public boolean isChecked() {
        // The state is read from the check mark's visibility, so changing that visibility anywhere
        // changes this result.
        return (View.VISIBLE == mIconCheckedImg.getVisibility());
    }
    
    @Override
    public void onClick(View v) {
        if (null != mOnIconClickListener) {
            // Clicking never toggles the check; only setChecked changes it.
            mOnIconClickListener.onIconClick(this);
        }
    }
    
    
    /**
     * 设置是否选中
     * @param checked 是否选中
     */
    public void setChecked(boolean checked) {
        if (checked) {
            mIconCheckedImg.setVisibility(View.VISIBLE);
        } else {
            mIconCheckedImg.setVisibility(View.GONE);
        }
    }
    
    /**
     * 
     * @param l 单击事件接口
     */
    public void setOnIconClickListener(OnIconClickListener l) {
        mOnIconClickListener = l;
    }
    
    /**
     * 设置支付类型
     * @param paytype 支付类型
     */
    public void setPaytype(String paytype) {
        this.mPaytype = paytype;
    }
}
