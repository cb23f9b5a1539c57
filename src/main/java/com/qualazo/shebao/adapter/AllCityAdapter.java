/*
 * Keeps two lists. allCities is the full set handed to setDatas, and datas is what is shown. The
 * filter always reads allCities and rewrites datas, so clearing the search brings back every city.
 * Section letters are derived from datas on every call, so the sidebar follows the current filter.
 * Header views shift adapter positions by their count. Letter rows and sections only group
 * properly when cities arrive sorted by first letter.
 */
package com.qualazo.shebao.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.AllCityResponse;
import com.tordanor.commonlibrary.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BaseViewHolder;

/**
 * The A–Z city list of the city picker: a letter row above the first city of each letter, an
 * optional header (the hot cities), a filter on name or pinyin, and the letters for the sidebar.
 */
public class AllCityAdapter extends BaseRecyclerAdapter<AllCityResponse.DataBean.CityConfigListBean, AllCityAdapter.CityViewHolder> implements Filterable, SectionIndexer {

    /**
     * Used to inflate each row and handed to every holder.
     */
    private final Context context;
    /**
     * The picker's source: 0 the query cities (each shows whether its query works), 1 the
     * calculator cities (names only).
     */
    private int sourceType;
    /**
     * The unfiltered copy. Filtering never changes it; only setDatas refills it.
     */
    private final List<AllCityResponse.DataBean.CityConfigListBean> allCities = new ArrayList<>();
    /**
     * Created on the first getFilter call and reused after that, so repeated searches share one
     * Filter.
     */
    private Filter filter;

    public AllCityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Read only when a row is bound. Rows that are already on screen keep their old status text
     * until they are rebound.
     */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /**
     * Removes every header, not just one, and redraws the whole list, so section positions drop
     * back by the old header count.
     */
    public void removeHeaderView() {
        headerViews.clear();
        notifyDataSetChanged();
    }

    @Override
    public void setDatas(List<AllCityResponse.DataBean.CityConfigListBean> datas) {
        // A null list is ignored, so both lists stay as they were. An empty list empties
        // allCities.
        if (datas == null) return;
        // allCities gets its own copy of the elements, so a later filter can shrink datas without
        // losing cities.
        allCities.clear();
        allCities.addAll(datas);
        super.setDatas(datas);
    }

    /**
     * The first letters of the shown cities, in list order.
     */
    public String[] getSectionLetters() {
        // Walks every shown city on each call and keeps a letter the first time it appears. Cities
        // A, A, B, C, C give [A, B, C]. Unsorted A, B, A gives [A, B], and the second run of A has
        // no section of its own.
        List<String> letters = new ArrayList<>();
        for (AllCityResponse.DataBean.CityConfigListBean city : datas) {
            String letter = letterOf(city);
            if (!letters.contains(letter)) letters.add(letter);
        }
        return letters.toArray(new String[0]);
    }

    private static String letterOf(AllCityResponse.DataBean.CityConfigListBean city) {
        // A missing first letter groups the city under "#". The root locale makes "b" and "B"
        // share one section whatever the device language.
        return city.getFirstLetter() == null ? "#" : city.getFirstLetter().toUpperCase(Locale.ROOT);
    }

    @Override
    public Object[] getSections() {
        // Builds a fresh array on each call, so the result always matches the current filter.
        return getSectionLetters();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        String[] letters = getSectionLetters();
        // An index outside the current letters returns -1.
        if (sectionIndex < 0 || sectionIndex >= letters.length) return -1;
        for (int i = 0; i < datas.size(); i++) {
            // The first city with the letter wins, and the header count turns its data index into
            // an adapter position. With one header and the first B at data index 3, the result is
            // 4.
            if (letters[sectionIndex].equals(letterOf(datas.get(i)))) return i + headerViews.size();
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        int dataPosition = toDataPosition(position);
        // Any position that does not land inside datas, such as a header or a position past the
        // end, falls back to section 0.
        if (dataPosition < 0 || dataPosition >= datas.size()) return 0;
        String letter = letterOf(datas.get(dataPosition));
        String[] letters = getSectionLetters();
        for (int i = 0; i < letters.length; i++) {
            if (letters[i].equals(letter)) return i;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with parent false, so RecyclerView attaches it itself.
        return new CityViewHolder(context, LayoutInflater.from(context).inflate(R.layout.item_city, parent, false));
    }

    @Override
    public void bindItemViewHolder(CityViewHolder holder, int position, int type, AllCityResponse.DataBean.CityConfigListBean info) {
        String letter = letterOf(info);
        // A letter row is shown only where a run starts: at position 0, or where the letter
        // differs from the previous city's. For B, B, C the letter shows at positions 0 and 2.
        boolean first = position == 0 || !letter.equals(letterOf(datas.get(position - 1)));
        // Visibility is set both ways because holders are recycled. A holder that once showed a
        // letter would otherwise keep showing it.
        holder.letterText.setVisibility(first ? View.VISIBLE : View.GONE);
        holder.letterText.setText(letter);
        holder.nameText.setText(info.getCityName());
        // Calculator cities (source 1) clear the status text explicitly, so a recycled holder
        // carries no stale status.
        holder.statusText.setText(sourceType == 0 ? info.getText() : "");
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // A null or blank constraint gives an empty key, which keeps every city. The
                    // key is lower-cased once here, and matches relies on that.
                    String key = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.ROOT);
                    List<AllCityResponse.DataBean.CityConfigListBean> found = new ArrayList<>();
                    // Filter runs this on a worker thread. It only reads allCities and builds a
                    // new list.
                    for (AllCityResponse.DataBean.CityConfigListBean city : allCities) {
                        if (key.isEmpty() || matches(city, key)) found.add(city);
                    }
                    FilterResults results = new FilterResults();
                    results.values = found;
                    results.count = found.size();
                    return results;
                }

                @Override
                @SuppressWarnings("unchecked")
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the main thread. It replaces the contents of datas in place, so the
                    // base adapter's list object stays the same.
                    datas.clear();
                    datas.addAll((List<AllCityResponse.DataBean.CityConfigListBean>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }

    /**
     * A city matches by part of its name, or by the start of its pinyin (with or without spaces) or
     * of its pinyin initials.
     */
    private static boolean matches(AllCityResponse.DataBean.CityConfigListBean city, String key) {
        // The name test is a case-sensitive "contains", while the three pinyin fields are
        // lower-cased and tested by prefix. The key "sh" matches pinyin "Shanghai" and initials
        // "SH", and "海" matches the name "上海". The key "hai" does not match pinyin "shanghai".
        return (city.getCityName() != null && city.getCityName().contains(key))
                || startsWith(city.getPinyin(), key)
                || startsWith(city.getPinyinSpace(), key)
                || startsWith(city.getPinyinShort(), key);
    }

    private static boolean startsWith(String text, String key) {
        // Null or empty text never matches.
        return !TextUtils.isEmpty(text) && text.toLowerCase(Locale.ROOT).startsWith(key);
    }

    /**
     * Looks up the three text views once for each inflated row.
     */
    static class CityViewHolder extends BaseViewHolder {
        final TextView letterText;
        final TextView nameText;
        final TextView statusText;

        CityViewHolder(Context context, View itemView) {
            super(context, itemView);
            letterText = itemView.findViewById(R.id.tv_letter);
            nameText = itemView.findViewById(R.id.tv_city_name);
            statusText = itemView.findViewById(R.id.tv_city_text);
        }
    }
}
