/*
 * Shows a drop-down popup listing accounts, each row with a name, an ID number and a gender icon.
 * setData stores the list, and showAsDropDown hands it to the nested adapter after showing, so
 * data must be set before each show. A tap closes the popup and then reports the row to the click
 * listener. A long press asks for confirmation and passes the account id and position to the
 * delete listener. The row stays until refreshAfterRemove is called with the outcome.
 */
package com.qualazo.shebao.ui.widget.window;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualazo.shebao.R;
import com.qualazo.shebao.data.model.SocialDataBean;
import com.tordanor.commonlibrary.base.BaseRecyclerAdapter;
import com.tordanor.commonlibrary.ui.widget.recyclerview.DividerItemDecoration;

import java.util.List;

import unnamed.BasePopupWindow;
import unnamed.ColorTextUtils;
import unnamed.DialogUtils;
import unnamed.ResourceUtils;

/**
 * Acts as its own long-click listener on the adapter; see onItemLongClick.
 */
public class AccountWindow extends BasePopupWindow implements BaseRecyclerAdapter.OnItemLongClickListener<SocialDataBean> {

    /**
     * Handed to the adapter on each show; refreshAfterRemove removes deleted rows from it too.
     */
    private List<SocialDataBean> socialDataList;
    private SocialAdapter adapter;
    /**
     * Field initializers run after super(context) returns, so this lookup relies on the base
     * constructor having already set a content view that contains R.id.list.
     */
    private RecyclerView recyclerView = getContentView().findViewById(R.id.list);

    /**
     * Binds each SocialDataBean to an item_account row: the name, the ID number and the gender
     * icon chosen by ColorTextUtils.
     */
    public static class SocialAdapter extends BaseRecyclerAdapter<SocialDataBean, SocialAdapter.SocialViewHolder> {

        private Context context;

        public SocialAdapter(Context context) {
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row itself; parent is still
            // passed so the row's layout params are applied.
            return new SocialViewHolder(LayoutInflater.from(context).inflate(R.layout.item_account, parent, false));
        }

        @Override
        public void bindItemViewHolder(SocialViewHolder holder, int position, int type, SocialDataBean data) {
            holder.nameText.setText(data.getName());
            holder.numberText.setText(data.getIdNumber());
            holder.headerImage.setImageResource(ColorTextUtils.getGenderIcon(data.getGender()));
        }

        /**
         * Looks up the three row views once per inflated row, so binding does not search the
         * hierarchy again.
         */
        public static class SocialViewHolder extends RecyclerView.ViewHolder {

            ImageView headerImage;
            TextView nameText;
            TextView numberText;

            public SocialViewHolder(@NonNull View itemView) {
                super(itemView);
                headerImage = itemView.findViewById(R.id.iv_header);
                nameText = itemView.findViewById(R.id.tv_name);
                numberText = itemView.findViewById(R.id.tv_num);
            }
        }
    }

    public AccountWindow(Context context) {
        super(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SocialAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<SocialDataBean>() {
            @Override
            public void onItemClick(int position, SocialDataBean item) {
                // Without a listener a tap does nothing, not even dismiss; with one, the popup
                // closes before the callback runs.
                if (itemClickListener != null) {
                    dismiss();
                    itemClickListener.onItemClick(position, item);
                }
            }
        });
        adapter.setOnItemLongClickListener(this);
        // Draws a divider between rows in the black_tran20 color.
        recyclerView.addItemDecoration(new DividerItemDecoration(context,
                1,
                1,
                ResourceUtils.getColor(R.color.black_tran20),
                null));
    }

    /**
     * Only stores the list; a popup already showing is not refreshed until the next
     * showAsDropDown.
     */
    public void setData(List<SocialDataBean> socialDataList) {
        this.socialDataList = socialDataList;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        // Data is set after super shows the window, so each show rebinds the rows from the stored
        // list.
        adapter.setDatas(socialDataList);
    }

    @Override
    public int getLayoutId() {
        return R.layout.window_account;
    }

    private BaseRecyclerAdapter.OnItemClickListener<SocialDataBean> itemClickListener;

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener<SocialDataBean> listener) {
        itemClickListener = listener;
    }

    /**
     * When success is true, position must be a valid index into the adapter's list. Rows from
     * position onward are rebound so their positions match again. When success is false, rows are
     * only redrawn and the list is kept.
     */
    public void refreshAfterRemove(boolean success, int position) {
        if (success) {
            // The stored list loses the same row, so the next showAsDropDown does not bring it back.
            socialDataList.remove(adapter.getDatas().remove(position));
            adapter.notifyItemRemoved(position);
            adapter.notifyItemRangeChanged(position, adapter.getDatas().size());
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public interface OnDeleteListener {
        void onDelete(int id, int position);
    }

    private OnDeleteListener deleteListener;

    public void setOnDeleteListener(OnDeleteListener listener) {
        deleteListener = listener;
    }

    @Override
    public void onItemLongClick(Context context, int position, SocialDataBean item) {
        // The dialog only reports the choice. Nothing is removed here, and the row stays until
        // refreshAfterRemove is called.
        DialogUtils.showConfirmDialog(context, "删除", "确定删除账户？", "取消", "确定", new DialogUtils.ConfirmListener() {
            @Override
            public void onConfirm(DialogInterface dialog) {
                if (deleteListener != null) {
                    // item and position are captured when the long press happens, so they describe
                    // the row as it was then.
                    deleteListener.onDelete(item.getId(), position);
                }
            }
        }).show();
    }
}
