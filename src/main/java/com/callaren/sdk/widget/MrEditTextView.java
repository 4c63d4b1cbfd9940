/*
 * Compound input field that inflates a layout by resource name through ResourceUtil and wires up a
 * left icon, an EditText, a warning row and an optional action button. XML attributes (icon, input
 * type, hint, warning, icon and button visibility) are applied once during construction. Callers
 * then push a whole State through display, or change single parts with displayError,
 * displayWarningLayout and the setters, and read the text back with getInputText. Warnings are
 * passed as string resource names and resolved when shown. Button clicks and EditText focus
 * changes go to optional listeners, with this view as the source.
 */
package com.callaren.sdk.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callaren.sdk.utils.ResourceUtil;

/**
 * 自定义输入框
 */
public class MrEditTextView extends LinearLayout implements View.OnClickListener,
        View.OnFocusChangeListener {

    /**
     * Kept so display and displayError can resolve warning resource names after construction.
     */
    private Context mCtx;

    /**
     * Receives action-button clicks; while null, clicks are ignored.
     */
    private OnEtClickListener mOnEtClickListener;

    /**
     * 输入框左边的图标,可修改
     */
    private ImageView mEtImg;

    private EditText mEt;

    /**
     * 错误提示
     */
    private TextView mEtWarningTv;

    /**
     * Only this container's visibility decides whether the warning shows; INVISIBLE still reserves
     * its space in the layout.
     */
    private RelativeLayout mEtWarningLayout;

    /**
     * 做其他用处,比如可以用作点击获取注册码
     */
    private Button mEtCodeBtn;

    /**
     * 控件状态,包含内容,是否具有焦点,错误提示状态等
     */
    public static class State {

        private String content;

        /**
         * The default "none" and the empty string both mean no warning in display; any other value
         * is treated as a string resource name.
         */
        private String errContent = "none";

        /**
         * When true, display moves focus into the field; false leaves focus as it is rather than
         * clearing it.
         */
        private boolean hasFocus;

        public String getContent() {
            return content;
        }

        public String getErrContent() {
            return errContent;
        }

        public boolean getHasFocus() {
            return hasFocus;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setErrContent(String errContent) {
            this.errContent = errContent;
        }

        public void setHasFocus(boolean hasFocus) {
            this.hasFocus = hasFocus;
        }
    }

    public MrEditTextView(Context ctx) {
        this(ctx, null);
    }

    public MrEditTextView(Context ctx, AttributeSet attr) {
        super(ctx, attr);
        this.mCtx = ctx;
        init(ctx, attr);
    }

    private void init(Context ctx, AttributeSet attr) {
        LayoutInflater inflater = LayoutInflater.from(ctx);
        View convertView = inflater.inflate(
                ResourceUtil.getLayoutIdentifier(ctx, "mr_custom_edittext"), this, true);

        // Child ids are looked up by name at runtime, so the inflated layout must contain views
        // with these names for the casts and listener calls below to work.
        int etImgId = ResourceUtil.getIdIdentifier(ctx, "r2_et_img");
        int etId = ResourceUtil.getIdIdentifier(ctx, "r2_et");
        int etErrTvId = ResourceUtil.getIdIdentifier(ctx, "r2_et_warning_tv");
        int etErrLayoutId = ResourceUtil.getIdIdentifier(ctx, "r2_et_warning_layout");
        int etCodeBtnId = ResourceUtil.getIdIdentifier(ctx, "r2_et_code_btn");

        mEtImg = (ImageView) convertView.findViewById(etImgId);
        mEt = (EditText) convertView.findViewById(etId);
        mEt.setOnFocusChangeListener(this);
        mEtWarningTv = (TextView) convertView.findViewById(etErrTvId);
        mEtWarningLayout = (RelativeLayout) convertView.findViewById(etErrLayoutId);
        mEtCodeBtn = (Button) convertView.findViewById(etCodeBtnId);
        mEtCodeBtn.setOnClickListener(this);
        // The warning row starts hidden even when a warning attribute supplies its text below.
        mEtWarningLayout.setVisibility(View.INVISIBLE);

        Drawable etDrawable = ResourceUtil.getAttrValue(ctx, attr, "image", Drawable.class, null);
        if (etDrawable != null) mEtImg.setImageDrawable(etDrawable);

        // Unrecognised or absent values leave the input type declared by the inflated layout.
        String inputType = ResourceUtil.getAttrValue(ctx, attr, "inputType", String.class, "");
        if ("phone".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if ("password".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else if ("number".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if ("text".equals(inputType)) {
            mEt.setInputType(InputType.TYPE_CLASS_TEXT);
        }

        String hint = ResourceUtil.getAttrValue(ctx, attr, "hint", String.class, "");
        if (!TextUtils.isEmpty(hint)) {
            setHint(hint);
        }

        String errInfo = ResourceUtil.getAttrValue(ctx, attr, "warning", String.class, "");
        if (!TextUtils.isEmpty(errInfo))
            mEtWarningTv.setText(errInfo);

        // When the attributes are absent, the icon defaults to visible and the button to hidden.
        boolean isImageVisible = ResourceUtil.getAttrValue(
                ctx, attr, "imagevisibility", Boolean.class, true);
        mEtImg.setVisibility(isImageVisible ? View.VISIBLE : View.GONE);

        boolean isButtonVisible = ResourceUtil.getAttrValue(
                ctx, attr, "buttonvisibility", Boolean.class, false);
        mEtCodeBtn.setVisibility(isButtonVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The span's true flag means 13 dip rather than pixels, so the hint keeps that size whatever
     * the field's text size is, and it gets a fixed grey colour.
     */
    private void setHint(String hintText) {
        SpannableString ss = new SpannableString(hintText);
        ss.setSpan(new AbsoluteSizeSpan(13, true), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mEt.setHint(new SpannedString(ss));
        mEt.setHintTextColor(Color.rgb(106, 104, 104));
    }

    /**
     * 控件显示
     *
     * @param state 控件状态
     */
    public void display(State state) {
        // Content is set first so setSelection below can put the cursor after the new text; for
        // example, content "abc" leaves the cursor at index 3.
        mEt.setText(state.getContent());

        if (state.hasFocus) {
            mEt.requestFocus();
            mEt.setSelection(mEt.length());
        }

        // Both "none" and "" hide the row with INVISIBLE instead of looking up a resource.
        if ("none".equals(state.getErrContent())) {
            mEtWarningLayout.setVisibility(INVISIBLE);
        } else if ("".equals(state.getErrContent())) {
            mEtWarningLayout.setVisibility(INVISIBLE);
        } else {
            // The error content is a resource name, not display text: it is turned into a string
            // id and then into that resource's text.
            int strId = ResourceUtil.getStringIdentifier(mCtx, state.getErrContent());
            String errText = mCtx.getString(strId);
            mEtWarningLayout.setVisibility(VISIBLE);
            mEtWarningTv.setText(errText);
        }
    }

    /**
     * 错误提示
     *
     * @param errContent 错误信息
     */
    public String displayError(String errContent) {
        // Null or empty hides the warning; unlike display, "none" has no special meaning here and
        // goes to the resource lookup.
        if (TextUtils.isEmpty(errContent)) {
            mEtWarningLayout.setVisibility(INVISIBLE);
        } else {
            int strId = ResourceUtil.getStringIdentifier(mCtx, errContent);
            String errText = mCtx.getString(strId);
            mEtWarningLayout.setVisibility(VISIBLE);
            mEtWarningTv.setText(errText);
        }

        // Returns the argument as given, not the resolved text.
        return errContent;
    }

    /**
     * 是否显示错误提示
     *
     * @param isShow 是否
     */
    public void displayWarningLayout(boolean isShow) {
        if (isShow) {
            mEtWarningLayout.setVisibility(VISIBLE);
        } else {
            mEtWarningLayout.setVisibility(INVISIBLE);
        }
    }

    public String getInputText() {
        return mEt.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (null != mOnEtClickListener) {
            // Passes the compound view instead of the inner button, so one listener can tell
            // several fields apart.
            mOnEtClickListener.onEtClick(this);
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Forwards the inner EditText's focus changes, again with the compound view as the source.
        if (null != mOnEtFocusChangeListener) {
            mOnEtFocusChangeListener.onEtFocusChange(this, hasFocus);
        }
    }

    public void setBtnEnabled(boolean enabled) {
        mEtCodeBtn.setEnabled(enabled);
    }

    public void setBtnText(String text) {
        mEtCodeBtn.setText(text);
    }

    public void setInputText(String text) {
        mEt.setText(text);
    }

    public void setOnEtClickListener(OnEtClickListener l) {
        mOnEtClickListener = l;
    }

    private OnEtFocusChangeListener mOnEtFocusChangeListener;

    public void setOnEtFocusChangeListener(OnEtFocusChangeListener l) {
        mOnEtFocusChangeListener = l;
    }

    public interface OnEtClickListener {
        void onEtClick(View v);
    }

    public interface OnEtFocusChangeListener {
        void onEtFocusChange(View v, boolean hasFocus);
    }
}
