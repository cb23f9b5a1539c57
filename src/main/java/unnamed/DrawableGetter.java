/*
 * A single-method callback that maps one image's holder and info, plus its TextView, to a
 * Drawable.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Gives AppCleaner the drawable of one image of a rich text (or sets it on the holder).
 */
public interface DrawableGetter {
    Drawable getDrawable(ImageHolder imageHolder, ImageInfo imageInfo, TextView textView);
}
