/*
 * Holds the auth screen's views as final fields: a title text, and a TabLayout beside a ViewPager2
 * of pages. The two are only stored here, and nothing in this class joins the tabs to the pages.
 */
package databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;

/** View binding of activity_auth (register, login and forgot-password pages). */
public final class AuthBinding {
    public final LinearLayout root;
    public final TabLayout tabLayout;
    public final TextView txtTitle;
    public final ViewPager2 viewPager;

    public AuthBinding(LinearLayout root, TabLayout tabLayout, TextView txtTitle, ViewPager2 viewPager) {
        this.root = root;
        this.tabLayout = tabLayout;
        this.txtTitle = txtTitle;
        this.viewPager = viewPager;
    }
}
