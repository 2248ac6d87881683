/*
 * Holds three untyped references, stored as given; users must cast each one to the type they
 * expect.
 */
package holder;

/** View holder of activity_fake: first the root, second layoutToolbar (a ToolbarBinding), third txtText. */
public final class ViewTriple {
    public final Object first;
    public final Object second;
    public final Object third;

    public ViewTriple(Object first, Object second, Object third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
