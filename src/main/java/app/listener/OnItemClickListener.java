/*
 * Defines the callback adapters use for taps, with a second, optional callback for string values.
 */
package app.listener;

/**
 * Receives taps on list items: the item itself, or a link/label string of it; the string method
 * does nothing unless overridden.
 */
public interface OnItemClickListener {

    void onItemClick(int position, Object item);

    default void onLinkClick(int position, String value) {
        // Delegates to an empty static body, so the position is dropped and nothing happens.
        DefaultImpls.onLinkClick(this, value);
    }

    final class DefaultImpls {
        private DefaultImpls() {
        }

        public static void onLinkClick(OnItemClickListener listener, String value) {
        }
    }
}
