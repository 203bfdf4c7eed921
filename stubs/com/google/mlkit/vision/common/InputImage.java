// Stand-in for ML Kit's InputImage (size only).
package com.google.mlkit.vision.common;

public class InputImage {
    private final int width;
    private final int height;

    /**
     * Public only in this stub; ML Kit creates an InputImage through static factories such as
     * fromBitmap.
     */
    public InputImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
