/*
 * Each load builds a request that is set up by chained calls. into renders the HTML through
 * Html.fromHtml, asks the DrawableGetter for each image and sets the result on the TextView. CACHE
 * is static and keyed by the HTML string, so every load with cache(true) shares it until clean
 * empties it.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * Rich text: shows an HTML string in a TextView through android.text.Html. Each image of the text
 * takes its drawable from the DrawableGetter set on the load. With cache(true) the rendered text is
 * kept for its HTML and reused by the next load of the same HTML; clean() releases what is kept.
 */
public class AppCleaner {

    private static final Map<String, Spanned> CACHE = new HashMap<>();

    private final String html;
    private boolean cache;
    private DrawableGetter drawableGetter;

    private AppCleaner(String html) {
        // A null HTML becomes the empty string, so it can still be rendered and used as a cache
        // key.
        this.html = html == null ? "" : html;
    }

    public static AppCleaner load(String html) {
        return new AppCleaner(html);
    }

    public AppCleaner cache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public AppCleaner setDrawableGetter(DrawableGetter drawableGetter) {
        this.drawableGetter = drawableGetter;
        return this;
    }

    @SuppressWarnings("deprecation")
    public void into(final TextView textView) {
        // With cache off, the map is neither read nor written.
        Spanned text = cache ? CACHE.get(html) : null;
        if (text == null) {
            Html.ImageGetter imageGetter = new Html.ImageGetter() {
                @Override
                public Drawable getDrawable(String source) {
                    if (drawableGetter == null) {
                        return null;
                    }
                    ImageHolder holder = new ImageHolder();
                    Drawable drawable = drawableGetter.getDrawable(holder, new ImageInfo(source), textView);
                    // A getter may return null and fill the holder instead, in which case the
                    // holder's drawable is used; with no getter set, every image gets a null
                    // drawable.
                    return drawable != null ? drawable : holder.getDrawable();
                }
            };
            // From Android N the overload with a mode flag is used; older versions only have the
            // deprecated form without it, hence the warning suppression.
            text = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, imageGetter, null)
                    : Html.fromHtml(html, imageGetter, null);
            if (cache) {
                CACHE.put(html, text);
            }
        }
        textView.setText(text);
    }

    /**
     * Releases the kept texts (and the drawables in them).
     */
    public static void clean() {
        CACHE.clear();
    }
}
