// Stand-in for ML Kit's Barcode: raw value and corner points.
package com.google.mlkit.vision.barcode.common;

import android.graphics.Point;

public class Barcode {
    private final String rawValue;
    private final Point[] cornerPoints;

    public Barcode(String rawValue, Point[] cornerPoints) {
        this.rawValue = rawValue;
        this.cornerPoints = cornerPoints;
    }

    public String getRawValue() {
        return rawValue;
    }

    public Point[] getCornerPoints() {
        return cornerPoints;
    }
}
