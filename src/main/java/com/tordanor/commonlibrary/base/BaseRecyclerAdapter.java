/*
 * Lays out one flat list as header rows, then data rows, then an optional foot row, then an
 * optional load-more row, and maps each adapter position to one of these kinds. getItemCount and
 * getItemViewType work out that layout from the header map, the foot view and the loadMore flag.
 * onCreateViewHolder and onBindViewHolder pass data rows on to the subclass's createItemViewHolder
 * and bindItemViewHolder, with positions shifted past the headers. Every mutator calls
 * notifyDataSetChanged, and the grid and staggered-grid hooks make every non-data row span the
 * full width.
 */
package com.tordanor.commonlibrary.base;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tordanor.commonlibrary.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Header view types count upward from this value, one per header index, so header 0 is 1100
     * and header 2 is 1102; the other constants are single fixed types.
     */
    public static final int TYPE_HEADER = 1100;
    public static final int TYPE_ITEM = 1200;
    public static final int TYPE_LOAD_MORE = 1300;
    public static final int TYPE_FOOT = 1400;
    /**
     * The adapter itself never returns this type; a subclass can return it from
     * getDefaultItemViewType to get a full-width row in grid and staggered layouts.
     */
    public static final int TYPE_EXTRA = 1500;

    protected OnItemClickListener itemClickListener;
    protected OnItemLongClickListener itemLongClickListener;
    protected View footView;

    protected boolean loadMore = false;//是否显示加载更多
    protected List<T> datas = new ArrayList<>();
    /**
     * Keyed by insertion index 0..n-1, which is also each header's adapter position, since headers
     * always come first.
     */
    protected SparseArray<View> headerViews = new SparseArray<>();
    /**
     * Recomputed on every getItemCount call; it holds the number of non-data rows from the last
     * count.
     */
    private int extraCount = 0;
    /**
     * Holds only the most recently inflated load-more view, so showLoadMore and hideLoadMore act
     * on that one view alone.
     */
    private View loadMoreView;

    /**
     * 设置item点击监听事件
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * 设置item长点击监听事件
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    /**
     * 添加HeadView
     */
    public void addHeaderView(View view) {
        // Using the current size as the key appends the header after the existing ones and keeps
        // the keys contiguous.
        headerViews.put(headerViews.size(), view);
        notifyDataSetChanged();
    }

    /**
     * 添加FootView
     */
    public void setFootView(View view) {
        this.footView = view;
        notifyDataSetChanged();
    }


    public void addHeaderAndFootView(View headView, View footView) {
        headerViews.put(headerViews.size(), headView);
        this.footView = footView;
        notifyDataSetChanged();
    }

    /***
     * 设置加载更多效果
     * true: 加载更多
     * false: 移除加载更多
     */
    public void setLoadMore(boolean isLoadMore) {
        Log.e("onLoadMore", "setLoadMore==>true");
        this.loadMore = isLoadMore;
        notifyDataSetChanged();
    }

    /**
     * 根据位置获取HeadView
     */
    public View getHeaderView(int position) {
        return headerViews.get(position);
    }


    public void addItem(int position, T item) {
        datas.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * 添加集合
     */
    public void addAll(List<T> datas) {
        if (datas == null) {
            return;
        }
        this.datas.addAll(datas);
        Log.e("onLoadMore", "mDatas.addAll(datas)==>" + this.datas.size());
        notifyDataSetChanged();
    }

    /**
     * 添加集合
     */
    public void addAll(Collection<T> datas) {
        if (datas == null) {
            return;
        }
        this.datas.addAll(datas);
        Log.e("onLoadMore", "mDatas.addAll(datas)==>" + this.datas.size());
        notifyDataSetChanged();
    }

    /**
     * 替换 数据
     */
    public void setDatas(List<T> datas) {
        if (datas == null) {
            return;
        }
        this.datas.clear();
        // A null argument returns before clearing, so the old data stays; otherwise addAll issues
        // the single notify.
        addAll(datas);
    }


    /**
     * 替换 数据
     */
    public void setDatas(Collection<T> datas) {
        if (datas == null) {
            return;
        }
        this.datas.clear();
        addAll(datas);
    }


    /**
     * 获取所有数据
     */
    public List<T> getDatas() {
        // Returns the live backing list; changes made through it are not followed by any notify
        // call.
        return datas;
    }

    /**
     * 清空数据
     */
    public void clearDatas() {
        datas.clear();
        notifyDataSetChanged();
    }

    /**
     * 清空头部尾部
     */
    public void clearHeadersAndFoot() {
        headerViews.clear();
        footView = null;
        notifyDataSetChanged();
    }

    /**
     * 移除footView
     */
    public void removeFootView() {
        footView = null;
        notifyDataSetChanged();
    }

    public T getItem(final int position) {
        if (datas == null || datas.size() == 0) {
            return null;
        }

        // This is a data index, not an adapter position; indices at or past the end give null
        // instead of throwing.
        if (position < datas.size()) {
            return datas.get(position);
        } else {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        // Example: 2 headers, a foot view, loadMore on and 10 items give extraCount 4 and a total
        // of 14.
        extraCount = 0;
        extraCount += headerViews.size();
        if (footView != null) {
            extraCount++;
        }
        if (loadMore) {
            extraCount++;
        }
        return datas.size() + extraCount;
    }

    public int getDataCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checked first so the load-more row is always last; with the numbers above, position 13
        // is load-more.
        if (loadMore && (position + 1) == getItemCount()) {
            return TYPE_LOAD_MORE;
        }

        if (footView != null) {
            // While load-more is shown the foot sits second to last (position 12 above); otherwise
            // it is the last row.
            if (loadMore && (position + 2) == getItemCount()) {
                return TYPE_FOOT;
            } else if ((position + 1) == getItemCount()) {
                return TYPE_FOOT;
            }
        }
        // Header keys equal their positions, so positions 0 and 1 map to types 1100 and 1101.
        if (headerViews.get(position) != null) {
            return position + TYPE_HEADER;
        }
        return getDefaultItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reverses the header encoding, so type 1101 picks the header stored under key 1.
        if (viewType >= TYPE_HEADER && viewType < (headerViews.size() + TYPE_HEADER)) {
            return new HeadHoler(headerViews.get(viewType - TYPE_HEADER));
        } else if (viewType == TYPE_FOOT) {
            return new FootHoler(footView);
        } else if (viewType == TYPE_LOAD_MORE) {
            // Inflated fresh for each load-more holder; the LoadMoreHoler constructor starts it
            // invisible.
            loadMoreView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_loadmore, parent, false);
            return new LoadMoreHoler(loadMoreView);
        } else {
            return createItemViewHolder(parent, viewType);
        }
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Header, foot and load-more rows already have fixed views, so binding does nothing for
        // them.
        if (viewType >= TYPE_HEADER && viewType < (headerViews.size() + TYPE_HEADER)) {
            return;
        } else if (viewType == TYPE_FOOT) {
            return;
        } else if (viewType == TYPE_LOAD_MORE) {
            return;
        } else {

            // Layout position minus the header count; with 2 headers, layout position 5 binds data
            // index 3.
            final int dataPosition = getDataPositionOf(holder);
            final T item = datas.get(dataPosition);
            bindItemViewHolder((VH) holder, dataPosition, viewType, item);

            if (itemClickListener != null) {
                // The listener captures the data index and the item as of this bind, so a click
                // reports those values until the row is bound again.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        Log.e("onBindViewHolder", "onAddClick");
                        itemClickListener.onItemClick(dataPosition, item);
                    }
                });
            }

            if (itemLongClickListener != null) {
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    public boolean onLongClick(View v) {
                        Log.e("onBindViewHolder", "onLongClick");
                        itemLongClickListener.onItemLongClick(v.getContext(), dataPosition, item);
                        return true;//返回 true 表示已消费长按事件
                    }
                });
            }
        }
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // The layout manager is read only once, here, so it must be set on the RecyclerView before
        // this adapter is attached or the span lookup is never installed.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    if (viewType >= TYPE_HEADER && viewType < (headerViews.size() + TYPE_HEADER)) {
                        return gridManager.getSpanCount();
                    } else if (viewType == TYPE_LOAD_MORE) {
                        return gridManager.getSpanCount();
                    } else if (viewType == TYPE_FOOT) {
                        return gridManager.getSpanCount();
                    } else if (viewType == TYPE_EXTRA) {
                        return gridManager.getSpanCount();
                    } else {
                        // Data rows take their width from getItemSpanSize, which a subclass can
                        // override; the default is one span.
                        return getItemSpanSize(position);
                    }
                }
            });
        }
    }


    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered layouts have no span lookup, so full width is set on each holder as it reaches
        // the window.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        if (lp != null
                && lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams p = (StaggeredGridLayoutManager.LayoutParams) lp;
            // Headers, the foot, the load-more row and extra rows span every column, as in a grid.
            int viewType = holder.getItemViewType();
            p.setFullSpan(viewType >= TYPE_HEADER && viewType < (headerViews.size() + TYPE_HEADER)
                    || viewType == TYPE_LOAD_MORE || viewType == TYPE_FOOT || viewType == TYPE_EXTRA);
        }
    }


    protected int getItemSpanSize(int position) {
        return 1;
    }

    public int getDataPositionOf(RecyclerView.ViewHolder viewHolder) {
        // Uses the layout position, so the result reflects where the holder sat in the last layout
        // pass.
        return viewHolder.getLayoutPosition() - headerViews.size();
    }

    public int toDataPosition(int position) {
        // The same shift applied to a raw adapter position: with 3 headers, position 3 is data
        // index 0, and positions below 3 give negative values.
        return position - headerViews.size();
    }

    public int getDefaultItemViewType(int position) {
        return TYPE_ITEM;
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    public abstract void bindItemViewHolder(VH holder, int position, int type, T info);

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T info);
    }

    public interface OnItemLongClickListener<T> {
        void onItemLongClick(Context context, int position, T info);
    }

    public class LoadMoreHoler extends RecyclerView.ViewHolder {
        public LoadMoreHoler(View itemView) {
            super(itemView);
            // Starts hidden; showLoadMore makes the view visible.
            itemView.setVisibility(View.INVISIBLE);
        }
    }

    public class HeadHoler extends RecyclerView.ViewHolder {
        public HeadHoler(View itemView) {
            super(itemView);
        }
    }

    public class FootHoler extends RecyclerView.ViewHolder {
        public FootHoler(View itemView) {
            super(itemView);
        }
    }

    public void hideLoadMore() {
        if (loadMoreView != null) {
            // GONE removes the row's space, but the slot still counts in getItemCount while
            // loadMore is true.
            loadMoreView.setVisibility(View.GONE);

        }
    }

    public void showLoadMore() {
        if (loadMoreView != null) {
            loadMoreView.setVisibility(View.VISIBLE);

        }
    }
}
