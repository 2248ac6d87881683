/*
 * Captures a card's position and model when the card is bound, and hands them to the adapter's
 * listener on click.
 */
package charge.handlers;

import android.view.View;

import app.ui.home.CategoryAdapter;

/** Kind 1: a home category card hands its position and category to the list's listener. */
public final class CategoryClickListener implements View.OnClickListener {
    public final CategoryAdapter adapter;
    public final int position;
    public final Object model;
    public final int kind;

    public CategoryClickListener(CategoryAdapter adapter, int position, Object model, int kind) {
        this.adapter = adapter;
        this.position = position;
        this.model = model;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The listener is read at click time, so one set after binding still receives clicks; with
        // no listener the click is ignored.
        if (adapter.listener != null) {
            adapter.listener.onItemClick(position, model);
        }
    }
}
