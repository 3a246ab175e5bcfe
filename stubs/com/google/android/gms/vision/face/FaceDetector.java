package com.google.android.gms.vision.face;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import org.bytedeco.javacpp.Loader;
import org.bytedeco.opencv.opencv_core.Mat;
import org.bytedeco.opencv.opencv_core.Rect;
import org.bytedeco.opencv.opencv_core.RectVector;
import org.bytedeco.opencv.opencv_core.Size;
import org.bytedeco.opencv.opencv_objdetect.CascadeClassifier;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.bytedeco.opencv.global.opencv_core.CV_8UC4;
import static org.bytedeco.opencv.global.opencv_imgproc.COLOR_BGRA2GRAY;
import static org.bytedeco.opencv.global.opencv_imgproc.cvtColor;
import static org.bytedeco.opencv.global.opencv_imgproc.resize;

/**
 * Small replacement for the vision library's face detector, which is not served here. It hands
 * detection on to OpenCV: the frontal-face Haar cascade finds the faces, and the eye cascade,
 * run on the upper half of each face, finds its eye landmarks.
 */
public class FaceDetector {
    public static final int ALL_LANDMARKS = 1;

    private static final Map<String, CascadeClassifier> cascades = new HashMap<>();
    private final boolean landmarks;

    private FaceDetector(boolean landmarks) {
        this.landmarks = landmarks;
    }

    public SparseArray<Face> detect(Frame frame) {
        Bitmap bitmap = frame.getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Mat bgra = new Mat(bitmap.getHeight(), bitmap.getWidth(), CV_8UC4);
        // An ARGB int written little-endian gives the bytes B, G, R, A.
        ((ByteBuffer) bgra.createBuffer()).order(ByteOrder.LITTLE_ENDIAN).asIntBuffer().put(pixels);
        Mat gray = new Mat();
        cvtColor(bgra, gray, COLOR_BGRA2GRAY);

        RectVector found = new RectVector();
        cascade("haarcascade_frontalface_default.xml").detectMultiScale(gray, found);
        SparseArray<Face> result = new SparseArray<>();
        for (int i = 0; i < found.size(); i++) {
            Rect r = found.get(i);
            List<Landmark> points = new ArrayList<>();
            if (landmarks) {
                // Small faces are enlarged first, as the eye cascade needs eyes of 20 pixels or more.
                float scale = Math.max(1f, 200f / r.width());
                Mat upper = new Mat();
                resize(new Mat(gray, new Rect(r.x(), r.y(), r.width(), r.height() / 2)), upper,
                        new Size(Math.round(r.width() * scale), Math.round(r.height() / 2 * scale)));
                RectVector eyeRects = new RectVector();
                cascade("haarcascade_eye.xml").detectMultiScale(upper, eyeRects);
                for (int e = 0; e < eyeRects.size() && e < 2; e++) {
                    Rect eye = eyeRects.get(e);
                    float x = r.x() + (eye.x() + eye.width() / 2f) / scale;
                    // The subject's left eye is on the right of a frontal face.
                    points.add(new Landmark(new PointF(x, r.y() + (eye.y() + eye.height() / 2f) / scale),
                            x > r.x() + r.width() / 2f ? Landmark.LEFT_EYE : Landmark.RIGHT_EYE));
                }
            }
            result.put(i, new Face(new PointF(r.x(), r.y()), r.width(), r.height(), points));
        }
        return result;
    }

    /**
     * The cascades are loaded once and shared by every detector, so a detector holds nothing of
     * its own to free.
     */
    public void release() {
    }

    private static synchronized CascadeClassifier cascade(String name) {
        CascadeClassifier classifier = cascades.get(name);
        if (classifier == null) {
            try {
                classifier = new CascadeClassifier(Loader.cacheResource("/org/bytedeco/opencv/"
                        + Loader.getPlatform() + "/share/opencv4/haarcascades/" + name).getAbsolutePath());
            } catch (IOException e) {
                throw new IllegalStateException("Haar cascade " + name + " not found", e);
            }
            cascades.put(name, classifier);
        }
        return classifier;
    }

    public static class Builder {
        private int landmarkType;

        public Builder(Context context) {
        }

        public Builder setTrackingEnabled(boolean trackingEnabled) {
            return this;
        }

        public Builder setLandmarkType(int landmarkType) {
            this.landmarkType = landmarkType;
            return this;
        }

        public FaceDetector build() {
            return new FaceDetector(landmarkType == ALL_LANDMARKS);
        }
    }
}
