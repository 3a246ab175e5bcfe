/*
 * Checks that the Application has set up the image loader before any activity runs, and that the
 * splash starts the face chooser and finishes.
 */
package com.galrevex;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void launcherPlaysTheSplashThenOpensTheFaceChooser() throws Exception {
        assertTrue(Application.getImageloader().isInited());
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // The splash hands over after background work, so real time has to pass.
        Intent next = Host.nextStartedActivity();
        assertEquals(FacechooserActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
