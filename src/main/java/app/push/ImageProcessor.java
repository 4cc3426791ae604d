/*
 * Shrinks oversized bitmaps for UIL as a BitmapProcessor, using one uniform scale factor for both
 * sides.
 */
package app.push;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.process.BitmapProcessor;

/**
 * Pre-processor for small ad icons: scales a decoded bitmap down so its longer side is at most
 * maxSide pixels, keeping the aspect ratio; smaller bitmaps pass through unchanged.
 */
public class ImageProcessor implements BitmapProcessor {
    /** Side of the floating close button window (FloatCloseButtonManager). */
    private final int maxSide = 40;

    public ImageProcessor() {
    }

    @Override
    public Bitmap process(Bitmap bitmap) {
        if (bitmap == null) return bitmap;
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int longer = Math.max(w, h);
        if (longer <= maxSide) return bitmap;
        // Example: 1000x10 gives scale 0.04, so width 40 and height round(0.4)=0, which Math.max
        // lifts to 1; 200x100 gives 40x20.
        float scale = (float) maxSide / longer;
        int nw = Math.max(1, Math.round(w * scale));
        int nh = Math.max(1, Math.round(h * scale));
        return Bitmap.createScaledBitmap(bitmap, nw, nh, true);
    }
}
