/*
 * Keeps four views as untyped final fields in constructor order, so each reader must cast every
 * field back to the type the class comment gives.
 */
package container;

/**
 * View holder of activity_notif_test: first the root, second layoutToolbar (a ToolbarBinding),
 * third txtSubmit, fourth txtText.
 */
public final class ViewQuad {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public ViewQuad(Object first, Object second, Object third, Object fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}
