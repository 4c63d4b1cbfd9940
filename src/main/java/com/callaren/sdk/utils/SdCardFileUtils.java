/*
 * Reads, writes and deletes files under the external storage root, addressed by a path relative to
 * it. Each operation is guarded by the storage permission check and a mounted-media check. Reading
 * and writing use UTF-8 and report failure softly: reads return an empty string and writes return
 * false, with exceptions printed rather than thrown.
 */
package com.callaren.sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 操作外部存储文件类
 */
public class SdCardFileUtils {

    /**
     * 从外部存储卡读取文本文件
     * @param context
     * @param relativePath 文件相对路径
     * @return
     */
    public static String readTextFromSdCard(Context context, String relativePath){
        String text = "";
        if(null != context && !TextUtils.isEmpty(relativePath)){
            // Without the permission, with unmounted media, or when the path is missing or is a
            // directory, the empty string is returned.
            if(PermissionUtils.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
                File sdCardDir = Environment.getExternalStorageDirectory();
                File sdCardFile = new File(sdCardDir, relativePath);
                if(sdCardFile.exists() && sdCardFile.isFile()){ // 文件存在,读内容
                    FileInputStream fileInputStream = null;
                    try{
                        fileInputStream = new FileInputStream(sdCardFile);
                        byte[] bytes = new byte[512];
                        int len = -1;
                        // The bytes are decoded once at the end, so a multi-byte UTF-8 character
                        // split across 512-byte chunks stays whole.
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        // The loop ends only when read reports end of file with -1; each chunk of
                        // up to 512 bytes is appended as read.
                        while((len = fileInputStream.read(bytes)) > -1){
                            out.write(bytes, 0, len);
                        }
                        text = out.toString("utf-8");
                    }catch (Exception e){
                        e.printStackTrace();
                    }finally {
                        IoUtils.close(fileInputStream);
                    }
                }
            }
        }
        return text;
    }

    /**
     * 写入内容到SD卡
     * @param context
     * @param relativePath
     * @param text
     * @return
     */
    public static boolean writeTextToSdCard(Context context, String relativePath, String text){
        boolean result = false;
        // A null or empty text or path returns false without touching storage.
        if(null != text && !TextUtils.isEmpty(relativePath) && !TextUtils.isEmpty(text)){
            if(PermissionUtils.hasStoragePermission(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){ // 判断当前是否有写存储权限以及存储卡是否挂载
                File sdCardDir = Environment.getExternalStorageDirectory();
                File sdCardFile = new File(sdCardDir, relativePath);
                // Missing parent directories are created first; if that fails, opening the stream
                // throws and false is returned.
                if(!sdCardFile.exists()){
                    sdCardFile.getParentFile().mkdirs();
                }
                FileOutputStream fos = null;
                try{
                    // Opened without the append flag, the stream truncates an existing file, so
                    // the text replaces any earlier content.
                    fos = new FileOutputStream(sdCardFile);
                    fos.write(text.getBytes("utf-8"));
                    fos.flush();
                    result = true;
                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    IoUtils.close(fos);
                }
            }
        }
        return result;
    }

    /**
     * 清空token文件
     * @param context
     * @param tokenFileDirectory
     */
    public static void clearTokenFile(Context context, String tokenFileDirectory) {
        MrLogger.log("clear token from sd card file called");
        if (!PermissionUtils.hasStoragePermission(context) || !Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // SD卡没有存储权限或者没有挂载状态正常,不进行清空token
           return;
        }
        // The directory name is appended to the storage root; for example, "app/token" becomes the
        // root path, a separator, then "app/token".
        final String dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + tokenFileDirectory;
        if(!TextUtils.isEmpty(dirPath)){
            try{
                File userTokenFile = new File(dirPath); // 清空token,这里会不会把某个文件夹也直接给删除,需注意
                if(userTokenFile.exists()){
                    // File.delete removes only a file or an empty directory. For a non-empty
                    // directory it returns false and nothing is removed, and that false is what
                    // gets logged.
                    MrLogger.log("clear token file from sd card path = " + dirPath + ", result :" + userTokenFile.delete());
               }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
