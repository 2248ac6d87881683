/*
 * Handles a click on a row by branching on kind. Kind 0 treats the target as an OrderAdapter and
 * the model as an OrderModel, and only forwards the click to that adapter's listener. Every other
 * kind treats them as a CategoryAdapter and a CategoryModel, moves that adapter's selection to
 * this row, and then forwards the click.
 */
package orders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.OnItemClickListener;
import app.ui.services.CategoryAdapter;

import com.pelrezo.instashop.data.models.CategoryModel;
import com.pelrezo.instashop.data.models.OrderModel;

/** Item click on an order row (kind 0) or on a category item (any other kind). */
public final class ItemClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick; the adapter and model passed in must match the casts in that
     * branch, or the click throws a ClassCastException.
     */
    public final int kind;
    public final RecyclerView.Adapter target;
    /**
     * Fixed when the listener is created and passed unchanged as the first argument to the
     * listener.
     */
    public final int position;
    public final Object model;


    public ItemClickListener(RecyclerView.Adapter target, int position, Object model, int kind) {
        this.kind = kind;
        this.target = target;
        this.position = position;
        this.model = model;
    }

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            case 0: {
                OrderAdapter adapter = (OrderAdapter) this.target;
                OrderModel order = (OrderModel) this.model;
                OnItemClickListener listener = adapter.listener;
                if (listener != null) {
                    listener.onItemClick(this.position, order);
                }
                break;
            }

            default: {
                CategoryAdapter adapter = (CategoryAdapter) this.target;
                CategoryModel category = (CategoryModel) this.model;
                // move the selection and redraw both the old and the new item
                int previous = adapter.selectedPosition;
                // selectedPosition must be set before the second notify so that call redraws the
                // new row; tapping the row that is already selected notifies the same position
                // twice.
                adapter.selectedPosition = this.position;
                adapter.notifyItemChanged(previous);
                adapter.notifyItemChanged(adapter.selectedPosition);
                OnItemClickListener listener = adapter.listener;
                // With no listener the callback is skipped, but the selection has already moved.
                if (listener != null) {
                    listener.onItemClick(this.position, category);
                }
                break;
            }
        }
    }
}
