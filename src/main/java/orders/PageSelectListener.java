/*
 * Reacts to a page tap on the pays screen by moving the PagingAdapter's selected page and then
 * reloading the pays through the activity.
 */
package orders;

import app.listener.OnItemClickListener;

import com.pelrezo.instashop.ui.pays.PaysActivity;

public final class PageSelectListener implements OnItemClickListener {
    public final PaysActivity activity;

    public PageSelectListener(PaysActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int position, Object obj) {
        PagingAdapter ordersAdapter = this.activity.getPagesAdapter();
        int previousPage;
        // Only a change of page needs a redraw: the old and new selected buttons are refreshed so
        // their selected state updates.
        if (position != ordersAdapter.selectedPage) {
            previousPage = ordersAdapter.selectedPage;
            ordersAdapter.selectedPage = position;
            ordersAdapter.notifyItemChanged(previousPage);
            ordersAdapter.notifyItemChanged(ordersAdapter.selectedPage);
        }
        // Runs even when the current page is tapped again, so that tap reloads the pays. obj is
        // not read.
        this.activity.loadPays();
    }

    @Override
    public final void onLinkClick(int position, String link) {
        // Link clicks are not handled here and go to the interface's default implementation.
        OnItemClickListener.DefaultImpls.onLinkClick(this, link);
    }
}
