/*
 * Wraps one page-number view. root and text are the same TextView, so either field reaches it, and
 * kind is fixed at construction.
 */
package app.push;

import android.widget.TextView;

/**
 * View binding of item_paging (one page number of the orders and payments page strips). The
 * layout is a single TextView, passed as root and as text; kind names the layout (11).
 */
public final class PagingBinding {
    public final TextView root;
    public final TextView text;
    public final int kind;

    public PagingBinding(TextView root, TextView text, int kind) {
        this.root = root;
        this.text = text;
        this.kind = kind;
    }
}
