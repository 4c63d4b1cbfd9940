/*
 * Looks up resource ids by name in the host app's package, so the SDK reaches layouts, views,
 * strings and attributes without compiled R constants. It also reads the title bar's custom
 * attributes from an AttributeSet. Lookups give 0, "" or the given default when a name is empty or
 * unknown.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import java.util.Arrays;

/**
 * 按名称在游戏包名下查找资源（SDK 不依赖 R 类）
 */
public class ResourceUtil {
    /** MrTitleView 的自定义属性 */
    private static final String[] TITLE_ATTRS = {"backvisibility", "closevisibility", "title_logo_layout"};

    private static int getIdentifier(Context ctx, String name, String type) {
        // A null or empty name returns 0, the same value getIdentifier gives for an unknown name.
        if (TextUtils.isEmpty(name)) {
            return 0;
        }
        return ctx.getResources().getIdentifier(name, type, ctx.getPackageName());
    }

    public static int getLayoutIdentifier(Context ctx, String name) {
        return getIdentifier(ctx, name, "layout");
    }

    public static int getIdIdentifier(Context ctx, String name) {
        return getIdentifier(ctx, name, "id");
    }

    public static int getStringIdentifier(Context ctx, String name) {
        return getIdentifier(ctx, name, "string");
    }

    public static int getDrawableIdentifier(Context ctx, String name) {
        return getIdentifier(ctx, name, "drawable");
    }

    public static int getStyleId(Context ctx, String name) {
        return getIdentifier(ctx, name, "style");
    }

    public static String getString(Context ctx, String name) {
        int id = getStringIdentifier(ctx, name);
        return id == 0 ? "" : ctx.getString(id);
    }

    /** 标题栏自定义属性的 id 数组（升序，obtainStyledAttributes 需要） */
    public static int[] getStyleableArray(Context ctx) {
        // Attributes that don't resolve are skipped and the array is trimmed, so it can hold fewer
        // than three ids.
        int[] ids = new int[TITLE_ATTRS.length];
        int n = 0;
        for (String name : TITLE_ATTRS) {
            int id = getIdentifier(ctx, name, "attr");
            if (id != 0) {
                ids[n++] = id;
            }
        }
        ids = Arrays.copyOf(ids, n);
        // After sorting, indexes follow id order, not TITLE_ATTRS order: ids 30, 10 and 20 become
        // {10, 20, 30}, so a caller must find an attribute's index rather than assume its list
        // position.
        Arrays.sort(ids);
        return ids;
    }

    /**
     * 读取布局中按名称声明的自定义属性；type 为 View 时加载属性引用的布局。未设置时返回 defValue。
     */
    @SuppressWarnings("unchecked")
    public static <T> T getAttrValue(Context ctx, AttributeSet attrs, String name, Class<T> type, T defValue) {
        int attrId = getIdentifier(ctx, name, "attr");
        if (attrs == null || attrId == 0) {
            return defValue;
        }
        // A one-element attribute array, so the value is always at index 0.
        TypedArray ta = ctx.obtainStyledAttributes(attrs, new int[]{attrId});
        try {
            if (!ta.hasValue(0)) {
                return defValue;
            }
            Object value;
            if (type == Drawable.class) {
                value = ta.getDrawable(0);
            } else if (type == String.class) {
                value = ta.getString(0);
            } else if (type == Boolean.class) {
                // Boolean and Integer reads fall back to defValue; a null Integer default becomes
                // 0.
                value = ta.getBoolean(0, Boolean.TRUE.equals(defValue));
            } else if (type == Integer.class) {
                value = ta.getInt(0, defValue == null ? 0 : (Integer) defValue);
            } else if (type == View.class) {
                int layoutId = ta.getResourceId(0, 0);
                // The referenced layout is inflated with no parent; a missing resource id yields
                // null and so defValue.
                value = layoutId == 0 ? null : LayoutInflater.from(ctx).inflate(layoutId, null);
            } else {
                // Any other requested type returns the default without reading.
                return defValue;
            }
            return value == null ? defValue : (T) value;
        } finally {
            // Recycling in finally also covers the early returns above.
            ta.recycle();
        }
    }
}
