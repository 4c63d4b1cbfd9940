/*
 * Terms-agreement row made of a checkbox area and a terms text. The checked state is held in
 * mIsChecked and mirrored by two images, one for checked and one for unchecked, shown one at a
 * time. Tapping the checkbox area toggles the state and reports the new value. Tapping the text
 * only reports the click. Both go through one optional listener.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

public class MrTermView extends RelativeLayout implements View.OnClickListener {
    
    private TextView mTermTv;
    private ImageView mCheckImg;
    private ImageView mCheckedImg;
    
    private RelativeLayout mCheckLayout;
    
    /**
     * Starts true to match init, which shows the checked image and hides the unchecked one;
     * setChecked keeps the flag and the images in step.
     */
    private boolean mIsChecked = true;
    
    public interface OnClickTermListener {
        
        void onChecked(View v, boolean isChecked);
        void onClickTerm(View v);
    }
    
    private OnClickTermListener mOnClickTermListener;
    
    public MrTermView(Context ctx) {
        this(ctx, null);
    }
    
    public MrTermView(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        // Only the context is used to build the children; the attribute set is handled by the
        // superclass constructor alone.
        init(ctx);
    }
    
    private void init(Context ctx) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View rootView = inflater.inflate(ResourceUtil
                .getLayoutIdentifier(ctx, "mr_custom_term"),
                this, true);
        
        int checkLayoutId = ResourceUtil.getIdIdentifier(ctx, "r2_term_check_layout");
        int checkImgId = ResourceUtil.getIdIdentifier(ctx, "r2_term_check_img");
        int checkedImgId = ResourceUtil.getIdIdentifier(ctx, "r2_term_checked_img");
        int termTvId = ResourceUtil.getIdIdentifier(ctx, "r2_term_tv");
        
        mCheckLayout = (RelativeLayout)rootView.findViewById(checkLayoutId);
        mCheckImg = (ImageView)rootView.findViewById(checkImgId);
        mCheckedImg = (ImageView)rootView.findViewById(checkedImgId);
        mTermTv = (TextView)rootView.findViewById(termTvId);
        
        mCheckImg.setVisibility(View.GONE);
        mCheckedImg.setVisibility(View.VISIBLE);
        mCheckLayout.setOnClickListener(this);
        // Both targets share onClick, which tells them apart by identity.
        mTermTv.setOnClickListener(this);
    }
    
    /**
     * 是否选中
     * @return  true 是; false 否    
     */
    public boolean isChecked() {
        return mIsChecked;
    }
    
    @Override
    public void onClick(View v) {
        if (mCheckLayout == v) {
            // The state flips before the listener runs, so onChecked gets the new value: a checked
            // box becomes false and shows the unchecked image.
            setChecked(!isChecked());
            if (null != mOnClickTermListener) {
                mOnClickTermListener.onChecked(this, isChecked());
            }
        } else if (mTermTv == v) {
            if (null != mOnClickTermListener) {
                mOnClickTermListener.onClickTerm(this);
            }
        } 
    }
    
    /**
     * In either branch exactly one of the two images is visible, and the flag is updated after
     * them.
     */
    public void setChecked(boolean isChecked) {
        if (isChecked) {
            mCheckImg.setVisibility(View.GONE);
            mCheckedImg.setVisibility(View.VISIBLE);
        } else {
            mCheckImg.setVisibility(View.VISIBLE);
            mCheckedImg.setVisibility(View.GONE);
        }
        
        mIsChecked = isChecked;
    }
    
  
    public void setOnClickTermListener(OnClickTermListener clickTermListener) {
        mOnClickTermListener = clickTermListener;
    }
}
