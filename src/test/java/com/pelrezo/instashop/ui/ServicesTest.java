package com.pelrezo.instashop.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.CategoryModel;
import com.pelrezo.instashop.data.models.ServiceModel;
import com.pelrezo.instashop.ui.detail.DetailActivity;
import com.pelrezo.instashop.ui.services.ServicesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.ShopServer;

/** J10: a category's services, the category strip, favourites, and a tap into the detail. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startBackend();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    static ServicesActivity open(long categoryId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ServicesActivity.class)
                .putExtra("CATEGORY_ID", categoryId).putExtra("TITLE", title);
        return Robolectric.buildActivity(ServicesActivity.class, intent).setup().get();
    }

    /** Lays the list out so its rows exist, as they would on screen. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list;
    }

    @Test
    public void categoryServicesFilterAndOpenDetail() {
        // As a home category card starts it (ServicesActivity.Companion.launch).
        ServicesActivity activity = open(1, "Instagram");
        assertEquals("Instagram", activity.binding.layoutToolbar.txtTitle.getText().toString());
        AppTestSupport.idleUntil(() -> activity.getCategoryAdapter().getItemCount() > 0);

        List<String> strip = new ArrayList<>();
        for (CategoryModel category : activity.getCategoryAdapter().items) {
            strip.add(category.getName());
        }
        assertEquals(List.of("All", "Followers", "Likes", "Comments"), strip);
        assertEquals(View.VISIBLE, activity.binding.recyclerCategories.getVisibility());
        // "All" shows every group under its name.
        assertEquals(7, activity.getServiceAdapter().getItemCount());

        // Picking "Likes" leaves that group only.
        RecyclerView categories = laidOut(activity.binding.recyclerCategories);
        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(2, activity.getServiceAdapter().getItemCount());
        assertEquals("Likes", activity.getServiceAdapter().items.get(0));
        assertEquals(111, ((ServiceModel) activity.getServiceAdapter().items.get(1)).getId());

        RecyclerView services = laidOut(activity.binding.recyclerView);
        TextView name = services.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txtTitle);
        assertEquals("Instagram likes", name.getText().toString());
        services.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.frameClick).performClick();
        DetailActivity detail = AppTestSupport.startNext(activity, DetailActivity.class);
        assertEquals("Instagram likes", detail.binding.txtTitle.getText().toString());
    }

    @Test
    public void emptyFavouritesShowTheMessageWithoutARequest() {
        ServicesActivity activity = open(-1, "Favourites");

        TextView title = activity.findViewById(R.id.vusTxtTitle);
        TextView text = activity.findViewById(R.id.vusTxtText);
        assertEquals(activity.getString(R.string.service_not_found), title.getText().toString());
        assertEquals(activity.getString(R.string.favorite_list_is_empty), text.getText().toString());
        assertFalse(activity.requestFactory.isInitialized());
    }
}
