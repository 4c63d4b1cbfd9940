// Stand-in for the Qiyu (Unicorn) chat SDK's image-loader interface (not served by any
// registry): a plain stand-in; the chat stand-in never loads images.
package com.qiyukf.unicorn.api;

import android.graphics.Bitmap;

public interface UnicornImageLoader {
    Bitmap loadImageSync(String uri, int width, int height);
}
