/*
 * Title bar with back and close images and a centred title element. During construction it
 * inflates the bar by resource name and applies the two visibility attributes. It then adds either
 * a plain text title or a logo view, depending on DataCacheHandler.isSubjectHidden(). Back and
 * close taps are told apart in onClick and sent to two optional listeners, each set on its own.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.handler.DataCacheHandler;
import com.callaren.sdk.utils.ResourceUtil;

public class MrTitleView extends RelativeLayout implements View.OnClickListener {

    private ImageView mBackImg;
    private ImageView mCloseImg;

    /**
     * 返回按钮点击事件监听接口
     *
     */
    public interface OnBackListener {
        void onBack();
    }

    /**
     * 关闭按钮点击事件监听接口
     *
     */
    public interface OnCloseListener {
        void onClose();
    }

    private OnBackListener mOnBackListener;

    private OnCloseListener mOnCloseListener;

    /**
     * MrTitleView构造函数
     *
     * @param ctx 上下文
     */
    public MrTitleView(Context ctx) {
        this(ctx, null);
    }

    /**
     * MrTitleView构造函数
     *
     * @param ctx   上下文
     * @param attrs 属性
     */
    public MrTitleView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init(ctx, attrs);
    }

    private void init(Context ctx, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View rootView = inflater.inflate(
                ResourceUtil.getLayoutIdentifier(ctx, "mr_custom_title"),
                this,
                true
        );

        int backImgId = ResourceUtil.getIdIdentifier(ctx, "r2_title_back_img");
        int closeImgId = ResourceUtil.getIdIdentifier(ctx, "r2_title_close_img");

        // The layout must contain both named images, because listeners are attached to them
        // straight away.
        mBackImg = (ImageView) rootView.findViewById(backImgId);
        mCloseImg = (ImageView) rootView.findViewById(closeImgId);
        mBackImg.setOnClickListener(this);
        mCloseImg.setOnClickListener(this);

        // 获取自定义属性
        TypedArray ta = ctx.getTheme().obtainStyledAttributes(
                attrs,
                ResourceUtil.getStyleableArray(ctx),
                0,
                0
        );

        // Both visibility attributes default to true, so the buttons show unless XML turns them
        // off.
        try {
            boolean isBackVisible = ResourceUtil.getAttrValue(
                    ctx, attrs, "backvisibility", Boolean.class, true);
            mBackImg.setVisibility(isBackVisible ? View.VISIBLE : View.GONE);

            boolean isCloseVisible = ResourceUtil.getAttrValue(
                    ctx, attrs, "closevisibility", Boolean.class, true);
            mCloseImg.setVisibility(isCloseVisible ? View.VISIBLE : View.GONE);

            // When this flag is set, a plain black 20sp text title takes the logo's place;
            // otherwise a logo view is used.
            if (DataCacheHandler.isSubjectHidden()) {
                TextView logoTv = new TextView(ctx);
                logoTv.setText("登录");
                logoTv.setTextSize(20);
                logoTv.setTextColor(Color.BLACK);

                LayoutParams titleLp = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                );
                // Centred in the whole bar independent of the buttons, and added after inflation
                // so it becomes the last child.
                titleLp.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
                this.addView(logoTv, titleLp);
            } else {
                // 获取logo布局,未配置时使用默认布局
                View v = ResourceUtil.getAttrValue(ctx, attrs, "title_logo_layout", View.class, null);
                if (null == v) {
                    int titleIconId = ResourceUtil.getLayoutIdentifier(ctx, "mr_title_logo_iv");
                    // Inflated with a null parent, so the layout's own root layout params are
                    // dropped and the WRAP_CONTENT params below apply instead.
                    v = LayoutInflater.from(ctx).inflate(titleIconId, null);
                }
                LayoutParams titleLp = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                );
                titleLp.addRule(CENTER_IN_PARENT, RelativeLayout.TRUE);
                this.addView(v, titleLp);
            }
        } finally {
            // Recycled in finally so the TypedArray is released even if building the title throws.
            ta.recycle();
        }
    }

    @Override
    public void onClick(View v) {
        // The tapped button is found by identity; with no listener set, that tap does nothing.
        if (mBackImg == v) {
            if (null != mOnBackListener) {
                mOnBackListener.onBack();
            }
        } else if (mCloseImg == v) {
            if (null != mOnCloseListener) {
                mOnCloseListener.onClose();
            }
        }
    }

    /**
     * 设置返回键监听事件
     *
     * @param l 监听事件
     */
    public void setOnBackListener(OnBackListener l) {
        mOnBackListener = l;
    }

    /**
     * 设置关闭按钮监听事件
     *
     * @param l 监听事件
     */
    public void setOnCloseListener(OnCloseListener l) {
        mOnCloseListener = l;
    }
}
