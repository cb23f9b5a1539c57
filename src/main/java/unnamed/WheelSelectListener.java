package unnamed;

/**
 * 单列选择器确认选择的回调
 */
public interface WheelSelectListener {
    /**
     * @param index 选中项的位置
     * @param item  选中项显示的文字
     */
    void onSelected(int index, String item);
}
