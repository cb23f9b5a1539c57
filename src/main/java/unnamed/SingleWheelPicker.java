/*
 * Shows a single-choice list in a bottom dialog. The dialog is built on the first show and reused
 * afterwards. Item clicks only move selectedIndex and redraw the highlight, and the confirm button
 * dismisses the dialog and then reports the chosen position and label to the listener. Items are
 * copied into the picker's own list, and labels are computed from them both for the adapter and
 * for the callback.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 单列选择器：底部对话框，上方"取消"/"确定"，下方选项列表；点选一项后确定，回调位置和文字
 *
 * @param <T> 选项类型：显示 getName()（有此方法时），否则 toString()
 */
public class SingleWheelPicker<T> {
    private final Activity activity;
    /**
     * The picker's own copy: changing the list or array passed in later does not change what is
     * shown.
     */
    private final List<T> items = new ArrayList<>();
    private PickerDefaults style = PickerDefaults.defaultStyle();
    private WheelSelectListener listener;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Reset to 0 by every setData, so a new list always starts with its first item chosen.
     */
    private int selectedIndex;
    private Dialog dialog;
    /**
     * Null until the dialog is first built; setData refreshes it when present and otherwise leaves
     * the labels to createDialog.
     */
    private ArrayAdapter<String> adapter;
    // 单独设置的颜色优先于样式里的颜色，不论先后
    private Integer selectedTextColor, normalTextColor, cancelTextColor, confirmTextColor;

    public SingleWheelPicker(Activity activity, List<T> items) {
        this.activity = activity;
        setData(items);
    }

    public SingleWheelPicker(Activity activity, T[] items) {
        this(activity, Arrays.asList(items));
    }

    public void setData(List<T> data) {
        items.clear();
        // A null list leaves the picker empty, and confirm then calls no listener.
        if (data != null) {
            items.addAll(data);
        }
        selectedIndex = 0;
        if (adapter != null) {
            adapter.clear();
            adapter.addAll(labels());
        }
    }

    public void setData(T[] data) {
        setData(Arrays.asList(data));
    }

    public void setStyle(PickerDefaults style) {
        this.style = style;
    }

    public void setSelectedTextColor(int color) {
        selectedTextColor = color;
    }

    public void setNormalTextColor(int color) {
        normalTextColor = color;
    }

    public void setCancelTextColor(int color) {
        cancelTextColor = color;
    }

    public void setConfirmTextColor(int color) {
        confirmTextColor = color;
    }

    public void setOnSingleWheelListener(WheelSelectListener listener) {
        this.listener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.dismissListener = listener;
    }

    public void show() {
        // Created once, so the button colors and text size captured at creation stay fixed; later
        // setStyle or color calls reach only the list rows, which read them on every getView.
        if (dialog == null) {
            dialog = createDialog();
        }
        dialog.show();
    }

    private static int color(Integer set, int styleColor) {
        return set != null ? set : styleColor;
    }

    private String label(T item) {
        if (item == null) {
            return "";
        }
        try {
            // getMethod finds only public methods, inherited ones included; a getName with another
            // return type, or no getName at all, falls back to toString.
            Method getName = item.getClass().getMethod("getName");
            if (getName.getReturnType() == String.class) {
                return (String) getName.invoke(item);
            }
        } catch (ReflectiveOperationException e) {
            // 没有 getName() 的选项显示 toString()
        }
        return item.toString();
    }

    private List<String> labels() {
        List<String> labels = new ArrayList<>();
        for (T item : items) {
            labels.add(label(item));
        }
        return labels;
    }

    private TextView button(String text, int color, View.OnClickListener onClick) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSizeSp);
        int padding = DensityUtils.dp2px(12);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(onClick);
        return view;
    }

    private Dialog createDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.addView(button("取消", color(cancelTextColor, style.cancelTextColor), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }));
        View space = new View(activity);
        // A zero-width view with weight 1 takes the free space and pushes the two buttons to
        // opposite ends.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(button("确定", color(confirmTextColor, style.confirmTextColor), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is checked against the current list, so an empty list reports nothing.
                dialog.dismiss();
                if (listener != null && selectedIndex >= 0 && selectedIndex < items.size()) {
                    listener.onSelected(selectedIndex, label(items.get(selectedIndex)));
                }
            }
        }));
        root.addView(bar);

        final ListView listView = new ListView(activity);
        adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, labels()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                view.setGravity(Gravity.CENTER);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textSizeSp);
                view.setTextColor(position == selectedIndex ? color(selectedTextColor, style.selectedTextColor)
                        : color(normalTextColor, style.normalTextColor));
                view.setTypeface(null, position == selectedIndex ? android.graphics.Typeface.BOLD : android.graphics.Typeface.NORMAL);
                return view;
            }
        };
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedIndex = position;
                // The redraw is needed because getView colors and bolds each row by comparing its
                // position with selectedIndex.
                adapter.notifyDataSetChanged();
            }
        });
        // The list is a fixed 220 dp high and scrolls when the items need more room.
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(220)));

        dialog.setContentView(root);
        // The wrapper reads dismissListener at dismiss time, so a listener set after the first
        // show is still called, on both cancel and confirm.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dismissListener != null) {
                    dismissListener.onDismiss(d);
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // Bottom gravity, full width and a transparent window background make the white root
            // sit like a sheet at the foot of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }
}
