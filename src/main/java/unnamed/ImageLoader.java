/*
 * Small fluent helper: with creates it, load remembers a drawable id and into sets that drawable
 * on an ImageView. The constructor is private, so with must come first, and load must come before
 * into; otherwise into asks for drawable id 0.
 */
package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

/**
 * Puts a drawable resource into an ImageView: with(context).load(drawable).into(view).
 */
public class ImageLoader {
    private final Context context;
    private int drawableId;

    private ImageLoader(Context context) {
        this.context = context;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(int drawableId) {
        this.drawableId = drawableId;
        return this;
    }

    public void into(ImageView imageView) {
        imageView.setImageDrawable(ContextCompat.getDrawable(context, drawableId));
    }
}
