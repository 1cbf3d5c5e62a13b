/*
 * Two static helpers with no shared state. One decodes an image file into a Bitmap; the other
 * wraps a string resource in a span that forces one typeface for both measuring and drawing.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Image and text helpers of the screens.
 */
public class ImageUtils {

    /**
     * Decodes the image file that the Uri's path names. A missing file throws; an unreadable one
     * gives null.
     */
    public static Bitmap getBitmap(Uri uri, Context context) throws IOException {
        // Only the Uri's path part is opened as a file; its scheme and authority are not
        // consulted. The stream is closed in finally whether or not decoding succeeds.
        InputStream in = new FileInputStream(uri.getPath());
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    /**
     * The string drawn in the typeface, for dialog titles, messages and buttons.
     */
    public static CharSequence getStyledString(Context context, final Typeface typeface, int stringRes) {
        SpannableString text = new SpannableString(context.getString(stringRes));
        // Setting the typeface in both callbacks keeps the measured width and the drawn glyphs in
        // step. The span covers the whole text, from 0 to its length.
        text.setSpan(new MetricAffectingSpan() {
            @Override
            public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(typeface);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                paint.setTypeface(typeface);
            }
        }, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
