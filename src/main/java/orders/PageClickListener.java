/*
 * Reports a tap on a page number to the PagingAdapter's listener. It passes the zero-based page
 * index as the position and the one-based page number as the object; for example, the third button
 * sends 2 and 3.
 */
package orders;

import android.view.View;

import app.listener.OnItemClickListener;

public final class PageClickListener implements View.OnClickListener {
    public final PagingAdapter holder;
    public final int pageIndex;


    public PageClickListener(PagingAdapter holder, int pageIndex) {
        this.holder = holder;
        this.pageIndex = pageIndex;
    }

    @Override
    public final void onClick(View view) {
        OnItemClickListener itemClickListener = this.holder.listener;
        // Taps are dropped while no listener is set.
        if (itemClickListener != null) {
            itemClickListener.onItemClick(this.pageIndex, this.pageIndex + 1);
        }
    }
}
