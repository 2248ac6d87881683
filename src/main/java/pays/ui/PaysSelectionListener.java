/*
 * Handles a tap on a page number in PaysActivity. It moves the page adapter's selection, empties
 * the current list of payments and asks the activity to load payments again.
 */
package pays.ui;

import com.pelrezo.instashop.ui.pays.PaysActivity;

import kotlin.jvm.internal.Intrinsics;

import orders.PagingAdapter;

import app.listener.OnItemClickListener;

public final class PaysSelectionListener implements OnItemClickListener {
    public final PaysActivity activity;

    public PaysSelectionListener(PaysActivity paysActivity) {
        this.activity = paysActivity;
    }

    @Override // listeners.ItemClickListener
    public final void onItemClick(int i, Object obj) {
        Intrinsics.checkNotNullParameter(obj, "obj");
        PaysActivity paysActivity = this.activity;
        int requestCode = PaysActivity.FIRST_PAGE;
        PagingAdapter pagesAdapter = paysActivity.getPagesAdapter();
        int previousPosition = pagesAdapter.selectedPage;
        // Move the selection and refresh both the old and the new page item
        if (i != previousPosition) {
            pagesAdapter.selectedPage = i;
            // Notifying both positions redraws the old page as unselected and the new one as
            // selected. Tapping the page that is already selected skips this step but still
            // reloads.
            pagesAdapter.notifyItemChanged(previousPosition);
            pagesAdapter.notifyItemChanged(i);
        }
        PayAdapter listAdapter = this.activity.getListAdapter();
        // The count is taken before clear so that the removal notice covers every row that was
        // shown.
        int itemCount = listAdapter.getItemCount();
        listAdapter.items.clear();
        listAdapter.notifyItemRangeRemoved(0, itemCount);
        this.activity.loadPays();
    }

    @Override // listeners.ItemClickListener
    public final void onLinkClick(int i, String value) {
        OnItemClickListener.DefaultImpls.onLinkClick(this, value);
    }
}
