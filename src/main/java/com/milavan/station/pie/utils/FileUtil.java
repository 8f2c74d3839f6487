/*
 * Resolves a Uri to a filesystem path: file Uris and Uris without a scheme give their path part,
 * content Uris are looked up in the media store's data column, and any other scheme gives null.
 */
package com.milavan.station.pie.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * 文件工具
 */
public class FileUtil {

    /**
     * Uri转文件路径：file:// 取路径，content:// 查询媒体库的 _data 列
     *
     * @return the path, or null when the Uri names no file
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String path = null;
        // A Uri with no scheme is treated as a plain file path.
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(uri,
                        new String[] {MediaStore.Images.ImageColumns.DATA}, null, null, null);
                // Only the first row is read; an empty result or a missing column leaves the path
                // null.
                if (cursor != null && cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        path = cursor.getString(index);
                    }
                }
            } catch (RuntimeException e) {
                // A failed query is printed and the method returns null instead of throwing.
                e.printStackTrace();
            } finally {
                // The cursor is closed on every path, including after a failed read.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return path;
    }
}
