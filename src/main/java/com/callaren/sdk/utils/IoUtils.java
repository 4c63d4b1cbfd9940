/*
 * Closes a stream and logs any IOException instead of throwing it, so cleanup code needs no try
 * block of its own.
 */
package com.callaren.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    /** 关闭流，忽略 null 和关闭异常 */
    public static void close(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            MrLogger.d("close failed: " + e);
        }
    }
}
