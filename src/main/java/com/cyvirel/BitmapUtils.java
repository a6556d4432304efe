package com.cyvirel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {
    /* A method to decode bitmap mostly from drawable resources*/
    public static Bitmap decodeSampledBitmap(Context context, int id) {
        // With no context, returns null instead of a bitmap.
        if(null == context) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into options; no pixels are decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(),id, options);

        options.inSampleSize = calculateInSampleSize(options, 720, 1280);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;

        return  BitmapFactory.decodeResource(context.getResources(), id, options);
    }

    /* A method to calculate sample size for decoding bitmap; the longer side is compared with reqHeight */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int height = options.outHeight;
        int width = options.outWidth;
        // Swaps sides so width is the shorter one; portrait and landscape images are judged the
        // same way.
        if(width > height) {
            final int tmp = width;
            width = height;
            height = tmp;
        }

        int inSampleSize = 1;

        if(height > reqHeight || width > reqWidth) {
            final int halfHeight = height/2;
            final int halfWidth = width/2;
            // Doubles while both half-sides still exceed the target, so the result is a power of
            // two. Example: 2880x5120 halves to 1440x2560, which gives 2. Then 720 is not greater
            // than 720, so it stays 2, and the decoded 1440x2560 bitmap is at least 720x1280.
            while(halfHeight/ inSampleSize > reqHeight && halfWidth/inSampleSize > reqWidth) {
                inSampleSize *=2;
            }
        }
        return inSampleSize;
    }
}
