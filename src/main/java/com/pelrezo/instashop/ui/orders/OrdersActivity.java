/*
 * Shows the user's orders in a vertical list, filtered by a status picked from a horizontal status
 * list, with a swipe-refresh layout and a status view whose callbacks hide, show or reload the
 * list. Both adapters and the CallLiveData request holder are created lazily, once per activity,
 * through the three Function0 singletons. onCreate builds the binding, sets up both lists and
 * their click listeners, and then calls loadOrders. loadOrders empties the order list and requests
 * orders for the selected status, sending the results to ordersObserver. A back press on a screen
 * opened with FROM_NOTIFICATION goes to MainActivity.
 */
package com.pelrezo.instashop.ui.orders;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import orders.OrderAdapter;
import orders.OrderDetailCallback;
import adapters.StatusAdapter;
import adapters.StatusClickListener;

import api.ApiRequestBuilder;

import app.upload.ViewStateHandler;

import com.pelrezo.instashop.ui.base.BaseActivity;
import com.pelrezo.instashop.ui.custom_view.UiStatusView;
import com.pelrezo.instashop.ui.main.MainActivity;

import kotlin.jvm.internal.Intrinsics;

import layouts.ViewBundle;

import kotlin.Lazy;
import kotlin.LazyKt;

import refresh.RefreshHandler;

import toolbar.ToolbarBinding;

import app.feature.CallLiveData;

import androidx.viewbinding.ViewBindings;

public final class OrdersActivity extends BaseActivity {
    public static final int DEFAULT_VALUE;
    /**
     * Set once in onCreate, and every read checks it for null. Positions read: fourth is the
     * toolbar, fifth the status list, sixth the order list, seventh the swipe layout and eighth
     * the status view.
     */
    public ViewBundle binding;
    public com.google.android.material.bottomsheet.BottomSheetDialog bottomSheetDialog;
    /**
     * The three Lazy fields are filled in the constructor, but each value is created on its first
     * getValue call and reused after that, so the getters always return the adapter that is
     * attached to its list.
     */
    public final Lazy statusAdapter;
    public final Lazy orderAdapter;
    public final Lazy requestRunner;
    /**
     * The same instance is registered on the runner and on the result of each load call in
     * loadOrders.
     */
    @SuppressLint("NotifyDataSetChanged")
    public final ViewStateHandler ordersObserver;

    static {
        DEFAULT_VALUE = 0;
    }

    public OrdersActivity() {
        OrdersActivity$statusAdapter statusFactory = OrdersActivity$statusAdapter.INSTANCE;
        statusAdapter = LazyKt.lazy(statusFactory);
        OrdersActivity$orderAdapter orderFactory = OrdersActivity$orderAdapter.INSTANCE;
        orderAdapter = LazyKt.lazy(orderFactory);
        OrdersActivity$requestRunner runnerFactory = OrdersActivity$requestRunner.INSTANCE;
        requestRunner = LazyKt.lazy(runnerFactory);
        ordersObserver = new ViewStateHandler(this, 3);
    }

