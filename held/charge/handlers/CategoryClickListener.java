package charge.handlers;

import android.view.View;

import app.listener.OnItemClickListener;
import app.ui.home.CategoryAdapter;

/**
 * Item click of a list row; kind 1: a home category card, handed to the adapter's listener with
 * its bound position and model.
 */
public final class CategoryClickListener implements View.OnClickListener {
    public final Object target;
    public final int position;
    public final Object model;
    public final int kind;

    public CategoryClickListener(Object target, int position, Object model, int kind) {
        this.target = target;
        this.position = position;
        this.model = model;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                OnItemClickListener listener = ((CategoryAdapter) target).listener;
                if (listener != null) {
                    listener.onItemClick(position, model);
                }
                return;
            }
        }
    }
}
