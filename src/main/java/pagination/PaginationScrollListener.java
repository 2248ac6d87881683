/*
 * Watches a RecyclerView's scrolling and calls onLoadMore when the last adapter position is
 * visible. It does not call it while a page is loading or after the last page was reached.
 */
package pagination;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the last item comes into view. isLoading is set by the caller
 * when a page is requested and cleared when it arrives; lastPage stops further requests after an
 * empty page.
 */
public final class PaginationScrollListener extends RecyclerView.OnScrollListener {
    public final LinearLayoutManager layoutManager;
    public final OnLoadMoreListener listener;
    public boolean isLoading;
    public boolean lastPage;

    public PaginationScrollListener(LinearLayoutManager layoutManager, OnLoadMoreListener listener) {
        this.layoutManager = layoutManager;
        this.listener = listener;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // If onLoadMore does not set isLoading, every further scroll event near the end would
        // request the same page again.
        if (isLoading || lastPage) {
            return;
        }
        int itemCount = layoutManager.getItemCount();
        // Example: with 20 items, the request fires once position 19 is visible. An empty list
        // never triggers it.
        if (itemCount > 0 && layoutManager.findLastVisibleItemPosition() >= itemCount - 1) {
            listener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
