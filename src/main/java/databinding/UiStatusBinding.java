/*
 * Holds the status view's parts as final fields: the scroll root, a refresh frame, a progress bar,
 * the title and text views, and the empty-state block.
 */
package databinding;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

/**
 * View binding of view_ui_status (UiStatusView). {@code root} is the empty-state block, the one
 * UiStatusView shows and hides as its "content"; the layout's own root is {@code scrollView}.
 */
public final class UiStatusBinding {
    public final NestedScrollView scrollView;
    public final FrameLayout refresh;
    public final LinearLayout root;
    public final ProgressBar progress;
    public final TextView text;
    public final TextView title;

    /**
     * Parameters are typed by position only; text and title are both TextViews and come in that
     * order, so swapping them compiles without error.
     */
    public UiStatusBinding(NestedScrollView scrollView, FrameLayout refresh, LinearLayout empty,
            ProgressBar progress, TextView text, TextView title) {
        this.scrollView = scrollView;
        this.refresh = refresh;
        this.root = empty;
        this.progress = progress;
        this.text = text;
        this.title = title;
    }
}
