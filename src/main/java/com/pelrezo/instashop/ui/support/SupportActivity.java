/*
 * Support chat screen that pages through messages from the service and shows them in a reversed
 * list. onCreate inflates activity_support by hand, checks each required view, builds the binding,
 * sets up the toolbar and the list, and then requests the first page through loadMessages. The
 * scroll listener calls onLoadMore, which marks the listener as loading, appends a null row to the
 * adapter, increments page and loads again. The page counter is shared state read by every
 * request, and the adapter and request LiveData are each created lazily once and reused.
 */
package com.pelrezo.instashop.ui.support;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.support.MessageAdapter;

import com.pelrezo.instashop.databinding.ActivitySupportBinding;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.base.BaseActivity;
import com.pelrezo.instashop.ui.custom_view.UiStatusView;
import com.pelrezo.instashop.ui.main.MainActivity;

import app.dispatch.CallbackDispatcher;

import androidx.viewbinding.ViewBindings;

import ui.auth.OkClickListener;

import app.handlers.ScreenStateObserver;

import pagination.PaginationScrollListener;

import api.ApiRequestBuilder;

import toolbar.ToolbarBinding;

import app.feature.CallLiveData;
import app.feature.TextBinder;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SupportActivity extends BaseActivity implements PaginationScrollListener.OnLoadMoreListener {
    public static final int INITIAL_PAGE = 0;
    /**
     * Each lazy holder creates its object on first getValue and returns that same object
     * afterwards.
     */
    public final Lazy adapterFactory = LazyKt.lazy(AdapterFactory.INSTANCE);
    public final Lazy messagesFactory = LazyKt.lazy(MessagesRequestFactory.INSTANCE);
    public final Lazy pendingFactory = LazyKt.lazy(PendingRequestFactory.INSTANCE);

    public final CallbackDispatcher resultListener = new CallbackDispatcher(this, 10);
    public ActivitySupportBinding binding;
    /**
     * Page index sent with each messages request. It starts at 0 and only onLoadMore changes it,
     * so after two scroll-triggered loads it is 2.
     */
    public int page;

    public PaginationScrollListener scrollListener;
    public final ScreenStateObserver sendListener = new ScreenStateObserver(this, 6);

    /**
     * Always returns the same MessageAdapter, so items added in onLoadMore and the adapter
     * attached to the RecyclerView are one object.
     */
    public MessageAdapter getAdapter() {
        return (MessageAdapter) adapterFactory.getValue();
    }

    /**
     * page is read when the call is built, so callers must change it before calling. The same
     * CallLiveData is reused for every page, so resultListener sees each page's result through one
     * object.
     */
    public void loadMessages() {
        CallLiveData callLiveData = (CallLiveData) messagesFactory.getValue();
        callLiveData.observe(resultListener);
        callLiveData.load(ApiRequestBuilder.INSTANCE.getService(false).messagesRequest(
                "1",
                getUserId(),
                getToken2(),
                page),
                this).observe(this, resultListener);

    }


    /**
     * binding.c is the send image and binding.f the send progress bar, matching the order of the
     * binding constructor's arguments.
     */
    public void showSendingState() {
        ImageView hide = (ImageView) binding.c;

        TextBinder.hide(hide);
        ProgressBar show = (ProgressBar) binding.f;
        TextBinder.show(show);
    }

    /**
     * Brings the send icon back and hides the progress bar once the send request has ended.
     */
    public void hideSendingState() {
        TextBinder.show((ImageView) binding.c);
        TextBinder.hide((ProgressBar) binding.f);
    }

    /**
     * binding.h is the UiStatusView and binding.e the linearContent layout.
     */
    @Override
    public void setupListeners() {
        ((UiStatusView) binding.h).setListener(new UiStatusView.StateListener() {
            @Override
            public void onRefresh() {
                LinearLayout show = (LinearLayout) binding.e;
                TextBinder.show(show);
            }

            @Override
            public void onRetry() {
                // Retry requests the page currently held in page, not page 0.
                loadMessages();
            }

            @Override
            public void onLoading() {
                LinearLayout show = (LinearLayout) binding.e;
                TextBinder.show(show);
            }

            @Override
            public void onHidden() {
                LinearLayout show = (LinearLayout) binding.e;
                TextBinder.show(show);
            }

            @Override
            public void onContentHidden() {
                LinearLayout hide = (LinearLayout) binding.e;
                TextBinder.show(hide);
            }
        });
        ((ImageView) binding.c).setOnClickListener(new OkClickListener(this, 8));
    }


    /**
     * Called through PaginationScrollListener.OnLoadMoreListener when the list is scrolled, with
     * this activity passed as the listener in onCreate.
     */
    @Override
    public void onLoadMore() {
        PaginationScrollListener paginationScrollListener = scrollListener;

        // isLoading is set on the listener before the request is made.
        paginationScrollListener.isLoading = true;
        MessageAdapter adapter = getAdapter();
        // A null entry is appended at the end. With 5 items the list grows to 6, and
        // notifyItemRangeInserted reports position 5 with a count of 1.
        adapter.items.add(null);
        adapter.notifyItemRangeInserted(adapter.getItemCount() - 1, 1);
        // Incremented before loadMessages so the request asks for the next page, for example 1
        // after the initial 0.
        page += 1;
        loadMessages();
    }

    @Override
    public void onBackPressed() {
        // When the activity was opened with FROM_NOTIFICATION set, back starts MainActivity in a
        // cleared task and finishes this screen instead of using the default back behaviour.
        if (getIntent().getBooleanExtra("FROM_NOTIFICATION", false)) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        View view = getLayoutInflater().inflate(R.layout.activity_support, null, false);
        // id is updated before each lookup so the exception at the end names the view that was not
        // found.
        int id = R.id.edtMessage;
        EditText edtMessage = (EditText) ViewBindings.findChildViewById(view, R.id.edtMessage);
        if (edtMessage != null) {
            id = R.id.imgSend;
            ImageView imgSend = (ImageView) ViewBindings.findChildViewById(view, R.id.imgSend);
            if (imgSend != null) {
                id = R.id.layoutToolbar;
                View toolbarView = ViewBindings.findChildViewById(view, R.id.layoutToolbar);
                if (toolbarView != null) {
                    ToolbarBinding toolbar = ToolbarBinding.bind(toolbarView);
                    id = R.id.linearContent;
                    LinearLayout linearContent = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearContent);
                    if (linearContent != null) {
                        id = R.id.progressSend;
                        ProgressBar progressSend = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressSend);
                        if (progressSend != null) {
                            id = R.id.recyclerView;
                            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view, R.id.recyclerView);
                            if (recyclerView != null) {
                                id = R.id.uiStatusView;
                                UiStatusView uiStatusView = (UiStatusView) ViewBindings.findChildViewById(view, R.id.uiStatusView);
                                if (uiStatusView != null) {
                                    LinearLayout root = (LinearLayout) view;
                                    binding = new ActivitySupportBinding(root, edtMessage, imgSend, toolbar, linearContent,
                                            progressSend, recyclerView, uiStatusView);
                                    setContentView(root);
                                    ToolbarBinding toolbarBinding = (ToolbarBinding) binding.d;
                                    setupToolbar(toolbarBinding, getString(R.string.support));

                                    // Reverse layout is requested both in the constructor and by
                                    // setReverseLayout, and stackFromEnd anchors the items to the
                                    // end of the list.
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, true);
                                    linearLayoutManager.setReverseLayout(true);
                                    linearLayoutManager.setStackFromEnd(true);
                                    ((RecyclerView) binding.g).setLayoutManager(linearLayoutManager);
                                    // The listener gets the same layout manager the RecyclerView
                                    // uses, and this activity as its load-more callback.
                                    scrollListener = new PaginationScrollListener(linearLayoutManager, this);
                                    ((RecyclerView) binding.g).addOnScrollListener(scrollListener);
                                    ((RecyclerView) binding.g).setAdapter(getAdapter());
                                    // The adapter is given the current user ID before the first
                                    // page is requested.
                                    getAdapter().userId = getUserId();
                                    loadMessages();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
