/*
 * Makes BaseViewHolder instantiable as is, passing the context and item view straight to its
 * constructor.
 */
package unnamed;

import android.content.Context;
import android.view.View;

/**
 * BaseViewHolder 的空实现
 */
public class ViewHolder extends BaseViewHolder {
    public ViewHolder(Context context, View itemView) {
        super(context, itemView);
    }
}
