/*
 * Holds eight references as given, with the int kind in first. The constructor takes that int
 * last, so its arguments run second through eighth and then first.
 */
package layouts;

import android.view.View;

/**
 * View holder of activity_orders: first is the kind (0), second the root, third the root
 * LinearLayout again, fourth layoutToolbar (a ToolbarBinding), fifth recyclerPaging, sixth
 * recyclerView, seventh swipeRefresh and eighth uiStatusView.
 */
public final class ViewBundle {
    public final int first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    public final Object seventh;
    public final Object eighth;

    public ViewBundle(Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh,
            Object eighth, int first) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
    }

    public View getRoot() {
        // second must be a View, or this cast throws ClassCastException.
        return (View) second;
    }
}
