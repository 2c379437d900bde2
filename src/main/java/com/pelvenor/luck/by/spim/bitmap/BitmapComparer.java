package com.pelvenor.luck.by.spim.bitmap;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

public class BitmapComparer {

    /**
     * Compares two given Bitmaps and returns a value between 0 and 1, with 1 meaning that the bitmaps are equal.
     *
     * @param bitmap1 bitmap 1
     * @param bitmap2 bitmap 2
     * @return a value between 0 and 1, with 1 meaning that the bitmaps are equal
     */
    public static float similarity(Bitmap bitmap1, Bitmap bitmap2) {

        float similarity = 0;

        if (bitmap1 == null || bitmap2 == null
                || bitmap1.getWidth() != bitmap2.getWidth()
                || bitmap1.getHeight() != bitmap2.getHeight()
                || bitmap1.getConfig() != bitmap2.getConfig()) {
            // images must not be null and they must be of equal size and pixel format
            return similarity;
        }

        // create the buffers
        ByteBuffer b1= ByteBuffer.allocate(bitmap1.getHeight() * bitmap1.getRowBytes());
        bitmap1.copyPixelsToBuffer(b1);
        ByteBuffer b2= ByteBuffer.allocate(bitmap2.getHeight() * bitmap2.getRowBytes());
        bitmap2.copyPixelsToBuffer(b2);

        // use the buffers
        byte[] barray1 = b1.array();
        byte[] barray2 = b2.array();

        int numberOfBytes = barray1.length;
        int equalBytes = 0;

        for (int i = 0; i < numberOfBytes; i++) {
            if (barray1[i] == barray2[i]) {
                equalBytes++;
            }
        }

        similarity = (float) equalBytes / (float) numberOfBytes;

        return similarity;
    }

    /**
     * Computes how much of a given bitmap's pixel data is zero.
     *
     * @param bitmap1 bitmap
     * @return a value between 0 and 1, with the ratio of zero bytes to the total amount of bytes
     */
    public static float zeroPixelRatio(Bitmap bitmap1) {

        float zeroRatio = 0;

        if (bitmap1 == null) {
            return zeroRatio;
        }

        // create the buffer
        ByteBuffer b1= ByteBuffer.allocate(bitmap1.getHeight() * bitmap1.getRowBytes());
        bitmap1.copyPixelsToBuffer(b1);

        // use the buffers
        byte[] barray1 = b1.array();

        int numberOfBytes = barray1.length;
        int zeroBytes = 0;

        for (int i = 0; i < numberOfBytes; i++) {
            if (barray1[i] == 0) {
                zeroBytes++;
            }
        }

        zeroRatio = (float) zeroBytes / (float) numberOfBytes;

        return zeroRatio;
    }

}
