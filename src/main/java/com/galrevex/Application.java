/*
 * Initializes the shared image loader with its default configuration when the process starts. It
 * then installs a handler that, on an uncaught exception, shows a toast naming the app and ends
 * the process with exit code 1.
 */
package com.galrevex;

import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class Application extends android.app.Application {
    public static final int AnimationDuration = 50;
    /**
     * Assigned in onCreate, so getImageloader returns null if called before the application object
     * has been created.
     */
    private static ImageLoader imageloader;

    @Override
    public void onCreate() {
        imageloader=ImageLoader.getInstance();
        imageloader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
        IgnoreExceptions();
        super.onCreate();

    }

    public static ImageLoader getImageloader() {
        return imageloader;
    }

    public void IgnoreExceptions(){

        // Set on the thread that runs onCreate, so only exceptions thrown on that thread reach
        // this handler.
        Thread.currentThread().setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                Toast.makeText(getApplicationContext(),"Oops! "+getResources().getString(R.string.app_name)+" Crashed!",Toast.LENGTH_LONG).show();
                System.exit(1);
            }
        });
    }
}
