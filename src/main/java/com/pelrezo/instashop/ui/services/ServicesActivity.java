/*
 * Lists services for one category, or the user's favorites when the category id is -1, under a
 * horizontal strip of categories. Companion.launch starts it with the category id and title as
 * extras. onCreate binds the views, reads those extras, wires both lists and calls loadServices.
 * loadServices builds a comma-joined favorites id list when needed and sends the request, whose
 * results go to requestListener. refreshList rebuilds the service list from the category adapter's
 * items and selectedPosition. The status view callbacks hide the content block except in
 * onContentHidden, and retry runs loadServices again.
 */
package com.pelrezo.instashop.ui.services;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiRequestBuilder;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.CategoryModel;
import com.pelrezo.instashop.ui.base.BaseActivity;
import com.pelrezo.instashop.ui.custom_view.UiStatusView;

import databinding.ServicesBinding;

import app.feature.CallLiveData;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import favorites.FavoritesManager;

import app.ui.services.CategoryAdapter;
import app.ui.services.CategoryClickListener;
import app.ui.services.ServiceClickListener;
import app.ui.services.ServiceListAdapter;

import toolbar.ToolbarBinding;

import app.upload.ViewStateHandler;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;

import androidx.viewbinding.ViewBindings;

public final class ServicesActivity extends BaseActivity {
    public static final Companion Companion = new Companion();
    public ServicesBinding binding;
    /**
     * Taken from the CATEGORY_ID extra, or 0 when none was given. loadServices treats -1 as the
     * favorites list.
     */
    public long categoryId;
    public final Lazy serviceAdapterFactory = LazyKt.lazy(() -> new ServiceListAdapter());

    public final ServiceListAdapter getServiceAdapter() {
        return (ServiceListAdapter) this.serviceAdapterFactory.getValue();
    }

    public final Lazy categoryAdapterFactory = LazyKt.lazy(() -> new CategoryAdapter());

    public final CategoryAdapter getCategoryAdapter() {
        return (CategoryAdapter) this.categoryAdapterFactory.getValue();
    }

    public final Lazy requestFactory = LazyKt.lazy(() -> new CallLiveData<>());

