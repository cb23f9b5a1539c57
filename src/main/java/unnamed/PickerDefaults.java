package unnamed;

import android.graphics.Color;
import android.util.DisplayMetrics;

/**
 * 选择器的样式（文字颜色、字号），以及屏幕尺寸
 */
public final class PickerDefaults {
    int selectedTextColor = Color.BLACK;
    int normalTextColor = Color.GRAY;
    int cancelTextColor = Color.GRAY;
    int confirmTextColor = Color.BLACK;
    float textSizeSp = 16;

    private PickerDefaults() {
    }

    /**
     * 默认样式
     */
    public static PickerDefaults defaultStyle() {
        return new PickerDefaults();
    }

    public static PickerDefaults create() {
        return defaultStyle();
    }

    public static PickerDefaults getDefaults() {
        return defaultStyle();
    }

    public static int getScreenWidth() {
        return getScreenSize()[0];
    }

    /**
     * 屏幕宽、高（像素）
     */
    public static int[] getScreenSize() {
        DisplayMetrics dm = AppContext.getContext().getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
