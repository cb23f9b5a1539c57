/*
 * Base class for the popups here. The constructor inflates a shared frame layout, sizes the window
 * to full width and content height, and gives it a semi-transparent background and an animation.
 * It then inflates the subclass layout from getLayoutId into the placeholder frame. Subclasses
 * find their own views through getContentView() once super returns.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.qualazo.shebao.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * Popupwindow基类，主要负责透明背景的设置、动画、点击事件的处理
 */
public abstract class BasePopupWindow extends PopupWindow {
    /**
     * The placeholder frame from the shared layout. The subclass layout is inflated into it, and a
     * subclass can reassign its click listener, which replaces the dismiss handler set here.
     */
    protected FrameLayout contentContainer;

    /**
     * getLayoutId() is called at the end of this constructor, before any subclass field
     * initializer or constructor body runs. An override must therefore return a constant and must
     * not read subclass fields.
     */
    public BasePopupWindow(Context context) {
        super(context);

        View contentView = LayoutInflater.from(context).inflate(R.layout.window_base, null);
        setContentView(contentView);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        setFocusable(true);

        // 透明背景
        setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.black_tran30)));

        // With a background drawable set, a touch outside the window dismisses it, and being
        // focusable lets the window take the back key.
        setOutsideTouchable(true);
        setTouchable(true);

        // 添加动画
        setAnimationStyle(R.style.pop_win_anim_style);

        // 设置占位布局点击事件
        contentContainer = contentView.findViewById(R.id.v_placeholder);
        contentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // A tap on the part of the frame not covered by child views dismisses only while
                // outside touches are enabled, so setOutsideTouchable(false) makes the backdrop
                // inert.
                if (isOutsideTouchable()) {
                    dismiss();
                }
            }
        });

        // 添加子类的布局
        LayoutInflater.from(context).inflate(getLayoutId(), contentContainer);
    }

    /**
     * 子类必须实现这个方法来设置布局
     * @return 布局文件ID
     */
    @LayoutRes protected abstract int getLayoutId();
}
