/*
 * Drives drag-to-reorder and swipe for a RecyclerView whose adapter is a BaseRecyclerAdapter. The
 * first getMovementFlags call caches the RecyclerView and the adapter's data list. onMove and
 * onSwiped then edit that list in place and notify the adapter, so they rely on ItemTouchHelper
 * having asked for flags first. Header and footer rows are fenced off by position counts, and mode
 * decides which gestures are offered. Results go to an optional ItemTouchCallback, and an optional
 * ChildDrawListener takes over row drawing.
 */
package com.tordanor.commonlibrary.ui.widget.recyclerview.dragsortrecyclerView;

import android.graphics.Canvas;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import com.tordanor.commonlibrary.base.BaseRecyclerAdapter;

import java.util.List;

/**
 * 拖动排序
 */

public class ItemTouchHelperImpl extends ItemTouchHelper.Callback {
	//用于接收 拖动排序结果监听回调 需要拖动排序功能时需要实例化
	private ItemTouchCallback listener;
	//用于接收 拖动排序绘制监听回调 不需要进行重写
	private ChildDrawListener childDrawListener;
	//滑动标志
	private int swipeFlags = ItemTouchHelper.LEFT;
	//拖动标志
	private int dragFlags = 0;

	/**
	 * Values 0, 1 and 2 equal ItemTouchHelper's ACTION_STATE_IDLE, SWIPE and DRAG, which lets
	 * onSelectedChanged compare its actionState with ACTION_IDLE; ACTION_INVALID turns off every
	 * gesture.
	 */
	public static final int ACTION_IDLE = 0;
	public static final int ACTION_SWIPE = 1;
	public static final int ACTION_INVALID = -1;
	public static final int ACTION_DRAG = 2;
	private static final String TAG = "ItemTouchHelperImpl";
	/**
	 * Both are set only on the first getMovementFlags call and are not replaced afterwards, which
	 * ties one instance to one RecyclerView.
	 */
	private RecyclerView recyclerView;
	private List items;
	private int mode = ItemTouchHelperImpl.ACTION_DRAG;
	private boolean allowCrossType = false;


	/**
	 * Positions below headerCount are header rows. Footer rows start at items.size() + headerCount
	 * - trailingCount, and footerCount only switches that check on when it is non-zero.
	 */
	private boolean allowMoveIntoHeader = false;
	private boolean allowMoveIntoFooter = false;
	private int headerCount = 0;
	private int footerCount = 0;
	private int extraCount = 0;
	private int trailingCount = 0;


	/**
	 * Set true by setDragFlags so getMovementFlags stops replacing dragFlags with the layout
	 * default.
	 */
	private boolean dragFlagsSet = false;

	public ItemTouchHelperImpl(int headerCount, int extraCount, boolean allowMoveIntoHeader, int footerCount, int trailingCount, boolean allowMoveIntoFooter, boolean allowCrossType) {
		super();
		this.headerCount = headerCount;
		this.footerCount = footerCount;
		this.extraCount = extraCount;
		this.trailingCount = trailingCount;
		this.allowCrossType = allowCrossType;
		this.allowMoveIntoHeader = allowMoveIntoHeader;
		this.allowMoveIntoFooter = allowMoveIntoFooter;
	}

	public ItemTouchHelperImpl() {
		this(0);
	}

	/**
	 * Gives the same setup as the no-argument constructor: no header or footer fencing and no
	 * cross-type moves.
	 */
	public ItemTouchHelperImpl(int i) {
		this(0, 0, false, 0, 0, false, false);
	}

	/**
	 * item拖动操作后的方向监听
	 * 拖动: ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
	 * 滑动: ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT
	 */
	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Lazy capture: onSwiped has no RecyclerView parameter and uses this cached reference.
		if (this.recyclerView == null) {
			this.recyclerView = recyclerView;
			this.items = ((BaseRecyclerAdapter) recyclerView.getAdapter()).getDatas();
		}
		// Header rows get 0 flags, so they can be neither dragged nor swiped; with headerCount 2,
		// positions 0 and 1 are locked.
		if (headerCount != 0 && viewHolder.getAdapterPosition() < headerCount) {
			return 0;
		}
		// Example: 10 items, headerCount 1 and trailingCount 1 lock positions 10 and up.
		if (footerCount != 0 && viewHolder.getAdapterPosition() >= items.size() + headerCount - trailingCount) {
			return 0;
		}

