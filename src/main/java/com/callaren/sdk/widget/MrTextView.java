/*
 * Read-only counterpart of MrEditTextView: an icon, a text showing a masked form of the content,
 * an optional button, and a background view whose colour comes from XML. setContentText stores the
 * full text but shows only its first two characters and two later ones around a run of asterisks.
 * getContentText returns the stored full text. Button clicks go to an optional
 * MrEditTextView.OnEtClickListener, with this view as the source.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

public class MrTextView extends LinearLayout implements View.OnClickListener {
    
    private Context mCtx;

    /**
     * Reuses the edit field's click interface; the view passed to it is this MrTextView.
     */
    private MrEditTextView.OnEtClickListener mOnEtClickListener;
    
    private ImageView mEtImg;
    private TextView mTv;
    private Button mEtCodeBtn;
    private View mBackground;
    
    /**
     * Unmasked text as last set, while the screen shows only the masked form; null until
     * setContentText is called.
     */
    private String content;

    public MrTextView(Context ctx) {
        this(ctx, null);
    }

    public MrTextView(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        this.mCtx = ctx;
        init(ctx, attr);
    }

    private void init(Context ctx, AttributeSet attr) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View convertView = inflater.inflate(
                ResourceUtil.getLayoutIdentifier(ctx, "mr_custom_text"),
                this, true);
        // Clears the root's background so only mBackground's colour shows.
        convertView.setBackgroundColor(Color.TRANSPARENT);
        int etImgId = ResourceUtil.getIdIdentifier(ctx, "r2_et_img");
        int tvId = ResourceUtil.getIdIdentifier(ctx, "r2_tv");
        int etCodeBtnId = ResourceUtil.getIdIdentifier(ctx, "r2_et_code_btn");
        int backgroundId = ResourceUtil.getIdIdentifier(ctx, "r2_background_color");

        mEtImg = (ImageView) convertView.findViewById(etImgId);
        mTv = (TextView) convertView.findViewById(tvId);
        mEtCodeBtn = (Button) convertView.findViewById(etCodeBtnId);
        mBackground = convertView.findViewById(backgroundId);
        
        mEtCodeBtn.setOnClickListener(this);
        

        Drawable etDrawable = ResourceUtil.getAttrValue(ctx, attr, "image", Drawable.class, null);
        if (etDrawable != null) mEtImg.setImageDrawable(etDrawable);

        boolean isButtonVisible = ResourceUtil.getAttrValue(
                ctx, attr, "buttonvisibility", Boolean.class, false);
        mEtCodeBtn.setVisibility(isButtonVisible ? View.VISIBLE : View.GONE);
        
        // The default 0xFFFFFF has a zero alpha byte, so without the attribute the background is
        // fully transparent.
        int bgColor = ResourceUtil.getAttrValue(
        		ctx, attr, "backgroundcolor", Integer.class, 0xFFFFFF);
        mBackground.setBackgroundColor(bgColor);
    }

    public String getContentText() {
        return content;
    }

    @Override
    public void onClick(View v) {
        if (null != mOnEtClickListener) {
            mOnEtClickListener.onEtClick(this);
        }
    }

    public void setBtnEnabled(boolean enabled) {
        mEtCodeBtn.setEnabled(enabled);
    }

    public void setBtnText(String text) {
        mEtCodeBtn.setText(text);
    }

    public void setContentText(String text) {
        this.content = text;
        // Keeps characters 0–1 and 9–10 with seven asterisks between them, so "abcdefghijk" shows
        // "ab*******jk". Text shorter than 11 characters makes substring throw, and characters
        // from index 11 on are not shown.
        StringBuilder sb = new StringBuilder(content.substring(0, 2))
        	.append("*******").append(content.substring(9, 11));
        mTv.setText(sb.toString());
    }

    public void setOnEtClickListener(MrEditTextView.OnEtClickListener l) {
        mOnEtClickListener = l;
    }
}
