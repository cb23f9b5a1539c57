/*
 * Popup with a close button and a submit button over the refresh layout. Submit closes the popup
 * and then notifies an OnSubmitClickListener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.qualazo.shebao.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class RefreshPopupWindow extends BasePopupWindow {
    /**
     * Field initializers run after the BasePopupWindow constructor has already inflated the
     * refresh layout into the content view, so these lookups find the views.
     */
    private ImageView closeButton = (ImageView) getContentView().findViewById(R.id.iv_close);
    private Button submitButton = (Button) getContentView().findViewById(R.id.bt_submit);

    private OnSubmitClickListener listener;

    public RefreshPopupWindow(Context context) {
        super(context);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The popup is dismissed first, and then the listener is notified if one is set.
                dismiss();

                if (listener != null) {
                    listener.onSubmit();
                }
            }
        });
    }

    public void setOnSubmitClickListener(OnSubmitClickListener listener) {
        this.listener = listener;
    }

    public interface OnSubmitClickListener {
        void onSubmit();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.window_refresh;
    }

}
