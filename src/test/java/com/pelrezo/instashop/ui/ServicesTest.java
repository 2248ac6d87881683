/*
 * Drives the services list reached by tapping a home category, including the category strip, the
 * favourites list and the way into a service's detail. category() clicks a home card and waits for
 * services to load; detail() goes through Instagram and a row of its All list. Both are shared
 * with DetailTest. The service adapter's items mix group title strings and ServiceModel rows, so
 * positions count the titles too.
 */
package com.pelrezo.instashop.ui;

import static com.pelrezo.instashop.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.CategoryModel;
import com.pelrezo.instashop.data.models.ServiceModel;
import com.pelrezo.instashop.ui.detail.DetailActivity;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.services.ServicesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** J10 from Home: a category's services, the category strip, favourites, and a tap into the detail. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    @Rule
    public final Backend backend = new Backend();

    /** Taps home's category card at position (0 Instagram, 2 YouTube) and waits for its services. */
    static ServicesActivity category(MainActivity main, int position) {
        RecyclerView list = main.binding.recyclerView;
        // Home's category rows exist only after the categories load, hence the wait before reading
        // the holder.
        AppTestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.frameClick).performClick();
        ServicesActivity services = AppTestSupport.startNext(main, ServicesActivity.class);
        // Waiting for a service row keeps callers from reading an empty list.
        AppTestSupport.idleUntil(() -> services.getServiceAdapter().getItemCount() > 0);
        return services;
    }

    /** Home → Instagram → the service at position of its "All" list (1 followers, 6 custom comments) → its detail. */
    static DetailActivity detail(MainActivity main, int position) {
        ServicesActivity services = category(main, 0);
        // position is an adapter position in the All list, counting its group titles.
        row(services.binding.recyclerView, position).findViewById(R.id.frameClick).performClick();
        return AppTestSupport.startNext(services, DetailActivity.class);
    }

    @Test
    public void categoryServicesFilterAndOpenDetail() {
        ServicesActivity activity = category(AppTestSupport.openHome(), 0);
        assertEquals("Instagram", activity.binding.layoutToolbar.txtTitle.getText().toString());

        List<String> strip = new ArrayList<>();
        // The strip is read from the category adapter's items: All first, then the category's
        // groups.
        for (CategoryModel category : activity.getCategoryAdapter().items) {
            strip.add(category.getName());
        }
        assertEquals(List.of("All", "Followers", "Likes", "Comments"), strip);
        assertEquals(View.VISIBLE, activity.binding.recyclerCategories.getVisibility());
        // "All" shows every group under its name.
        assertEquals(7, activity.getServiceAdapter().getItemCount());

        // Picking "Likes" leaves that group only.
        row(activity.binding.recyclerCategories, 2).performClick();
        // Two rows are left: the Likes title string and its one service, id 111.
        assertEquals(2, activity.getServiceAdapter().getItemCount());
        assertEquals("Likes", activity.getServiceAdapter().items.get(0));
        assertEquals(111, ((ServiceModel) activity.getServiceAdapter().items.get(1)).getId());

        View likes = row(activity.binding.recyclerView, 1);
        assertEquals("Instagram likes", ((TextView) likes.findViewById(R.id.txtTitle)).getText().toString());
        // Clicking that service opens a detail whose title matches the list row.
        likes.findViewById(R.id.frameClick).performClick();
        DetailActivity detail = AppTestSupport.startNext(activity, DetailActivity.class);
        assertEquals("Instagram likes", detail.binding.txtTitle.getText().toString());
    }

    @Test
    public void aCategoryWithOneUnnamedGroupHidesTheStripAndTheGroupTitle() {
        // YouTube, at home position 2, has one unnamed group. The strip is hidden and no title row
        // is added, so the single row is service 301.
        ServicesActivity activity = category(AppTestSupport.openHome(), 2);
        assertEquals(View.GONE, activity.binding.recyclerCategories.getVisibility());
        assertEquals(1, activity.getServiceAdapter().getItemCount());
        assertEquals(301, ((ServiceModel) activity.getServiceAdapter().items.get(0)).getId());
    }

    @Test
    public void emptyFavouritesShowTheMessageWithoutARequest() {
        MainActivity main = AppTestSupport.openHome();
        // With no favourites saved, the list shows the empty message in its status view.
        // requestFactory is never initialized, so no request is made.
        main.binding.fabFaorite.performClick();
        ServicesActivity activity = AppTestSupport.startNext(main, ServicesActivity.class);

        TextView title = activity.findViewById(R.id.vusTxtTitle);
        TextView text = activity.findViewById(R.id.vusTxtText);
        assertEquals(activity.getString(R.string.service_not_found), title.getText().toString());
        assertEquals(activity.getString(R.string.favorite_list_is_empty), text.getText().toString());
        assertFalse(activity.requestFactory.isInitialized());
    }
}