    public final ViewStateHandler requestListener = new ViewStateHandler(this, 5);
    /**
     * Starts empty and stays empty when the TITLE extra is missing, so the toolbar never gets
     * null.
     */
    public String title = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_services, null, false);
        // Bind the inflated views by hand; the id of the first missing one is reported
        int missingId = R.id.layoutToolbar;
        View toolbarView = ViewBindings.findChildViewById(view, R.id.layoutToolbar);
        if (toolbarView != null) {
            ToolbarBinding toolbarViewBinding = ToolbarBinding.bind(toolbarView);
            // Unlike the later checks, this id is set before the lookup, so a missing
            // linearContent is reported by its own id.
            missingId = R.id.linearContent;
            LinearLayout linearContent = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearContent);
            if (linearContent != null) {
                LinearLayout root = (LinearLayout) view;
                RecyclerView recyclerCategories = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerCategories);
                if (recyclerCategories != null) {
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
                    if (recyclerView != null) {
                        UiStatusView uiStatusView = (UiStatusView) ViewBindings.findChildViewById(view, R.id.uiStatusView);
                        if (uiStatusView != null) {
                            // The root layout fills two argument slots of the binding.
                            this.binding = new ServicesBinding(root, toolbarViewBinding, linearContent, root, recyclerCategories, recyclerView, uiStatusView);
                            setContentView(root);
                            this.categoryId = getIntent().getLongExtra("CATEGORY_ID", 0L);
                            String stringExtra = getIntent().getStringExtra("TITLE");
                            if (stringExtra == null) {
                                stringExtra = "";
                            }
                            // A missing TITLE extra leaves the title empty instead of null.
                            this.title = stringExtra;
                            ServicesBinding servicesBinding2 = this.binding;
                            if (servicesBinding2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ToolbarBinding toolbarBinding = (ToolbarBinding) servicesBinding2.layoutToolbar;
                            Intrinsics.checkNotNullExpressionValue(toolbarBinding, "binding.layoutToolbar");
                            setupToolbar(toolbarBinding, this.title);
                            // Orientation 0 is horizontal, so categories scroll sideways.
                            LinearLayoutManager categoriesLayoutManager = new LinearLayoutManager(this, 0, false);
                            ServicesBinding servicesBinding3 = this.binding;
                            if (servicesBinding3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ((RecyclerView) servicesBinding3.recyclerCategories).setLayoutManager(categoriesLayoutManager);
                            ServicesBinding servicesBinding4 = this.binding;
                            if (servicesBinding4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ((RecyclerView) servicesBinding4.recyclerCategories).setAdapter(getCategoryAdapter());
                            getCategoryAdapter().listener = new CategoryClickListener(this);
                            LinearLayoutManager servicesLayoutManager = new LinearLayoutManager(this);
                            ServicesBinding servicesBinding5 = this.binding;
                            if (servicesBinding5 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ((RecyclerView) servicesBinding5.recyclerView).setLayoutManager(servicesLayoutManager);
                            ServicesBinding servicesBinding6 = this.binding;
                            if (servicesBinding6 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ((RecyclerView) servicesBinding6.recyclerView).setAdapter(getServiceAdapter());
                            // Each list gets its click listener right after its adapter, and the
                            // first load starts only after both lists are wired.
                            getServiceAdapter().itemClickListener = new ServiceClickListener(this);
                            loadServices();
                            return;
                        }
                        // Reached when uiStatusView is missing. The else branches below record
                        // whichever earlier view was missing, so the thrown message always names
                        // the view that failed.
                        missingId = R.id.uiStatusView;
                    } else {
                        missingId = R.id.recyclerView;
                    }
                } else {
                    missingId = R.id.recyclerCategories;
                }
            }
        }
        // The resource name of the failed id goes into the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void loadServices() {
        String ids;
        // A category id of -1 lists the favorite services
        if (this.categoryId == -1) {
            // An empty favorites list shows the empty state and returns before any request is
            // sent.
            ArrayList<Long> favorites = ((FavoritesManager) FavoritesManager.Companion.getInstance(this)).getFavorites();
            if (favorites.size() == 0) {
                ServicesBinding servicesBinding = this.binding;
                if (servicesBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                ((UiStatusView) servicesBinding.uiStatusView).showEmpty(R.string.service_not_found, R.string.favorite_list_is_empty);
                return;
            }
            // Ids are joined with commas and no trailing comma, because the comma is skipped only
            // at the last index. For example, favorites 5, 9 and 12 give "5,9,12".
            ids = "";
            int i = 0;
            for (Object element : favorites) {
                int index = i + 1;
                // This guard only trips if the counter wraps past Integer.MAX_VALUE.
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                long item = ((Number) element).longValue();
                StringBuilder sb = new StringBuilder();
                sb.append(ids).append(item);
                if (i != favorites.size() - 1) {
                    sb.append(",");
                }
                ids = sb.toString();
                i = index;
            }
        } else {
            // Every other category sends empty ids, so the category id alone selects its services.
            ids = "";
        }
        // requestListener observes the shared CallLiveData and also the LiveData that load
        // returns, which is tied to this activity's lifecycle.
        CallLiveData callLiveData = (CallLiveData) this.requestFactory.getValue();
        callLiveData.observe(this.requestListener);
        callLiveData.load(ApiRequestBuilder.INSTANCE.getService(false).getServices("1", getUserId(), getToken2(), this.categoryId, ids), this).observe(this, this.requestListener);
    }

    /**
     * Rebuilds the service list from the category adapter; position 0 is never copied. With
     * categories A, B and C and selectedPosition 0, the list becomes B's name, B's services, C's
     * name and C's services. With selectedPosition 2 it holds only C's name and services. A name
     * equal to the text "null" is left out, but that category's services still appear.
     */
    public final void refreshList() {
        ArrayList<CategoryModel> items = getCategoryAdapter().items;
        ArrayList newItems = new ArrayList();
        int i = 0;
        // Position 0 is skipped; a selected position of 0 shows every category
        for (Object element : items) {
            int index = i + 1;
            // This guard only trips if the counter wraps past Integer.MAX_VALUE.
            if (i < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            if (i == 0) {
                i = index;
            } else if (getCategoryAdapter().selectedPosition == 0) {
                CategoryModel item = (CategoryModel) element;
                if (!Intrinsics.areEqual(item.getName(), "null")) {
                    newItems.add(item.getName());
                }
                newItems.addAll(item.getServices());
            } else if (i == getCategoryAdapter().selectedPosition) {
                CategoryModel item2 = (CategoryModel) element;
                if (!Intrinsics.areEqual(item2.getName(), "null")) {
                    newItems.add(item2.getName());
                }
                newItems.addAll(item2.getServices());
            }
            i = index;
        }
        ServiceListAdapter serviceAdapter = getServiceAdapter();
        // The old count is taken before the clear, so the removal notice covers every row that was
        // shown.
        int oldCount = serviceAdapter.getItemCount();
        serviceAdapter.items.clear();
        serviceAdapter.notifyItemRangeRemoved(0, oldCount);
        ServiceListAdapter serviceAdapter2 = getServiceAdapter();
        Objects.requireNonNull(serviceAdapter2);
        serviceAdapter2.items.addAll(newItems);
        // After the clear, the start works out to 0, so the insert notice covers all the new rows.
        serviceAdapter2.notifyItemRangeInserted(serviceAdapter2.items.size() - newItems.size(), newItems.size());
    }

    @Override
    public final void setupListeners() {
        ServicesBinding servicesBinding = this.binding;
        if (servicesBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((UiStatusView) servicesBinding.uiStatusView).setListener(new UiStatusView.StateListener() {
            @Override
            public final void onRefresh() {
                ServicesBinding servicesBinding2 = ServicesActivity.this.binding;
                if (servicesBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View linearContent = (LinearLayout) servicesBinding2.linearContent;
                Intrinsics.checkNotNullExpressionValue(linearContent, "binding.linearContent");
                // 8 is View.GONE, so the content block takes no space while the refresh state
                // shows.
                linearContent.setVisibility(8);
            }

            @Override
            public final void onRetry() {
                // Retry rebuilds the favorites ids, so favorites changed since the last try are
                // picked up.
                ServicesActivity.this.loadServices();
            }

            @Override
            public final void onLoading() {
                ServicesBinding servicesBinding2 = ServicesActivity.this.binding;
                if (servicesBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View linearContent = (LinearLayout) servicesBinding2.linearContent;
                Intrinsics.checkNotNullExpressionValue(linearContent, "binding.linearContent");
                // The content block is also gone while loading.
                linearContent.setVisibility(8);
            }

            @Override
            public final void onHidden() {
                ServicesBinding servicesBinding2 = ServicesActivity.this.binding;
                if (servicesBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View linearContent = (LinearLayout) servicesBinding2.linearContent;
                Intrinsics.checkNotNullExpressionValue(linearContent, "binding.linearContent");
                // The content block is also gone in the hidden state.
                linearContent.setVisibility(8);
            }

            @Override
            public final void onContentHidden() {
                ServicesBinding servicesBinding2 = ServicesActivity.this.binding;
                if (servicesBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View linearContent = (LinearLayout) servicesBinding2.linearContent;
                Intrinsics.checkNotNullExpressionValue(linearContent, "binding.linearContent");
                // 0 is View.VISIBLE; this is the only callback that brings the content block back.
                linearContent.setVisibility(0);
            }
        });
    }

    public static final class Companion {
        /**
         * Starts the activity right away and also returns the intent it used. The extra keys must
         * match the ones onCreate reads. A null title fails checkNotNullParameter before anything
         * starts.
         */
        public final Intent launch(Context context, long categoryId, String title) {
            Intrinsics.checkNotNullParameter(context, "context");
            Intrinsics.checkNotNullParameter(title, "title");
            Intent intent = new Intent(context, (Class<?>) ServicesActivity.class);
            intent.putExtra("CATEGORY_ID", categoryId);
            intent.putExtra("TITLE", title);
            context.startActivity(intent);
            return intent;
        }
    }
}
