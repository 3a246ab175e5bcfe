package com.galrevex;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the device gives the app under Robolectric: time for its background work, the face photo,
 * and a media provider that serves that photo's row as the system gallery would.
 */
public class Host extends ContentProvider {
    private static String picturePath;

    /**
     * Lets real time pass for background tasks while the main looper's clock runs on, until the
     * app starts its next activity, and returns that activity's intent (null if none came).
     */
    static Intent nextStartedActivity() throws InterruptedException {
        Intent next = null;
        for (int i = 0; i < 400 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        return next;
    }

    static Bitmap face() {
        return BitmapFactory.decodeStream(Host.class.getResourceAsStream("/astronaut.jpg"));
    }

    /**
     * Puts the face photo into the gallery and returns the content Uri that a pick gives.
     */
    static Uri galleryFace() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "astronaut.jpg");
        try (InputStream in = Host.class.getResourceAsStream("/astronaut.jpg")) {
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        picturePath = file.getPath();
        Robolectric.setupContentProvider(Host.class, "media");
        return Uri.parse("content://media/external/images/media/1");
    }

    /**
     * The same photo as a document or cloud provider gives it: readable, but with no file path column.
     */
    static Uri documentFace() throws Exception {
        galleryFace();
        Uri document = Uri.parse("content://media/document/1");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(document,
                () -> Host.class.getResourceAsStream("/astronaut.jpg"));
        return document;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        boolean document = uri.getPath().startsWith("/document");
        MatrixCursor cursor = new MatrixCursor(document ? new String[]{"_display_name"} : projection);
        cursor.addRow(new Object[]{document ? "astronaut.jpg" : picturePath});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
