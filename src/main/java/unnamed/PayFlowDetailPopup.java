/*
 * Popup that shows the contribution detail of one pay-flow entry from a list and lets the user
 * step through the list with the left and right arrows. show() stores the list and a start index.
 * Every move rewrites the date text and the six fixed insurance rows through bindDetails. The list
 * and currentIndex are the state read by showPrevious and showNext, so show must be called before
 * the arrows are tapped. A tap on the backdrop frame dismisses the popup.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.PayFlowResponse;
import com.qualazo.shebao.ui.widget.Lable3ValueView;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class PayFlowDetailPopup extends BasePopupWindow implements View.OnClickListener {
    private TextView dateText;
    private ImageView previousButton;
    private ImageView nextButton;
    private LinearLayout labelContainer;
    private Lable3ValueView label1;
    private Lable3ValueView label2;
    private Lable3ValueView label3;
    private Lable3ValueView label4;
    private Lable3ValueView label5;
    private Lable3ValueView label6;

    private Context context;

    /**
     * The list passed to show(); navigation reads it on each arrow tap.
     */
    private List<PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean> payFlowList;
    /**
     * Index of the entry on screen, kept within 0..size-1 by showPrevious and showNext.
     */
    private int currentIndex;

    public PayFlowDetailPopup(Context context) {
        super(context);
        this.context = context;

        dateText = getContentView().findViewById(R.id.tv_time);
        previousButton = getContentView().findViewById(R.id.iv_left);
        nextButton = getContentView().findViewById(R.id.iv_right);
        labelContainer = getContentView().findViewById(R.id.lable_content);

        label1 = getContentView().findViewById(R.id.lb_1);
        label2 = getContentView().findViewById(R.id.lb_2);
        label3 = getContentView().findViewById(R.id.lb_3);
        label4 = getContentView().findViewById(R.id.lb_4);
        label5 = getContentView().findViewById(R.id.lb_5);
        label6 = getContentView().findViewById(R.id.lb_6);

        // Replaces the base class's placeholder listener, so backdrop taps here dismiss without
        // the outside-touchable check.
        contentContainer.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    public void show(List<PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean> payFlowList,
                     int index) {
        this.payFlowList = payFlowList;
        currentIndex = index;

        // index must be a valid position in payFlowList or get throws. This method only fills the
        // views; it does not show the window.
        PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean payFlow = payFlowList.get(index);
        dateText.setText(ColorTextUtils.formatDate(payFlow.getPayDate()));
        bindDetails(payFlow.getPayDetailList());
    }

    private void showPrevious() {
        // Stops at the first entry: in a 3-entry list, index 0 stays unchanged, while from index 2
        // a tap moves to 1.
        if (currentIndex == 0) {
            return;
        }

        --currentIndex;
        PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean payFlow = payFlowList.get(currentIndex);
        dateText.setText(ColorTextUtils.formatDate(payFlow.getPayDate()));
        bindDetails(payFlow.getPayDetailList());
    }

    private void showNext() {
        // Stops at the last entry: with 3 entries, index 2 is the end and the tap is ignored.
        if (currentIndex == payFlowList.size() - 1) {
            return;
        }

        ++currentIndex;
        PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean payFlow = payFlowList.get(currentIndex);
        dateText.setText(ColorTextUtils.formatDate(payFlow.getPayDate()));
        bindDetails(payFlow.getPayDetailList());
    }

    /**
     * no use
     */
    private void fillDetailViews(List<PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean.PayDetailListBean> details) {
        labelContainer.removeAllViews();
        for (PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean.PayDetailListBean d : details) {
            Lable3ValueView view = new Lable3ValueView(context);
            view.setLableStr(ColorTextUtils.getTypeLabel(d.getType()));
            view.setContent1Str(d.getPersonal());
            view.setContent2Str(d.getCompany());
            view.setContent3Str(d.getPayment());

            ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            marginLayoutParams.topMargin = DensityUtils.dpToPx(8.0F);
            labelContainer.addView(view, marginLayoutParams);
        }
    }

    private void bindDetails(List<PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean.PayDetailListBean> details) {
        // Rows are emptied first, so a row this entry has no detail for keeps no earlier entry's values.
        for (Lable3ValueView view : new Lable3ValueView[]{label1, label2, label3, label4, label5, label6}) {
            view.setLableStr(null);
            view.setContent1Str(null);
            view.setContent2Str(null);
            view.setContent3Str(null);
        }
        // Each detail type maps to one fixed row and its label string, and when two details share
        // a type the later one overwrites that row.
        for (PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean.PayDetailListBean d : details) {
            Lable3ValueView view = null;
            String labelStr = null;
            switch (String.valueOf(d.getType())) {
                case "pension":
                    view = label1;
                    labelStr = ResourceUtils.getString(R.string.insurance1);
                    break;

                case "medical":
                    view = label2;
                    labelStr = ResourceUtils.getString(R.string.insurance2);
                    break;

                case "work_injury":
                    view = label3;
                    labelStr = ResourceUtils.getString(R.string.insurance3);
                    break;

                case "social":
                    view = label4;
                    labelStr = ResourceUtils.getString(R.string.insurance7);
                    break;

                case "fertility":
                    view = label5;
                    labelStr = ResourceUtils.getString(R.string.insurance5);
                    break;

                case "unemployment":
                    view = label6;
                    labelStr = ResourceUtils.getString(R.string.insurance4);
                    break;

                // A type with no row of its own (or none) is passed over.
                default:
                    continue;
            }

            // The row's three content columns take the detail's personal, company and payment
            // values, in that order.
            view.setLableStr(labelStr);
            view.setContent1Str(d.getPersonal());
            view.setContent2Str(d.getCompany());
            view.setContent3Str(d.getPayment());
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        switch (v.getId()) {
            case R.id.iv_left:
                showPrevious();
                break;

            case R.id.iv_right:
                showNext();
                break;

            case R.id.v_placeholder:
                dismiss();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.window_pay_bill_detail;
    }
}
