/*
 * Supplies each tab's label to a TabLayoutMediator by looking up the string resource whose id sits
 * at the tab's position in titles.
 */
package app.handlers;

import android.app.Activity;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Names each AuthActivity tab from the title string at the same position as its page.
 */
public final class AuthTabsStrategy implements TabLayoutMediator.TabConfigurationStrategy {
    public final Activity activity;
    public final Integer[] titles;

    public AuthTabsStrategy(Activity activity, Integer[] titles) {
        this.activity = activity;
        this.titles = titles;
    }

    @Override
    public final void onConfigureTab(TabLayout.Tab tab, int position) {
        // titles needs an entry for every page: a short array throws
        // ArrayIndexOutOfBoundsException, and a null entry fails unboxing.
        tab.setText(this.activity.getString(this.titles[position]));
    }
}
