package com.google.android.gms.vision.face;

import android.graphics.PointF;

import java.util.List;

/**
 * Small replacement for the vision library's detected face, which is not served here: its
 * top-left corner, size and landmarks in the frame's coordinates.
 */
public class Face {
    private final PointF position;
    private final float width, height;
    private final List<Landmark> landmarks;

    public Face(PointF position, float width, float height, List<Landmark> landmarks) {
        this.position = position;
        this.width = width;
        this.height = height;
        this.landmarks = landmarks;
    }

    public PointF getPosition() {
        return position;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public List<Landmark> getLandmarks() {
        return landmarks;
    }
}
