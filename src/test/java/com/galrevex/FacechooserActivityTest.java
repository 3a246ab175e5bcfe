/*
 * Robolectric tests for the face chooser. The user taps one of two animated slots, takes a photo
 * from the gallery or the camera, and a face dialog crops the face into that slot as a circle. The
 * helpers pickFromGallery and takeWithCamera play the whole round trip: slot tap, choice dialog,
 * the outside activity's result, then idling so the photo reaches the dialog they return. Crops
 * land in the static ImageWithLandMark slots, and the Go button appears once both slots are
 * filled.
 */
package com.galrevex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FacechooserActivityTest {
    private FacechooserActivity chooser;

    @Before
    public void openChooserAsANewProcessWould() throws Exception {
        // The two flags are static, so values set by an earlier test in the same run would carry
        // over; reflection sets both to false before the activity is built.
        for (String flag : new String[]{"HAVE_IMAGE_ON_1", "HAVE_IMAGE_ON_2"}) {
            Field field = FacechooserActivity.class.getDeclaredField(flag);
            field.setAccessible(true);
            field.setBoolean(null, false);
        }
        chooser = Robolectric.buildActivity(FacechooserActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void placeholdersAnimateAndATapOffersGalleryOrCamera() {
        ImageView face1 = (ImageView) chooser.findViewById(R.id.select_photo_1);
        assertTrue(((AnimationDrawable) face1.getBackground()).isRunning());
        assertTrue(((AnimationDrawable) chooser.findViewById(R.id.go_button).getBackground()).isRunning());
        assertEquals(View.INVISIBLE, chooser.findViewById(R.id.go_button).getVisibility());
        // The hint toast is delayed; four seconds of looper time are enough for it to appear.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals("Tap on Images to Choose Face.", ShadowToast.getTextOfLatestToast());

        face1.performClick();
        Dialog choice = ShadowDialog.getLatestDialog();
        assertTrue(choice.isShowing());
        assertNotNull(choice.findViewById(R.id.facedetectiondialog_btn_gllry));
        assertNotNull(choice.findViewById(R.id.facedetectiondialog_btn_camera));
    }

    @Test
    public void galleryFaceIsCroppedAutomaticallyIntoItsSlot() throws Exception {
        Dialog dialog = pickFromGallery(R.id.select_photo_1, Host.galleryFace());
        Bitmap shown = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.facedetection_dialog_image)).getDrawable()).getBitmap();
        assertEquals(320, shown.getWidth());

        TouchImageView preview = dialog.findViewById(R.id.facedetection_dialog_image);
        float[] fitted = new float[9], dragged = new float[9];
        preview.getImageMatrix().getValues(fitted);
        // The first touch switches the view from its fitted placement to matrix mode, copying the
        // fitted matrix, so the drag from (10, 10) to (40, 30) moves the translation by exactly 30
        // and 20.
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        preview.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 30, 0));
        preview.getImageMatrix().getValues(dragged);
        assertEquals(fitted[Matrix.MTRANS_X] + 30, dragged[Matrix.MTRANS_X], 0.01f);
        assertEquals(fitted[Matrix.MTRANS_Y] + 20, dragged[Matrix.MTRANS_Y], 0.01f);
        dialog.findViewById(R.id.btn_dialog_rotate1).performClick();
        // Each rotate button turns the view itself by 90 degrees, the first one way and the second
        // back, so the pair returns to 0.
        assertEquals(90f, preview.getRotation(), 0f);
        dialog.findViewById(R.id.btn_dialog_rotate2).performClick();
        assertEquals(0f, preview.getRotation(), 0f);

        Button crop = dialog.findViewById(R.id.btn_dialog_crop);
        // The first crop click finds the face and relabels the button Done; only the second click
        // closes the dialog.
        crop.performClick();
        assertEquals("Done", crop.getText().toString());
        Bitmap face = ImageWithLandMark.getImage_1();
        // The stored face is a cut-out of the 320-pixel photo: narrower than it, wider than 60,
        // and with landmarks recorded.
        assertTrue(face.getWidth() > 60 && face.getWidth() < 320);
        assertFalse(ImageWithLandMark.getLandMarks_1().isEmpty());
        crop.performClick();
        assertFalse(dialog.isShowing());

        ImageView slot = (ImageView) chooser.findViewById(R.id.select_photo_1);
        Bitmap circle = ((BitmapDrawable) slot.getDrawable()).getBitmap();
        assertNull(slot.getBackground());
        // The circle bitmap is a square as tall as the slot, clear at the corner pixel (1, 1) and
        // opaque in the middle.
        assertEquals(slot.getHeight(), circle.getWidth());
        assertEquals(0, Color.alpha(circle.getPixel(1, 1)));
        assertEquals(255, Color.alpha(circle.getPixel(circle.getWidth() / 2, circle.getHeight() / 2)));
        assertEquals(View.INVISIBLE, chooser.findViewById(R.id.go_button).getVisibility());

        // A file Uri from the gallery gives its own path.
        Uri file = Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "astronaut.jpg"));
        // The same button is clicked on both lines: once to crop, then as Done to close the
        // dialog.
        pickFromGallery(R.id.select_photo_2, file).findViewById(R.id.btn_dialog_crop).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_crop).performClick();
        // Both slots now hold a face, so Go appears.
        assertEquals(View.VISIBLE, chooser.findViewById(R.id.go_button).getVisibility());

        // A document or cloud provider gives no file path; its image still reaches the face dialog.
        Button again = pickFromGallery(R.id.select_photo_1, Host.documentFace()).findViewById(R.id.btn_dialog_crop);
        again.performClick();
        assertEquals("Done", again.getText().toString());
    }

    @Test
    public void cameraPictureGoesToTheFaceDialog() {
        Bitmap picture = Host.face();
        Dialog dialog = takeWithCamera(R.id.select_photo_2, picture);
        // A camera result carries its picture as the data extra, and the dialog shows the bitmap
        // the camera returned.
        assertEquals(picture, ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.facedetection_dialog_image)).getDrawable()).getBitmap());
    }

    @Test
    public void severalFacesOrNoneFallBackToTheSquareCrop() {
        Bitmap face = Host.face();
        // Two copies of the face side by side make a 640 by 320 picture with two faces.
        Bitmap twoFaces = Bitmap.createBitmap(640, 320, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(twoFaces);
        canvas.drawBitmap(face, 0, 0, null);
        canvas.drawBitmap(face, 320, 0, null);
        takeWithCamera(R.id.select_photo_2, twoFaces).findViewById(R.id.btn_dialog_crop).performClick();
        assertEquals("More then One Face Detected, Please Choose Face Manually.", ShadowToast.getTextOfLatestToast());
        // Idling lets the fallback crop dialog, opened after the toast, be shown.
        ShadowLooper.idleMainLooper();
        Dialog crop = ShadowDialog.getLatestDialog();
        assertTrue(crop instanceof CropDialog);
        crop.findViewById(R.id.btn_dialog_rotate1).performClick();
        ShadowLooper.idleMainLooper();
        crop.findViewById(R.id.btn_dialog_crop).performClick();
        Bitmap square = ImageWithLandMark.getImage_2();
        // The manual crop comes out square, even after a 90-degree turn of the crop view.
        assertEquals(square.getWidth(), square.getHeight());
        assertFalse(crop.isShowing());
        assertTrue(((ImageView) chooser.findViewById(R.id.select_photo_2)).getDrawable() instanceof BitmapDrawable);

        // A flat grey square has no face, which gives the second fallback message.
        Bitmap plain = Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888);
        plain.eraseColor(Color.GRAY);
        takeWithCamera(R.id.select_photo_1, plain).findViewById(R.id.btn_dialog_crop).performClick();
        assertEquals("No Face Detected, Choose Another Image or Choose Face Manually.", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CropDialog);
    }

    @Test
    public void goShowsTheProgressRingThenTheEditor() throws Exception {
        // Go works here with no faces chosen; its click starts the progress-ring activity.
        chooser.findViewById(R.id.go_button).performClick();
        Intent progress = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ImageAnimatorActivity.class.getName(), progress.getComponent().getClassName());

        Activity animator = Robolectric.buildActivity(ImageAnimatorActivity.class, progress).setup().get();
        // The progress screen hands over to the editor from background work, so the helper lets
        // real time pass until that start appears.
        Intent next = Host.nextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(animator.isFinishing());
    }

    /**
     * Taps a slot, chooses the gallery, answers the ACTION_PICK request with the given Uri and
     * idles the looper so the photo reaches the face dialog, which it returns.
     */
    private Dialog pickFromGallery(int slot, Uri picked) {
        chooser.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.facedetectiondialog_btn_gllry).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(chooser).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The same round trip through the camera: an ACTION_IMAGE_CAPTURE request answered with the
     * bitmap as the data extra.
     */
    private Dialog takeWithCamera(int slot, Bitmap picture) {
        chooser.findViewById(slot).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.facedetectiondialog_btn_camera).performClick();
        ShadowActivity.IntentForResult take = shadowOf(chooser).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, take.intent.getAction());
        shadowOf(chooser).receiveResult(take.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }
}
