/*
 * Holds two face bitmaps and their lists of face landmarks in static fields, so any screen in the
 * process can store and read them without passing them along. MainActivity's setpic stores the
 * cropped images here, and every getter returns null until its setter has been called.
 */
package com.galrevex;

import android.graphics.Bitmap;

import com.google.android.gms.vision.face.Landmark;

import java.util.List;

public class ImageWithLandMark {
    private static Bitmap Image_1 = null, Image_2 = null;
    private static List<Landmark> LandMarks_1, Landmarks_2;

    public static Bitmap getImage_1() {
        return Image_1;
    }

    public static void setImage_1(Bitmap image_1) {
        Image_1 = image_1;
    }

    public static Bitmap getImage_2() {
        return Image_2;
    }

    public static void setImage_2(Bitmap image_2) {
        Image_2 = image_2;
    }

    public static List<Landmark> getLandMarks_1() {
        return LandMarks_1;
    }

    public static void setLandMarks_1(List<Landmark> landMarks_1) {
        LandMarks_1 = landMarks_1;
    }

    public static List<Landmark> getLandmarks_2() {
        return Landmarks_2;
    }

    public static void setLandmarks_2(List<Landmark> landmarks_2) {
        Landmarks_2 = landmarks_2;
    }
}
