package com.galrevex;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked image's Uri into a file path that the image loader can read.
 */
public class PathUtils {

    /**
     * A file Uri gives its own path. A content Uri gives the MediaStore DATA column of its row, or,
     * where the provider has no such path, a copy of its image in the cache.
     */
    public String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] filepathcouloum = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filepathcouloum, null, null, null);
        cursor.moveToFirst();
        int columnindex = cursor.getColumnIndex(filepathcouloum[0]);
        String picturepath = columnindex < 0 ? null : cursor.getString(columnindex);
        cursor.close();
        return picturepath != null ? picturepath : copyToCache(context, uri);
    }

    /**
     * Copies the image that a document or cloud provider serves into the cache, and returns the
     * copy's path, or null if it can't be read.
     */
    public String copyToCache(Context context, Uri uri) {
        try {
            File copy = File.createTempFile("picked", ".jpg", context.getCacheDir());
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                OutputStream out = new FileOutputStream(copy);
                try {
                    byte[] buffer = new byte[8192];
                    for (int read; (read = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            return copy.getPath();
        } catch (IOException e) {
            return null;
        }
    }
}
