/*
 * Feeds a ViewPager2 from a plain list the owner fills. Both the page count and each page are read
 * from that list on every call, so the list's order is the page order.
 */
package app.ui.pager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;

/**
 * Pages a ViewPager2 through the fragments its owner adds to {@code fragments}, in that order
 * (the auth pages, the home slides).
 */
public final class AuthPagerAdapter extends FragmentStateAdapter {
    /**
     * The owner adds fragments here; the pager sees additions only after the adapter is notified
     * of the change.
     */
    public final ArrayList<Fragment> fragments = new ArrayList<>();

    public AuthPagerAdapter(FragmentManager fragmentManager, Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @Override
    public Fragment createFragment(int position) {
        // position runs from 0 to getItemCount() - 1, so it indexes the list directly and returns
        // the stored instance.
        return fragments.get(position);
    }

    @Override
    public int getItemCount() {
        return fragments.size();
    }
}
