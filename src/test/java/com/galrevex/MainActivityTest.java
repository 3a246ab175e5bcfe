/*
 * Robolectric tests for the main picker. Its two face buttons each open a list dialog whose first
 * item picks from the gallery through ACTION_GET_CONTENT. pickAndCrop runs that round trip, turns
 * the crop view once and crops, then returns the activity's b1 or b2 field for that button. Go
 * needs both faces, and the editor it starts must then show those same bitmaps.
 */
package com.galrevex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageButton;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void openPicker() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void goNeedsBothFaces() throws Exception {
        pickAndCrop(R.id.img_btn_add1, Host.galleryFace());
        main.findViewById(R.id.img_btn_Go).performClick();
        // With one face only, Go shows a warning and starts nothing.
        assertEquals("Select Both Images First", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void croppedFacesReachTheEditor() throws Exception {
        Bitmap face1 = pickAndCrop(R.id.img_btn_add1, Host.galleryFace());
        // A document or cloud provider gives no file path; its image is read all the same.
        Bitmap face2 = pickAndCrop(R.id.img_btn_add2, Host.documentFace());
        assertNotNull(face1);
        Bitmap circle = ((BitmapDrawable) ((ImageButton) main.findViewById(R.id.img_btn_add2)).getDrawable()).getBitmap();
        // The button's picture is a circle: its corner pixel is fully transparent.
        assertEquals(0, Color.alpha(circle.getPixel(0, 0)));
        // The whole crop is shrunk into the circle, so both middles show the same part of the face.
        int middle = circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2);
        int faceMiddle = face2.getPixel(face2.getWidth() / 2, face2.getHeight() / 2);
        assertEquals(255, Color.alpha(middle));
        // A tolerance of 24 per channel allows for blending when the crop is scaled down into the
        // circle.
        assertEquals(Color.red(faceMiddle), Color.red(middle), 24);
        assertEquals(Color.green(faceMiddle), Color.green(middle), 24);

        main.findViewById(R.id.img_btn_Go).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        // The editor is built from the very intent Go started, as the system would build it.
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, next).setup().get();
        assertEquals(face1, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageView_1)).getDrawable()).getBitmap());
        assertEquals(face2, ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.imageView_2)).getDrawable()).getBitmap());
    }

    @Test
    public void cancelledPickSaysSo() {
        main.findViewById(R.id.img_btn_add1).performClick();
        // Item 0 of the list is the gallery, as the ACTION_GET_CONTENT check in pickAndCrop
        // confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled pick comes back with no data intent, and the activity reports it with a
        // toast.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Process interrupted", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Picks the face photo from the gallery for a face button, turns it once and crops it.
     */
    private Bitmap pickAndCrop(int button, Uri picked) throws Exception {
        main.findViewById(button).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // receiveResult hands the Uri back to the activity as the pick's OK result.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Idling lets the picked image load and the crop dialog open.
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_rotate1).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_crop).performClick();
        // The cropped face is read from the activity's field for that button.
        return button == R.id.img_btn_add1 ? main.b1 : main.b2;
    }
}
