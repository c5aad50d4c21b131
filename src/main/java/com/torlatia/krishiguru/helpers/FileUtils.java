/*
 * Image file helpers for content Uris and the cache directory. getThumbnail reads an image through
 * the ContentResolver in two passes to decode a downscaled bitmap, and storeBitmapToFile writes a
 * bitmap out as a JPEG and returns its path.
 */
package com.torlatia.krishiguru.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {

    /**
     * The image at uri, scaled down by a power of two so that its longer side is at most
     * maxSize pixels (never scaled up).
     */
    public static Bitmap getThumbnail(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // The first pass reads only the width and height and allocates no pixels.
        bounds.inJustDecodeBounds = true;
        try (InputStream in = open(context, uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        // When the stream is not a readable image the sizes stay non-positive, and that case is
        // reported here.
        if (longer <= 0) throw new IOException("Not an image: " + uri);
        // Example: 4000×3000 with maxSize 1000 doubles 1 → 2 → 4, since 4000/4 = 1000 is no longer
        // above the limit, giving about 1000×750.
        int sample = 1;
        while (longer / sample > maxSize) sample *= 2;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = sample;
        Bitmap bitmap;
        // The stream is opened again because the bounds pass has already consumed the first one.
        try (InputStream in = open(context, uri)) {
            bitmap = BitmapFactory.decodeStream(in, null, opts);
        }
        if (bitmap == null) throw new IOException("Cannot decode: " + uri);
        return bitmap;
    }

    private static InputStream open(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) throw new IOException("Cannot open: " + uri);
        return in;
    }

    /** Saves the bitmap as a new JPEG in the app's cache and returns the file's path. */
    public static String storeBitmapToFile(Bitmap bitmap, Context context) throws IOException {
        File dir = new File(context.getCacheDir(), "images");
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("Cannot create " + dir);
        // The name carries the current time in milliseconds, so calls at different times write
        // different files.
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Cannot write " + file);
            }
        }
        return file.getAbsolutePath();
    }
}
