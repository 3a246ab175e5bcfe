package com.galrevex;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a picked image's Uri into a file path that the image loader can read.
 */
public class PathUtils {

    /**
     * A file Uri gives its own path. A content Uri gives the MediaStore DATA column of its row.
     */
    public String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String[] filepathcouloum = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, filepathcouloum, null, null, null);
        cursor.moveToFirst();
        String picturepath = cursor.getString(cursor.getColumnIndex(filepathcouloum[0]));
        cursor.close();
        return picturepath;
    }
}
