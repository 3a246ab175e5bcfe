/*
 * Shows a full-screen splash screen, then opens the face chooser. A background task decodes five
 * PNG frames from assets into a looping frame animation. Back on the UI thread, that animation
 * becomes a view's background, and four views slide in with tween animations. When the
 * bottom-to-top tween ends, the activity starts FacechooserActivity and finishes itself. The Anim
 * field is shared state: doInBackground writes it, and onPostExecute reads it after the background
 * work returns.
 */
package com.galrevex;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.startapp.android.publish.StartAppSDK;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Splash extends AppCompatActivity {
    AnimationDrawable Anim;
    final ImageLoader imageLoader = Application.getImageloader();

    Animation left_2_right, right_to_left, down_2_up;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before the content view is attached, so the layout is full
        // screen from its first draw.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);


        // The ad SDK is initialised with this activity as its context before the layout is
        // inflated.
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_splash);

        // Frame decoding runs off the UI thread, so the frame animation and the tweens start only
        // once onPostExecute runs.
        new LoadAnimation().execute();

    }



    /**
     * Builds the asset path from frameNumber, so "3" opens drawable/splash_3.png. It decodes the
     * file, closes the stream and wraps the bitmap using this activity's resources. It throws
     * IOException if the asset cannot be opened.
     */
    public Drawable getAssetImage(String frameNumber) throws IOException {
        AssetManager assets = getResources().getAssets();
        InputStream buffer = new BufferedInputStream(assets.open("drawable/splash_" + frameNumber + ".png"));
        Bitmap bitmap = BitmapFactory.decodeStream(buffer);
        buffer.close();
        return new BitmapDrawable(getResources(), bitmap);
    }

    /**
     * The result travels through the outer Anim field rather than the Void return value.
     */
    class LoadAnimation extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // The cast holds because getAssetImage returns a BitmapDrawable.
                final BitmapDrawable bitmapDrawable_1 = (BitmapDrawable) getAssetImage("1");
                final BitmapDrawable bitmapDrawable_2 = (BitmapDrawable) getAssetImage("2");
                final BitmapDrawable bitmapDrawable_3 = (BitmapDrawable) getAssetImage("3");
                final BitmapDrawable bitmapDrawable_4 = (BitmapDrawable) getAssetImage("4");
                final BitmapDrawable bitmapDrawable_5 = (BitmapDrawable) getAssetImage("5");



                // Frames play forward and then backward, looping
                Anim = new AnimationDrawable();
                // Ten frames, each lasting Application.AnimationDuration. Frame 5 and frame 1 are
                // each added twice in a row, so they stay on screen for two durations at every
                // turn of the loop.
                Anim.addFrame(bitmapDrawable_1, Application.AnimationDuration);
                Anim.addFrame(bitmapDrawable_2, Application.AnimationDuration);
                Anim.addFrame(bitmapDrawable_3, Application.AnimationDuration);
                Anim.addFrame(bitmapDrawable_4, Application.AnimationDuration);
                Anim.addFrame(bitmapDrawable_5, Application.AnimationDuration);
                Anim.addFrame(bitmapDrawable_5, Application.AnimationDuration);
                Anim.addFrame(bitmapDrawable_4, Application.AnimationDuration);
                Anim.addFrame(bitmapDrawable_3, Application.AnimationDuration);
                Anim.addFrame(bitmapDrawable_2, Application.AnimationDuration);
                Anim.addFrame(bitmapDrawable_1, Application.AnimationDuration);
                Anim.setOneShot(false);

            } catch (Exception e) {
                // Exceptions are only printed, and the task still completes, so onPostExecute runs
                // either way.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // This runs on the UI thread after doInBackground has returned.
            View splash_image = findViewById(R.id.splash_image);
            splash_image.setBackgroundDrawable(Anim);

            left_2_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_left_2_right);

            right_to_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_right_2_left);

            down_2_up = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_down_2_up);


            findViewById(R.id.face).startAnimation(left_2_right);
            findViewById(R.id.fusion).startAnimation(right_to_left);
            // One right-to-left Animation instance drives both the fusion and line views. Its
            // duration is raised by 100 ms before the line view starts it.
            right_to_left.setDuration(right_to_left.getDuration() + 100);
            findViewById(R.id.line).startAnimation(right_to_left);
            findViewById(R.id.withilluision).startAnimation(down_2_up);
            Anim.start();
            // Navigation is tied to the bottom view's slide. When that tween reaches its end, the
            // next screen opens.
            down_2_up.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Calling finish removes the splash from the back stack, so pressing Back in
                    // the chooser does not return here.
                    startActivity(new Intent(Splash.this, FacechooserActivity.class));
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            super.onPostExecute(aVoid);
        }
    }
}
