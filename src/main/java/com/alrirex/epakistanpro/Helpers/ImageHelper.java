package com.alrirex.epakistanpro.Helpers;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads picked images scaled down, so that large photos are neither held whole in memory nor
 * uploaded at full size.
 */
public class ImageHelper {
    public static final int MAX_SIDE = 1280;

    /** The image at the Uri, its longer side at most MAX_SIDE pixels; null if it can't be read. */
    public static Bitmap loadSizeLimitedBitmapFromUri(Uri imageUri, ContentResolver contentResolver) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // First pass: reads only the width and height, no pixels are held.
            options.inJustDecodeBounds = true;
            // The stream is opened again for the second pass, because the bounds pass has already
            // consumed it.
            try (InputStream in = contentResolver.openInputStream(imageUri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            // Doubles the sample while a further halving still leaves the longer side at or above
            // MAX_SIDE. For 4000 px: 4000/2=2000 gives sample 2, and 4000/4=1000 stops the loop.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap;
            try (InputStream in = contentResolver.openInputStream(imageUri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            // Exact downscale after sampling. For 2000 px the scale is 0.64, giving 1280. Images
            // already within MAX_SIDE keep their size.
            float scale = (float) MAX_SIDE / Math.max(bitmap.getWidth(), bitmap.getHeight());
            if (scale < 1) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            return bitmap;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
