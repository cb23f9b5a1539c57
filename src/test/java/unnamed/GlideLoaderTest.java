package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.util.Base64;

import com.qiyukf.unicorn.api.ImageLoaderListener;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J41: UnicornGlideImageLoader hands Glide's result, or its failure, to the chat SDK's listener. */
@RunWith(RobolectricTestRunner.class)
public class GlideLoaderTest {

    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    private final Object[] result = new Object[1];

    private void load(String path) throws Exception {
        new UnicornGlideImageLoader(RuntimeEnvironment.getApplication()).loadImage(path, 1, 1, new ImageLoaderListener() {
            @Override
            public void onLoadComplete(Bitmap bitmap) {
                result[0] = bitmap;
            }

            @Override
            public void onLoadFailed(Throwable throwable) {
                result[0] = throwable;
            }
        });
        for (int i = 0; i < 200 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(result[0]);
    }

    @Test
    public void loadsAnImageAndReportsAMissingOne() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Base64.decode(PNG, Base64.DEFAULT));
        }
        load(file.getAbsolutePath());
        assertEquals(1, ((Bitmap) result[0]).getWidth());
        result[0] = null;
        load(new File(file.getParent(), "missing.png").getAbsolutePath());
        assertEquals("TheUnicornImageLoader加载失败", ((Throwable) result[0]).getMessage());
    }
}