		/**
		 * 如果没有设置 dragFlags  选择类型
		 */
		if (!dragFlagsSet) {
			// Without explicit flags the default is recomputed on every call, so a grid gets all
			// four directions and any other layout only vertical drags.
			if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
				dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			} else {
				dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			}
		}

		// These clears apply to local copies, so the fields keep the flags as set for a later mode.
		int dragFlags = this.dragFlags;
		int swipeFlags = this.swipeFlags;
		// Result per mode: INVALID clears both, SWIPE and IDLE keep only swiping, and DRAG keeps
		// both, so the default LEFT swipe stays active while dragging.
		if (this.mode == ACTION_INVALID) {
			dragFlags = 0;
			swipeFlags = 0;
		}
		if (this.mode == ACTION_SWIPE) {
			dragFlags = 0;
		}
		if (this.mode == ACTION_IDLE) {
			dragFlags = 0;
		}

		/**
		 * makeFlag 表示 单独的一种手势标志（dragFlags or swipeFlags）
		 * makeMovementFlags 表示 dragFlags and swipeFlags 上下左右全部的方向
		 */
		return makeMovementFlags(dragFlags, swipeFlags);
	}

	/**
	 * 当目标位置的Item是否支持移动。这个方法可以控制拖拽过程中Item的交换
	 *
	 * @param recyclerView
	 * @param viewHolder
	 * @param target
	 * @return
	 */
	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
		// A list with fewer than two items has nothing to reorder.
		if (this.items == null || this.items.size() < 2) {
			return false;
		}
		if (viewHolder.getClass().getName() != target.getClass().getName()) {
			if (!allowCrossType) {
				return false;
			}
		}

		// items is indexed by data position while notifyItemMoved takes adapter positions, so both
		// are kept for each holder.
		final int fromDataPos = ((BaseRecyclerAdapter) recyclerView.getAdapter()).toDataPosition(viewHolder.getAdapterPosition());
		final int fromPos = viewHolder.getAdapterPosition();

		final int toDataPos = ((BaseRecyclerAdapter) recyclerView.getAdapter()).toDataPosition(target.getAdapterPosition());
		final int toPos = target.getAdapterPosition();

		// Dropping onto a header row is refused unless allowMoveIntoHeader is true; the footer
		// check below works the same way.
		if (headerCount > 0 && !allowMoveIntoHeader) {
			if (target.getAdapterPosition() < headerCount) {
				return false;
			}
		}
		if (footerCount > 0 && !allowMoveIntoFooter) {
			if (target.getAdapterPosition() >= this.items.size() + headerCount - trailingCount) {
				return false;
			}
		}

		// toItem is read before the list changes, so the listener receives the item that was
		// originally at the target. Remove-then-insert shifts the rows in between: [A,B,C] moved
		// from 0 to 2 gives [B,C,A].
		final Object item = this.items.get(fromDataPos);
		final Object toItem = this.items.get(toDataPos);
		this.items.remove(fromDataPos);
		this.items.add(toDataPos, item);
		// The adapter must be told after the list changes so the views match the data.
		recyclerView.getAdapter().notifyItemMoved(fromPos, toPos);

		//从 source 移动到 target
		if (listener != null) {
			listener.onMove(viewHolder, target, item, toItem, fromDataPos, toDataPos);
		}

		// Returning true reports the swap as done, and ItemTouchHelper keeps tracking the drag
		// from the new position.
		return true;
	}

	@Override
	public void onMoved(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, int fromPos, RecyclerView.ViewHolder target, int toPos, int x, int y) {
		super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
	}

	/**
	 * 当用户从列表中の某个Item滑动时的回调，在这里我们可以添加滑动事件。在上面设置的 swipeFlags 就是描述该回调。
	 * e.g.:  Snackbar、PopWindow、etc.
	 * <p>
	 * <p>
	 * When user Swiped one item of RecyclerView
	 */
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		if (this.items == null || this.items.size() < 1) {
			return;
		}
		final int pos = viewHolder.getAdapterPosition();
		final int dataPos = ((BaseRecyclerAdapter) recyclerView.getAdapter()).toDataPosition(viewHolder.getAdapterPosition());
		// With a listener, removing the item is left to the listener and the list is untouched.
		// Without one, the item is removed here and the rows that follow are rebound.
		if (listener != null) {
			listener.onSwiped(viewHolder, items.get(dataPos), dataPos);
		} else {
			items.remove(dataPos);
			recyclerView.getAdapter().notifyItemRemoved(pos);
			recyclerView.getAdapter().notifyItemRangeChanged(pos, items.size() - dataPos);
		}
	}

	/**
	 * 当添加Item拖拽的选中和释放的状态时
	 */
	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		super.onSelectedChanged(viewHolder, actionState);
		// Only the start of a drag or swipe is forwarded; the release reaches the listener through
		// clearView instead.
		if (actionState != ACTION_IDLE && listener != null) {
			listener.onSelectedChanged(viewHolder);
		}
	}

	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// Runs once the user lets go and the row has settled, whether the gesture was a drag or a
		// swipe.
		super.clearView(recyclerView, viewHolder);
		if (listener != null) {
			listener.onClear(recyclerView, viewHolder);
		}
	}

	@Override
	public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {

		// A ChildDrawListener fully replaces the default drawing, so it has to move the row by dX
		// and dY itself, or the row will not follow the finger.
		if (childDrawListener != null) {
			childDrawListener.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		} else {
			super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
		}
	}

	@Override
	public void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
		super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
	}

	// onSwiped 回调监听接口
	public interface SwipeListener {
		void onSwiped(RecyclerView.ViewHolder viewHolder, int direction);
	}

	// onMove onSwiped onSelectedChanged clearView 回调监听接口
	public static abstract class ItemTouchCallback<T> {

		/**
		 * 当列表项从原位置移动到目的位置时的回调
		 *
		 * @param src       被拖动的视图的ViewHolder
		 * @param target    目的地视图的ViewHolder
		 * @param fromPos   被拖动的视图的位置
		 * @param targetPos 目的地视图的位置
		 */
		public void onMove(RecyclerView.ViewHolder src, RecyclerView.ViewHolder target, T fromItem, T toItem, int fromPos, int targetPos) {

		}

		/**
		 * 当列表项从列表中被移除时的回调
		 * When user Swiped one item of RecyclerView
		 */
		public void onSwiped(RecyclerView.ViewHolder viewHolder, T item, int position) {

		}

		/**
		 * 当拖动选中状态改变时调用。拖动或者侧滑都会使状态改变。
		 * <p>
		 * 一般使用此函数添加Item拖拽的选中和释放时动画。
		 * <p>
		 * 一般可以改变拖动item的颜色
		 */
		public void onSelectedChanged(RecyclerView.ViewHolder viewHolder) {

		}

		/**
		 * When user's finger released
		 */
		public void onClear(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

		}
	}

	// onChildDraw onChildDrawOver 回调监听接口
	public interface ChildDrawListener {
		/**
		 * 手指拖拽View滑动时会回调该函数
		 */
		void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive);

		void onChildDrawOver(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive);
	}

	public boolean getAllowCrossType() {
		return allowCrossType;
	}

	/**
	 * These flags are read on every onMove call, so changes apply to the next swap during a drag.
	 */
	public void setAllowCrossType(boolean allowCrossType) {
		this.allowCrossType = allowCrossType;
	}

	public boolean getAllowMoveIntoHeader() {
		return allowMoveIntoHeader;
	}

	public void setAllowMoveIntoHeader(boolean allowMoveIntoHeader) {
		this.allowMoveIntoHeader = allowMoveIntoHeader;
	}

	public boolean getAllowMoveIntoFooter() {
		return allowMoveIntoFooter;
	}

	public void setAllowMoveIntoFooter(boolean allowMoveIntoFooter) {
		this.allowMoveIntoFooter = allowMoveIntoFooter;
	}

	/**
	 * 设置模式  拖动 滑动 锁死
	 *
	 * @param mode
	 * @return
	 */
	public ItemTouchHelperImpl setMode(int mode) {
		// Read on each getMovementFlags call, so a new mode applies from the next row the user
		// touches.
		this.mode = mode;
		return this;
	}

	/**
	 * 设置拖动标示符
	 * 不设置则默认
	 * GridLayoutManager     上下左右
	 * 其他                  上下
	 *
	 * @param dragFlags
	 * @return
	 */
	public ItemTouchHelperImpl setDragFlags(int dragFlags) {
		// Marking the flags as explicit makes them win over the layout-based default in
		// getMovementFlags.
		this.dragFlags = dragFlags;
		this.dragFlagsSet = true;
		return this;
	}

	/**
	 * 设置滑动标示符
	 *
	 * @param swipeFlags
	 * @return
	 */
	public ItemTouchHelperImpl setSwipeFlags(int swipeFlags) {
		// Applies in SWIPE, IDLE and DRAG modes; only ACTION_INVALID clears it.
		this.swipeFlags = swipeFlags;
		return this;
	}

	public int getDragFlags() {
		return dragFlags;
	}

	public int getSwipeFlags() {
		return swipeFlags;
	}

	/**
	 * 设置回调监听
	 *
	 * @param listener
	 * @return
	 */
	public ItemTouchHelperImpl setListener(ItemTouchCallback listener) {
		// Once a listener is set, swiped items are no longer removed by this class.
		this.listener = listener;
		return this;
	}

	/**
	 * 设置绘图监听
	 *
	 * @param childDrawListener
	 * @return
	 */
	public ItemTouchHelperImpl setChildDrawListener(ChildDrawListener childDrawListener) {
		// Set to null to go back to ItemTouchHelper's default row drawing.
		this.childDrawListener = childDrawListener;
		return this;
	}
}
