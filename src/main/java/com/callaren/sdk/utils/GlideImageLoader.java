package com.callaren.sdk.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.qiyukf.unicorn.api.UnicornImageLoader;

/**
 * Image loader handed to the customer-service chat. No image library is bundled, so nothing is
 * loaded and the chat falls back to its own placeholders.
 */
public class GlideImageLoader implements UnicornImageLoader {
    public GlideImageLoader(Context context) {
    }

    @Override
    public Bitmap loadImageSync(String uri, int width, int height) {
        // Null for every uri and size, so no image is ever decoded here.
        return null;
    }
}
