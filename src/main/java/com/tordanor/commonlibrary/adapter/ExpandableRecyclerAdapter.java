/*
 * Keeps a flat list in which an expandable item's children sit directly after it while it is
 * expanded. toggleExpand flips the item's state, inserts or removes the children in datas, tells
 * RecyclerView about that range, and rebinds the visible rows that shifted. Adapter positions are
 * datas indices offset by the header view count. setRecyclerView must be called first, because
 * both paths read the attached child views to find the last visible row.
 */
package com.tordanor.commonlibrary.adapter;

import android.support.v7.widget.RecyclerView;

import com.tordanor.commonlibrary.base.BaseRecyclerAdapter;

import java.util.List;

import unnamed.ExpandableItem;

public abstract class ExpandableRecyclerAdapter<T extends ExpandableItem> extends BaseRecyclerAdapter<T, RecyclerView.ViewHolder> {
    private RecyclerView recyclerView;

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * position indexes datas, and fixedPos adds the headers: with 2 headers, position 3 is adapter
     * row 5. A null or non-expandable item returns true and changes nothing. The item's state is
     * flipped before its children move, and the child step's result is returned.
     */
    public boolean toggleExpand(int position, boolean scrollUp) {
        int fixedPos = headerViews.size() + position;
        T item = datas.get(position);
        boolean result = true;
        if (item == null || !item.isExpandable()) {
            return result;
        }

        if (item.isExpanded()) {
            item.collapse();
            result = collapseChildren(position, scrollUp, fixedPos);
        } else {
            item.expand();
            result = expandChildren(position, scrollUp, fixedPos);
        }
        return result;
    }

    protected boolean expandChildren(int position, boolean scrollUp, int fixedPos) {
        try {
            List childList = datas.get(position).getChildren();
            if (childList == null || childList.size() == 0) return true;
            // Children go in right after their parent in datas, which is adapter position fixedPos
            // + 1.
            int posInList = position + 1;
            datas.addAll(posInList, childList);

            int visibleItemCount = 0;
            recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
            // Read before the notify calls, so last is the last visible adapter position in the
            // layout as it was before the insert.
            int last = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
            notifyItemRangeInserted(fixedPos + 1, childList.size());
            // Rebinds the rows pushed below the new children: those visible up to last before the
            // insert. With fixedPos 5, 3 children and last visible row 12: 12 - 6 = 6, so 7 rows
            // are rebound from 9 (rows 6 to 12, now 9 to 15).
            visibleItemCount = last - (fixedPos + 1);
            if (visibleItemCount >= 0) {
                notifyItemRangeChanged(fixedPos + childList.size() + 1, visibleItemCount + 1);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    protected boolean collapseChildren(int position, boolean scrollUp, int fixedPos) {
        try {
            // The children come back from the item itself, and datas must still hold each of them
            // for the removal below to match.
            List<ExpandableItem> childList = datas.get(position).removeChildren(true);
            if (childList == null || childList.size() == 0) return true;
            recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
            int last = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
            int visibleItemCount = 0;
            // removeAll matches by equals and drops every entry equal to any child, wherever it
            // sits in datas.
            datas.removeAll(childList);
            notifyItemRangeRemoved(fixedPos + 1, childList.size());
            // With fixedPos 5, 3 children and last visible row 12: 12 - 6 + 1 - 3 = 4, so 5 rows
            // are rebound from 6. That is rows 6 to 10, which include the former rows 9 to 12, now
            // at 6 to 9.
            visibleItemCount = last - (fixedPos + 1) + 1 - childList.size();
            if (visibleItemCount >= 0) {
                notifyItemRangeChanged(fixedPos + 1, visibleItemCount + 1);
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
