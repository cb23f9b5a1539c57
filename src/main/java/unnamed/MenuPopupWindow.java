/*
 * Popup that lists strings as tappable rows. The constructor sets up a full-width, content-height
 * window with a semi-transparent background over the menu layout. showItems rebuilds the rows for
 * each list it is given. A tap reports the row's index and text to the OnItemClickListener and
 * then dismisses the popup. Unlike the BasePopupWindow subclasses, it sets its own content view
 * and no animation style.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class MenuPopupWindow extends PopupWindow {

    private Context context;
    private LinearLayout menuContainer;
    private OnItemClickListener itemClickListener;

    public MenuPopupWindow(Context context) {
        super(context);
        this.context = context;

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        // 透明背景
        setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.black_tran30)));

        // With a background drawable set, outside touches dismiss the window, and being focusable
        // lets it take the back key.
        setOutsideTouchable(true);
        setTouchable(true);

        View contentView = LayoutInflater.from(context).inflate(R.layout.window_menu, null);
        setContentView(contentView);

        menuContainer = contentView.findViewById(R.id.menu_content);
    }

    public void showItems(List<String> items) {
        // Rows from an earlier call are removed first, so calling showItems again replaces the
        // menu; an empty list leaves it empty.
        menuContainer.removeAllViews();

        for (int i = 0; i < items.size(); i++) {
            // Index and text are copied into finals for the click listener: for items ["Edit",
            // "Delete"], a tap on the second row reports (1, "Delete").
            final int position = i;
            final String item = items.get(i);

            TextView textView = new TextView(context);
            textView.setBackgroundColor(ResourceUtils.getColor(R.color.white));
            textView.setText(item);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setPadding(DensityUtils.dpToPx(30.0F), DensityUtils.dpToPx(15.0F),
                    DensityUtils.dpToPx(30.0F), DensityUtils.dpToPx(15.0F));

            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 1dp top margin on every row, the first included, separates the rows by a thin gap.
            lp.topMargin = DensityUtils.dpToPx(1.0F);
            menuContainer.addView(textView, lp);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, item);
                    }

                    // The popup closes after the listener runs, whether or not a listener is set.
                    dismiss();
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String menuText);
    }
}
