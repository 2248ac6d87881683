/*
 * Holds the home screen's views as final fields that the constructor sets once and the screen's
 * code reads. The class looks nothing up itself, so whoever builds it must pass every view already
 * found. The drawer's own rows come as one nested DrawerMenuBinding2, not as loose views.
 */
package com.pelrezo.instashop.databinding;

import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.pelrezo.instashop.ui.custom_view.UiStatusView;

import me.relex.circleindicator.CircleIndicator3;

/** View binding of activity_main (home). */
public final class ActivityMainBinding {
    /**
     * Typed as DrawerLayout, like drawerLayout; nothing here checks whether the two arguments are
     * the same view.
     */
    public final DrawerLayout root;
    public final CardView cardSlider;
    public final DrawerLayout drawerLayout;
    public final FloatingActionButton fabFaorite;
    public final ImageView imgBalance;
    public final ImageView imgMenu;
    /**
     * Page indicator beside viewPagerSlider; both are only stored here, and nothing in this class
     * links them.
     */
    public final CircleIndicator3 indicator;
    /**
     * Nested binding of the included drawer, so its rows are reached as layoutDrawer.dmvAboutUs
     * and so on.
     */
    public final DrawerMenuBinding2 layoutDrawer;
    public final NestedScrollView nestedContent;
    public final RecyclerView recyclerView;
    public final UiStatusView uiStatusView;
    public final ViewPager2 viewPagerSlider;

    public ActivityMainBinding(DrawerLayout root, CardView cardSlider, DrawerLayout drawerLayout,
            FloatingActionButton fabFaorite, ImageView imgBalance, ImageView imgMenu,
            CircleIndicator3 indicator, DrawerMenuBinding2 layoutDrawer, NestedScrollView nestedContent,
            RecyclerView recyclerView, UiStatusView uiStatusView, ViewPager2 viewPagerSlider) {
        this.root = root;
        this.cardSlider = cardSlider;
        this.drawerLayout = drawerLayout;
        this.fabFaorite = fabFaorite;
        this.imgBalance = imgBalance;
        this.imgMenu = imgMenu;
        this.indicator = indicator;
        this.layoutDrawer = layoutDrawer;
        this.nestedContent = nestedContent;
        this.recyclerView = recyclerView;
        this.uiStatusView = uiStatusView;
        this.viewPagerSlider = viewPagerSlider;
    }
}
