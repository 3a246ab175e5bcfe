/*
 * Shows a determinate circular loading view that fills from 0 to 100 percent over about five
 * seconds, then hands over to EditorActivity. onCreate starts the view and launches the Progress
 * task, whose background loop drives the percentage on the UI thread. When the loop ends, the view
 * is set to 100, and one second later EditorActivity starts and this activity finishes.
 */
package com.galrevex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.github.jlmd.animatedcircleloadingview.AnimatedCircleLoadingView;

public class ImageAnimatorActivity extends AppCompatActivity {

    AnimatedCircleLoadingView animatedCircleLoadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        setContentView(R.layout.activity_image_animator);

        animatedCircleLoadingView = (AnimatedCircleLoadingView) findViewById(R.id.circle_loading_view);
        animatedCircleLoadingView.startDeterminate();
        new Progress().execute();
    }

    class Progress extends AsyncTask<Void, Void, Void> {

        /**
         * This loop counter is shared between the background thread and the runnables it posts.
         */
        int i;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The loop runs 100 steps of 50 ms each, about 5 s in total. Each runnable reads i
            // when it runs on the UI thread, not when it was posted. An interrupted sleep is
            // printed and the loop goes on.
            for (i = 0; i <= 99; i++) {
                try {
                    Thread.sleep(50);
                    ImageAnimatorActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            animatedCircleLoadingView.setPercent(i);
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            animatedCircleLoadingView.setPercent(100);
            // Finishing after starting the editor means the back button does not return to this
            // screen.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(ImageAnimatorActivity.this, EditorActivity.class));
                    ImageAnimatorActivity.this.finish();
                }
            }, 1000);
        }
    }
}
