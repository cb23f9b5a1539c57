package unnamed;

import android.graphics.drawable.Drawable;

/**
 * The drawable shown for one image of a rich text (AppCleaner).
 */
public class ImageHolder {

    private Drawable drawable;

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
