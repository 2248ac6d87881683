/*
 * Shows the user's pays as a vertical list, with a horizontal strip of page choices above it.
 * onCreate binds the layout, sets up the toolbar and both lists, then calls loadPays, which asks
 * the API service for the page held in the pages adapter's selectedPage and hands the result to
 * requestListener. The status view callbacks wired in setupListeners hide the list while
 * refreshing, loading or hidden, and show it again in onContentHidden; retry runs loadPays again.
 * selectedPage is the shared state that decides which page each load asks for.
 */
package com.pelrezo.instashop.ui.pays;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import api.ApiRequestBuilder;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.base.BaseActivity;
import com.pelrezo.instashop.ui.custom_view.UiStatusView;

import databinding.PaysBinding;

import app.feature.CallLiveData;
import app.feature.TextBinder;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

import orders.PagingAdapter;

import pays.ui.PayAdapter;
import pays.ui.PaysSelectionListener;

import toolbar.ToolbarBinding;

import app.upload.ViewStateHandler;

import kotlin.Lazy;
import kotlin.LazyKt;

import androidx.viewbinding.ViewBindings;

public final class PaysActivity extends BaseActivity {
    public static final int FIRST_PAGE = 0;
    /**
     * Built on first use and shared by the paging strip and loadPays, which reads its selectedPage
     * on every call.
     */
    public final Lazy pagesAdapter = LazyKt.lazy(() -> new PagingAdapter());

    public final PagingAdapter getPagesAdapter() {
        return (PagingAdapter) this.pagesAdapter.getValue();
    }

    /**
     * Built on first use; onCreate attaches it to the vertical list.
     */
    public final Lazy listAdapter = LazyKt.lazy(() -> new PayAdapter());

    public final PayAdapter getListAdapter() {
        return (PayAdapter) this.listAdapter.getValue();
    }

    /**
     * The lazy returns the same CallLiveData on every read, so each loadPays call reuses one
     * request holder for the activity's lifetime.
     */
    public final Lazy requestFactory = LazyKt.lazy(() -> new CallLiveData<>());

    @SuppressLint("NotifyDataSetChanged")
    public final ViewStateHandler requestListener = new ViewStateHandler(this, 4);
    /**
     * Set once in onCreate, after all views are found. A read before then goes to
     * throwUninitializedPropertyAccessException, which is why every use checks it first.
     */
    public PaysBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent so that the root can go to setContentView only after every
        // required child is found.
        View view = getLayoutInflater().inflate(R.layout.activity_pays, null, false);
        LinearLayout root = (LinearLayout) view;
        // Bind the inflated views by hand; the id of the first missing one is reported
        int missingId = R.id.layoutToolbar;
        View toolbarView = ViewBindings.findChildViewById(view, R.id.layoutToolbar);
        if (toolbarView != null) {
            ToolbarBinding toolbarViewBinding = ToolbarBinding.bind(toolbarView);
            missingId = R.id.recyclerPaging;
            RecyclerView recyclerPaging = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerPaging);
            if (recyclerPaging != null) {
                missingId = R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
                if (recyclerView != null) {
                    missingId = R.id.uiStatusView;
                    UiStatusView uiStatusView = (UiStatusView) ViewBindings.findChildViewById(view, R.id.uiStatusView);
                    if (uiStatusView != null) {
                        // The binding is built and the content set only when all four lookups
                        // succeed.
                        this.binding = new PaysBinding(root, toolbarViewBinding, recyclerPaging, recyclerView, uiStatusView);
                        setContentView(root);
                        PaysBinding paysBinding2 = this.binding;
                        if (paysBinding2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        ToolbarBinding toolbarBinding = paysBinding2.layoutToolbar;
                        Intrinsics.checkNotNullExpressionValue(toolbarBinding, "binding.layoutToolbar");
                        setupToolbar(toolbarBinding, getString(R.string.my_pays));
                        // Orientation 0 is horizontal, so page choices scroll sideways. The false
                        // keeps them in normal rather than reversed order.
                        LinearLayoutManager pagingLayoutManager = new LinearLayoutManager(this, 0, false);
                        PaysBinding paysBinding3 = this.binding;
                        if (paysBinding3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        paysBinding3.recyclerPaging.setLayoutManager(pagingLayoutManager);
                        PaysBinding paysBinding4 = this.binding;
                        if (paysBinding4 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        paysBinding4.recyclerPaging.setAdapter(getPagesAdapter());
                        // The selection listener is set right after the adapter is attached and
                        // gets this activity.
                        getPagesAdapter().listener = new PaysSelectionListener(this);
                        LinearLayoutManager listLayoutManager = new LinearLayoutManager(this);
                        PaysBinding paysBinding5 = this.binding;
                        if (paysBinding5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        paysBinding5.recyclerView.setLayoutManager(listLayoutManager);
                        PaysBinding paysBinding6 = this.binding;
                        if (paysBinding6 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        paysBinding6.recyclerView.setAdapter(getListAdapter());
                        Objects.requireNonNull(getListAdapter());
                        // Loading starts last, once both lists have their layout managers and
                        // adapters.
                        loadPays();
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup fails. missingId is set just before each check, so it holds
        // the id of the view that was not found, and its resource name goes into the exception
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final void loadPays() {
        // requestListener observes the shared CallLiveData and also the LiveData that load
        // returns, which is tied to this activity's lifecycle. getPays receives "1", the user id
        // and token from the base activity, and the selectedPage current at this call.
        CallLiveData callLiveData = (CallLiveData) this.requestFactory.getValue();
        callLiveData.observe(this.requestListener);
        callLiveData.load(ApiRequestBuilder.INSTANCE.getService(false).getPays("1", getUserId(), getToken2(), getPagesAdapter().selectedPage), this).observe(this, this.requestListener);
    }

    @Override
    public final void setupListeners() {
        PaysBinding paysBinding = this.binding;
        if (paysBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        // Three of the four states hide the list; only onContentHidden shows it again.
        paysBinding.uiStatusView.setListener(new UiStatusView.StateListener() {
            @Override
            public final void onRefresh() {
                PaysBinding paysBinding2 = PaysActivity.this.binding;
                if (paysBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                RecyclerView recyclerView = paysBinding2.recyclerView;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                TextBinder.hide(recyclerView);
            }

            @Override
            public final void onRetry() {
                // Retry asks for the current selectedPage, which is the same page as before unless
                // the selection has changed.
                PaysActivity.this.loadPays();
            }

            @Override
            public final void onLoading() {
                PaysBinding paysBinding2 = PaysActivity.this.binding;
                if (paysBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                RecyclerView recyclerView = paysBinding2.recyclerView;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                TextBinder.hide(recyclerView);
            }

            @Override
            public final void onHidden() {
                PaysBinding paysBinding2 = PaysActivity.this.binding;
                if (paysBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                RecyclerView recyclerView = paysBinding2.recyclerView;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                TextBinder.hide(recyclerView);
            }

            @Override
            public final void onContentHidden() {
                PaysBinding paysBinding2 = PaysActivity.this.binding;
                if (paysBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                RecyclerView recyclerView = paysBinding2.recyclerView;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                TextBinder.show(recyclerView);
            }
        });
    }
}
