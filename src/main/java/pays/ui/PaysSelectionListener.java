package pays.ui;

import com.pelrezo.instashop.ui.pays.PaysActivity;

import support.Checks;

import orders.PagingAdapter;

import listeners.ItemClickListener;

/**
 * Handles page selection on the pays screen: moves the highlight, empties the list and reloads.
 */
public final class PaysSelectionListener implements ItemClickListener {
    public final PaysActivity activity;

    public PaysSelectionListener(PaysActivity paysActivity) {
        this.activity = paysActivity;
    }

    @Override // listeners.ItemClickListener
    public final void onItemSelected(int i, Object obj) {
        // The position is used directly as the page index, and obj is only null-checked.
        Checks.checkNotNullParameter(obj, "obj");
        PaysActivity paysActivity = this.activity;
        int requestCode = PaysActivity.REQUEST_CODE;
        PagingAdapter pagesAdapter = paysActivity.getPagesAdapter();
        int previousPosition = pagesAdapter.selectedPosition;
        // Move the selection and refresh both the old and the new page item
        if (i != previousPosition) {
            pagesAdapter.selectedPosition = i;
            pagesAdapter.notifyItemChanged(previousPosition);
            pagesAdapter.notifyItemChanged(i);
        }
        PayAdapter listAdapter = this.activity.getListAdapter();
        // Count is read before clear, because after it size is 0 and the removal notify would
        // cover nothing.
        int itemCount = listAdapter.getItemCount();
        listAdapter.items.clear();
        // The list is emptied and notified before loadPays, so rows from the old page never mix
        // with the new one.
        listAdapter.notifyItemRangeRemoved(0, itemCount);
        this.activity.loadPays();
    }

    @Override // listeners.ItemClickListener
    public final void onLabelChanged(int i, String value) {
        // The position is ignored and only the value is forwarded.
        ItemClickListener.SelectionListenerDefaults.onLabelChanged(this, value);
    }
}
