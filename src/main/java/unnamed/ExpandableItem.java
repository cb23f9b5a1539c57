/*
 * A tree node for an expandable list: it owns its own list of children and a flag recording
 * whether they are shown. expand and collapse only flip that flag; the adapter decides which rows
 * to insert or remove, and uses removeChildren to collect the rows under an item that is
 * collapsing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of ExpandableRecyclerAdapter that may hold child rows. Expanding shows the children right
 * below it; collapsing takes them out again.
 */
public class ExpandableItem {

    private final List<ExpandableItem> children = new ArrayList<>();
    private boolean expanded;

    public ExpandableItem() {
    }

    public ExpandableItem(List<? extends ExpandableItem> children) {
        // Copies the given list, so later changes to the caller's list do not affect this item; a
        // null list throws NullPointerException.
        this.children.addAll(children);
    }

    public boolean isExpandable() {
        return !children.isEmpty();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void expand() {
        expanded = true;
    }

    public void collapse() {
        expanded = false;
    }

    public List<ExpandableItem> getChildren() {
        return children;
    }

    /**
     * The rows to take out of the list when this item collapses: its children and, with
     * recursive, the rows of every expanded child below them, which are collapsed too. The item
     * keeps its children, so a later expand shows them again.
     */
    public List<ExpandableItem> removeChildren(boolean recursive) {
        List<ExpandableItem> rows = new ArrayList<>();
        for (ExpandableItem child : children) {
            rows.add(child);
            if (recursive && child.isExpanded()) {
                // Depth-first, so a grandchild's rows follow its parent directly, in screen order.
                // Example: if A has an expanded child B with children C and D, and a second child
                // E, the rows are B, C, D, E.
                rows.addAll(child.removeChildren(true));
                child.collapse();
            }
        }
        return rows;
    }
}