    @Override
    public final void setupListeners() {
        // The status view callbacks set the order list GONE while the view is hidden, loading or
        // refreshing, make it VISIBLE on onContentHidden, and reload the orders on retry.
        ViewBundle holder = binding;
        if (holder == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((UiStatusView) holder.eighth).setListener(new UiStatusView.StateListener() {
            @Override
            public final void onHidden() {
                ViewBundle holder = OrdersActivity.this.binding;
                if (holder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View recyclerView = (RecyclerView) holder.sixth;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                recyclerView.setVisibility(8);
            }

            @Override
            public final void onRetry() {
                OrdersActivity activity = OrdersActivity.this;
                int unused = OrdersActivity.DEFAULT_VALUE;
                activity.loadOrders();
            }

            @Override
            public final void onLoading() {
                ViewBundle holder = OrdersActivity.this.binding;
                if (holder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View recyclerView = (RecyclerView) holder.sixth;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                recyclerView.setVisibility(8);
            }

            @Override
            public final void onRefresh() {
                ViewBundle holder = OrdersActivity.this.binding;
                if (holder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View recyclerView = (RecyclerView) holder.sixth;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                recyclerView.setVisibility(8);
            }

            @Override
            public final void onContentHidden() {
                ViewBundle holder = OrdersActivity.this.binding;
                if (holder == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                View recyclerView = (RecyclerView) holder.sixth;
                Intrinsics.checkNotNullExpressionValue(recyclerView, "binding.recyclerView");
                // Unlike the other callbacks, this one shows the order list (0 is VISIBLE).
                recyclerView.setVisibility(0);
            }
        });
        // seventh is the SwipeRefreshLayout; pulling it runs the RefreshHandler.
        ViewBundle holder1 = binding;
        if (holder1 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
        ((SwipeRefreshLayout) holder1.seventh).setOnRefreshListener(new RefreshHandler(this, 6));
    }

    /**
     * Clears the shown orders, then starts a new request. onCreate and the status view's retry
     * callback call it. The request sends the literal "1", the token, the user id and the status
     * adapter's current selectedStatus, so a reload after the selection changes filters by the new
     * status.
     */
    public final void loadOrders() {
        OrderAdapter adapter = getOrderAdapter();
        // Read before clearing because the removal notice needs the old size, e.g. 5 items cleared
        // gives notifyItemRangeRemoved(0, 5).
        int count = adapter.getItemCount();
        adapter.orders.clear();
        adapter.notifyItemRangeRemoved(0, count);
        // getValue creates the CallLiveData on the first load and returns the same one on later
        // loads.
        CallLiveData runner = (CallLiveData) requestRunner.getValue();
        runner.observe(ordersObserver);
        // The result of load is observed with this activity as lifecycle owner.
        runner.load(ApiRequestBuilder.INSTANCE.getService(false).getOrders("1", getToken2(), getUserId(), getStatusAdapter().selectedStatus), this)
                .observe(this, ordersObserver);
    }

    @Override
    public final void onBackPressed() {
        // When the activity was started with FROM_NOTIFICATION set to true, back opens
        // MainActivity as a new task that clears the current one, then finishes this screen.
        // Without that extra, the default back handling runs.
        if (getIntent().getBooleanExtra("FROM_NOTIFICATION", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK
            intent.setFlags(268468224);
            startActivity(intent);
            finish();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        View view = getLayoutInflater().inflate(com.pelrezo.instashop.R.layout.activity_orders, null, false);
        LinearLayout layout = (LinearLayout) view;
        // Set to each view's id just before its lookup, so a null result falls through the nested
        // checks to the throw with that id; for example, a missing swipeRefresh leaves missingId
        // as swipeRefresh.
        int missingId = com.pelrezo.instashop.R.id.layoutToolbar;
        View toolbarView = ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.layoutToolbar);
        if (toolbarView != null) {
            ToolbarBinding toolbarBinding = ToolbarBinding.bind(toolbarView);
            missingId = com.pelrezo.instashop.R.id.recyclerPaging;
            RecyclerView recyclerPaging = (RecyclerView) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.recyclerPaging);
            if (recyclerPaging != null) {
                missingId = com.pelrezo.instashop.R.id.recyclerView;
                RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.recyclerView);
                if (recyclerView != null) {
                    missingId = com.pelrezo.instashop.R.id.swipeRefresh;
                    SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) ViewBindings.findChildViewById(view,
                            com.pelrezo.instashop.R.id.swipeRefresh);
                    if (swipeRefresh != null) {
                        missingId = com.pelrezo.instashop.R.id.uiStatusView;
                        UiStatusView uiStatusView = (UiStatusView) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.uiStatusView);
                        if (uiStatusView != null) {
                            // binding is assigned inside this call, so each read below finds it
                            // set.
                            setContentView((binding = new ViewBundle(layout, layout, toolbarBinding, recyclerPaging, recyclerView, swipeRefresh, uiStatusView, 0)).getRoot());
                            ViewBundle holder = binding;
                            if (holder == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ToolbarBinding toolbar = (ToolbarBinding) holder.fourth;
                            Intrinsics.checkNotNullExpressionValue(toolbar, "binding.layoutToolbar");
                            setupToolbar(toolbar, getString(com.pelrezo.instashop.R.string.my_orders));
                            // Orientation 0 is HORIZONTAL, so the status list scrolls sideways;
                            // the order list below uses the default vertical manager.
                            LinearLayoutManager manager = new LinearLayoutManager(this, 0, false);
                            ViewBundle holder1 = binding;
                            if (holder1 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ((RecyclerView) holder1.fifth).setLayoutManager(manager);
                            ViewBundle holder2 = binding;
                            if (holder2 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ((RecyclerView) holder2.fifth).setAdapter(getStatusAdapter());
                            // The listener is set on the same lazy adapter that was just attached,
                            // and it receives this activity.
                            getStatusAdapter().listener = new StatusClickListener(this);
                            LinearLayoutManager manager1 = new LinearLayoutManager(this);
                            ViewBundle holder3 = binding;
                            if (holder3 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ((RecyclerView) holder3.sixth).setLayoutManager(manager1);
                            ViewBundle holder4 = binding;
                            if (holder4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            ((RecyclerView) holder4.sixth).setAdapter(getOrderAdapter());
                            getOrderAdapter().listener = new OrderDetailCallback(this);
                            // Runs last, after both adapters are attached, so the first results
                            // fill the visible order list and selectedStatus is read from the
                            // attached status adapter.
                            loadOrders();
                            return;
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that view's id.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * The first call builds the OrderAdapter through the lazy, and later calls return that same
     * instance.
     */
    public final OrderAdapter getOrderAdapter() {
        return (OrderAdapter) orderAdapter.getValue();
    }

    /**
     * The first call builds the StatusAdapter through the lazy, and later calls return that same
     * instance, whose selectedStatus loadOrders reads.
     */
    public final StatusAdapter getStatusAdapter() {
        return (StatusAdapter) statusAdapter.getValue();
    }
}
