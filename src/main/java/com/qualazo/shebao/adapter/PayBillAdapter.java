/*
 * Shows payment records grouped by year, and each year row expands into month rows that are built
 * when the row opens. bindItemViewHolder resets a recycled holder and gives it its year and month
 * list. Tapping the year row switches between showDetails and hideDetails, and the divider's
 * visibility is the only record of whether the row is open. Tapping a month row calls
 * OnChildClickListener with the year's position, the month index and the list. The adapter's mode,
 * which must be set before holders are created, picks the amount colour and whether month arrows
 * show.
 */
package com.qualazo.shebao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.PayFlowResponse;
import com.tordanor.commonlibrary.base.BaseRecyclerAdapter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

import unnamed.ColorTextUtils;
import unnamed.DecimalMath;
import unnamed.ResourceUtils;

public class PayBillAdapter extends BaseRecyclerAdapter<PayFlowResponse.DataBean.BigPayFlowListBean, PayBillAdapter.PayBillViewHolder> {

    /**
     * Used only to get the LayoutInflater for year rows in createItemViewHolder.
     */
    private Context context;
    private OnChildClickListener childClickListener;
    /**
     * Read only in createItemViewHolder, where it is copied into each new holder. Calling setMode
     * later does not reach holders that already exist.
     */
    private int mode;

    public PayBillAdapter(Context context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The holder keeps this mode value for its whole life, even after it is recycled for
        // another year.
        return new PayBillViewHolder(LayoutInflater.from(context).inflate(R.layout.item_year, parent, false), mode);
    }

    @Override
    public void bindItemViewHolder(PayBillViewHolder holder, int position, int type, PayFlowResponse.DataBean.BigPayFlowListBean data) {
        // Holders are recycled, so month rows left from the previous year are cleared first. This
        // also puts the divider back to GONE, so the next tap expands the row, and the arrow down.
        holder.hideDetails();
        holder.expandIcon.setImageResource(R.drawable.ic_big_more1);
        holder.setYear(data.getYear());
        holder.setDetails(data.getPayFlowList());

    }

    public void setOnChildClickListener(OnChildClickListener childClickListener) {
        this.childClickListener = childClickListener;
    }

    /**
     * Month click listeners call this at tap time rather than when they are built, so a listener
     * set after rows are shown is still used.
     */
    public OnChildClickListener getChildClickListener() {
        return childClickListener;
    }

    public class PayBillViewHolder extends RecyclerView.ViewHolder {

        TextView yearText;
        ViewGroup detailContainer;
        View dividerLine;
        ImageView expandIcon;
        /**
         * The year's month list as handed over by setDetails. It is kept so the rows can be
         * rebuilt on every expand, and showDetails builds nothing when it is null or empty.
         */
        List<PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean> details;
        /**
         * Copy of the adapter's mode taken in the constructor. A value of 1 uses theme_color2 for
         * amounts, and 1 or 2 hide the month arrow.
         */
        private int mode;

        public PayBillViewHolder(@NonNull View itemView, int mode) {
            super(itemView);
            this.mode = mode;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    // GONE means collapsed. showDetails makes the divider VISIBLE only when it
                    // adds rows, and hideDetails sets it back to GONE.
                    if (dividerLine.getVisibility() == View.GONE) {
                        expandIcon.setImageResource(R.drawable.ic_big_more1_up);
                        showDetails();
                    } else {
                        expandIcon.setImageResource(R.drawable.ic_big_more1);
                        hideDetails();
                    }
                }
            });
            yearText = itemView.findViewById(R.id.tv_year);
            detailContainer = itemView.findViewById(R.id.detail_content);
            dividerLine = itemView.findViewById(R.id.v_line);
            expandIcon = itemView.findViewById(R.id.iv_more);

        }

        public void setDetails(List<PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean> details) {
            this.details = details;
        }

        public void setYear(String year) {
            yearText.setText(year + "年");
        }

        public void showDetails() {
            if (details != null && details.size() > 0) {
                dividerLine.setVisibility(View.VISIBLE);
                for (int i = 0; i < details.size(); i++) {
                    View view = LayoutInflater.from(detailContainer.getContext()).inflate(R.layout.item_month_pay, null);
                    TextView timeText = view.findViewById(R.id.tv_time);
                    TextView stateText = view.findViewById(R.id.tv_state);
                    TextView proText = view.findViewById(R.id.tv_pro);
                    ImageView expandIcon = view.findViewById(R.id.iv_more);
                    if (mode == 1 || mode == 2) {
                        expandIcon.setVisibility(View.INVISIBLE);
                    }
                    // Alternating row colours by index: row 0 gets color_fa, row 1 white, row 2
                    // color_fa, and so on.
                    if (i % 2 > 0) {
                        view.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                    } else {
                        view.setBackgroundColor(ResourceUtils.getColor(R.color.color_fa));
                    }
                    PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean payFlowListbean = details.get(i);
                    timeText.setText(ColorTextUtils.formatDate(payFlowListbean.getPayDate()));
                    // The headline amount is company plus personal, computed by DecimalMath.add
                    // and coloured by mode. The status is then appended in parentheses, giving for
                    // example "amount (status)".
                    SpannableStringBuilder sb = ColorTextUtils.colorText(ColorTextUtils.formatAmount(DecimalMath.add(payFlowListbean.getCompany(), payFlowListbean.getPersonal(), 2)), mode == 1 ? R.color.theme_color2 : R.color.theme_color1, -1, -1);
                    sb.append(" (" + payFlowListbean.getStatus() + ")");
                    stateText.setText(sb);
                    // The detail line shows the raw personal, company and base values, labelled
                    // 个人, 单位 and 基数, one after another.
                    String proStr = "个人:" + payFlowListbean.getPersonal();
                    String proStr2 = " 单位:" + payFlowListbean.getCompany();
                    String baseStr = " 基数:" + payFlowListbean.getCardinalNumber();
                    proText.setText(proStr + proStr2 + baseStr);
                    detailContainer.addView(view);
                    // Copies the loop index into an effectively final local so the anonymous
                    // listener can capture it.
                    int finalI = i;
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            if (getChildClickListener() != null) {
                                // The year position is looked up from the base adapter when the
                                // tap happens, so it reflects the holder's current place in the
                                // list.
                                getChildClickListener().onChildClick(PayBillAdapter.this.getDataPositionOf(PayBillViewHolder.this), finalI, details);
                            }
                        }
                    });
                }
            }

        }

        public void hideDetails() {
            dividerLine.setVisibility(View.GONE);
            // Clearing the container lets the next showDetails start from empty. Without this,
            // expanding again would add a second set of month rows.
            detailContainer.removeAllViews();
        }

    }

    /**
     * groupPosition is the year row and position is the month index within details.
     */
    public interface OnChildClickListener {
        /**
         * details is the holder's own list reference, the one taken from the year's
         * getPayFlowList, so position indexes directly into it.
         */
        void onChildClick(int groupPosition, int position, List<PayFlowResponse.DataBean.BigPayFlowListBean.PayFlowListBean> details);
    }
}
