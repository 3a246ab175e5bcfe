/*
 * Robolectric tests for the editor screen, which lays one face over the other. Setup puts a face
 * photo and a plain red square into the static ImageWithLandMark slots before the activity is
 * built, and the first test checks that the editor shows them. The tests cover opacity presets and
 * manual sliders, saving a JPEG, sharing (which saves first), a save that fails, and the exit
 * dialog and ads. Results are read from toasts, started intents and view state.
 */
package com.galrevex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditorActivityTest {
    private EditorActivity editor;
    private ImageView one, two;

    @Before
    public void openEditorWithTwoFaces() {
        ImageWithLandMark.setImage_1(Host.face());
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ImageWithLandMark.setImage_2(red);
        editor = Robolectric.buildActivity(EditorActivity.class).setup().get();
        one = (ImageView) editor.findViewById(R.id.imageView_1);
        two = (ImageView) editor.findViewById(R.id.imageView_2);
    }

    @Test
    public void illusionsAndManualModeSetEachFacesOpacity() {
        assertEquals(ImageWithLandMark.getImage_1(), ((BitmapDrawable) one.getDrawable()).getBitmap());
        assertEquals(ImageWithLandMark.getImage_2(), ((BitmapDrawable) two.getDrawable()).getBitmap());
        for (int id : new int[]{R.id.ILLUISION_1, R.id.ILLUISION_2, R.id.ILLUISION_3}) {
            editor.findViewById(id).performClick();
            for (ImageView face : new ImageView[]{one, two}) {
                // Each preset must leave both faces partly see-through: an alpha between 127 and
                // 254 out of 255, that is about 0.498 to 0.996.
                assertTrue(face.getAlpha() >= 127 / 255f && face.getAlpha() <= 254 / 255f);
            }
        }

        // The DIY button swaps the top toolbar for the slider panel and a Done button.
        editor.findViewById(R.id.btn_diy).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekbar_ll).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.ll_editortop).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.btn_done).getVisibility());
        ((SeekBar) editor.findViewById(R.id.seekbar1)).setProgress(51);
        ((SeekBar) editor.findViewById(R.id.seekbar2)).setProgress(204);
        // Slider progress counts in 255ths of opacity: 51 / 255 = 0.2 and 204 / 255 = 0.8.
        assertEquals(0.2f, one.getAlpha(), 0.001f);
        assertEquals(0.8f, two.getAlpha(), 0.001f);

        editor.findViewById(R.id.btn_done).performClick();
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ll_editortop).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.seekbar_ll).getVisibility());
    }

    @Test
    public void saveWritesTheLayeredFacesAsAJpeg() throws Exception {
        editor.findViewById(R.id.btn_save).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        File folder = new File(Environment.getExternalStorageDirectory(), "Galrevex");
        // The toast carries the full path, a file named IMG_ plus digits inside the folder, so the
        // next line cuts off the fixed prefix to open that file.
        assertTrue(toast.matches("Image Saved to " + folder.getAbsolutePath() + "/IMG_\\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeStream(new FileInputStream(toast.substring("Image Saved to ".length())));
        View images = editor.findViewById(R.id.images);
        // The saved picture is as wide as the images container, so it is taken at the container's
        // size.
        assertEquals(images.getWidth(), saved.getWidth());
        // The red face lies over the photo at half opacity, so the middle is reddish but not pure red.
        int middle = saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2);
        assertTrue(Color.red(middle) > Color.green(middle) + 40);
        assertTrue(Color.red(middle) < 200);
    }

    @Test
    public void shareSavesThenOffersTheImageAndText() {
        editor.findViewById(R.id.btn_share).performClick();
        // The share starts a chooser that wraps the actual ACTION_SEND intent in its EXTRA_INTENT
        // extra.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The stream Uri names a file that exists, which shows that sharing saved the image first.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).isFile());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Made with Galrevex"));
    }

    @Test
    public void aFailedSaveIsNotReportedAsSavedAndNothingIsShared() throws Exception {
        // A plain file where the folder should go makes the save fail, as full or missing storage would.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Galrevex").createNewFile());
        editor.findViewById(R.id.btn_save).performClick();
        assertEquals("Unable to Save Image", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes the next check see what the share click reported, not the
        // leftover save message.
        ShadowToast.reset();
        editor.findViewById(R.id.btn_share).performClick();
        assertEquals("Unable to Save Image", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void leavingAsksFirstAndShowsAReadyAd() {
        // Running the queued main-thread work first lets the ad finish loading before the user
        // leaves.
        ShadowLooper.idleMainLooper();
        editor.findViewById(R.id.btn_back).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The negative answer closes the dialog and keeps the editor open.
        assertFalse(ask.isShowing());
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(editor.isFinishing());
        // A ready ad is shown on leaving; the test sees it as a toast with the text Ad.
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void adArrivesAndShowsThreeSecondsLaterThenTheNextLoads() {
        ShadowLooper.idleMainLooper();
        // Once the load has run, the ad is ready, but no toast shows until three seconds of looper
        // time have passed.
        assertTrue(editor.startAppAd.isReady());
        assertEquals(0, ShadowToast.shownToastCount());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals("Ad", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // After the shown ad, idling again loads another one, so an ad is ready once more.
        assertTrue(editor.startAppAd.isReady());
    }
}
