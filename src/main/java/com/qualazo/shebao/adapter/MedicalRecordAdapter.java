/*
 * Each year row holds a container. On every bind the container is emptied and refilled with one
 * inflated view per settlement. Backgrounds alternate by index, ColorTextUtils formats the dates
 * and amounts, and the remaining text is joined straight from the bean's values.
 */
package com.qualazo.shebao.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.MedicalRecordResponse;
import com.tordanor.commonlibrary.base.BaseRecyclerAdapter;

import java.util.List;

import unnamed.ColorTextUtils;
import unnamed.ResourceUtils;

/**
 * One row per year with that year's medical settlements under it (date, kind, what the fund paid,
 * the total and the cash part, the place).
 */
public class MedicalRecordAdapter extends BaseRecyclerAdapter<MedicalRecordResponse.DataBean, MedicalRecordAdapter.MedicalRecordViewHolder> {

    /**
     * Used to inflate both the year rows and every record view inside them.
     */
    private Context context;

    public MedicalRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MedicalRecordViewHolder(LayoutInflater.from(context).inflate(R.layout.item_medical_year, parent, false));
    }

    @Override
    public void bindItemViewHolder(MedicalRecordViewHolder holder, int position, int type, MedicalRecordResponse.DataBean data) {
        // The year is shown as received, with the Chinese year suffix appended.
        holder.yearText.setText(data.getYear() + "年");
        // Holders are recycled, so without this clear a year row would keep the previous year's
        // records above the new ones.
        holder.detailContainer.removeAllViews();
        List<MedicalRecordResponse.DataBean.MedicalRecordListBean> records = data.getMedicalRecordList();
        // With a null record list the loop never runs, and only the year is shown.
        for (int i = 0; records != null && i < records.size(); i++) {
            MedicalRecordResponse.DataBean.MedicalRecordListBean record = records.get(i);
            View view = LayoutInflater.from(context).inflate(R.layout.item_medical_record, holder.detailContainer, false);
            // Even indexes (0, 2, …) get color_fa and odd ones get white, so the first record of
            // every year has the color_fa background.
            view.setBackgroundColor(ResourceUtils.getColor(i % 2 > 0 ? R.color.white : R.color.color_fa));
            ((TextView) view.findViewById(R.id.tv_time)).setText(ColorTextUtils.formatDate(record.getSettleDate()));
            ((TextView) view.findViewById(R.id.tv_state)).setText(ColorTextUtils.colorText(
                    ColorTextUtils.formatAmount(record.getMedicalFee()), R.color.theme_color2, -1, -1)
                    .append(" (" + record.getMedicalType() + ")"));
            ((TextView) view.findViewById(R.id.tv_pro)).setText("总额:" + record.getTotalFee()
                    + " 自付:" + record.getCashFee() + " " + record.getMedicalAddr());
            // Inflated with attachToRoot false so it takes the container's layout params, then
            // added here exactly once.
            holder.detailContainer.addView(view);
        }
    }

    public class MedicalRecordViewHolder extends RecyclerView.ViewHolder {

        TextView yearText;
        ViewGroup detailContainer;

        /**
         * Finds the year label and the container that bind refills.
         */
        public MedicalRecordViewHolder(@NonNull View itemView) {
            super(itemView);
            yearText = itemView.findViewById(R.id.tv_year);
            detailContainer = itemView.findViewById(R.id.detail_content);
        }
    }
}
