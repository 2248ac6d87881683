/*
 * Turns Resource states from an observed source into screen updates and also serves as two
 * unrelated callbacks, all depending on what target is. onChanged picks a screen by kind: Loading
 * puts a status view or the submit button into its loading state, Error shows a retry state and
 * passes the error to the screen, and Success either saves the user from the response and opens
 * the main screen or appends and redraws list data. run() starts a purchase from a PurchaseFlow
 * target, and cleanUp() forwards to an EventStore target. Casts happen only when a method runs, so
 * kind and target must agree with the method called.
 */
package app.upload;

import android.app.Activity;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.CategoryModel;
import com.pelrezo.instashop.data.models.OrderModel;
import com.pelrezo.instashop.data.models.PayModel;
import com.pelrezo.instashop.data.remote.callbacks.AuthCallback;
import com.pelrezo.instashop.data.remote.callbacks.OrdersCallback;
import com.pelrezo.instashop.data.remote.callbacks.PaysCallback;
import com.pelrezo.instashop.data.remote.callbacks.ServicesCallback;
import com.pelrezo.instashop.ui.custom_view.UiStatusView;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.orders.OrdersActivity;
import com.pelrezo.instashop.ui.pays.PaysActivity;
import com.pelrezo.instashop.ui.services.ServicesActivity;

import app.feature.PurchaseFlow;
import app.feature.TextBinder;
import app.register.RegisterFragment;
import app.ui.services.CategoryAdapter;
import layouts.ViewBundle;
import databinding.PaysBinding;
import app.databinding.FragmentRegisterBinding;
import databinding.ServicesBinding;
import orders.OrderAdapter;
import pays.ui.PayAdapter;
import app.data.Resource;
import app.session.UserManager;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public final class ViewStateHandler implements Observer, Runnable {

    /**
     * In onChanged: 1 is the register fragment, 3 orders, 4 pays, and any other value the services
     * screen. run() and cleanUp() ignore kind.
     */
    public final int kind;
    /**
     * Holds the fragment, activity, purchase flow or event store the handler acts on; the type it
     * must have depends on the method called and, for onChanged, on kind.
     */
    public final Object target;

    /**
     * Nothing is checked here, so a target of the wrong type only fails, with ClassCastException,
     * in the first method that casts it.
     */
    public ViewStateHandler(Object target, int kind) {
        this.kind = kind; this.target = target;
    }

    //==================================== view state change ====================================

    // Shows the loading, error or success state on the screen selected by kind
    @Override
    public final void onChanged(Object obj) {
        // Kind 2 and every value not listed reach default and expect a ServicesActivity. A state
        // that is none of Loading, Error or Success, null included, fails every instanceof test
        // and changes nothing.
        switch (kind) {

            case 1: {

                RegisterFragment frag = (RegisterFragment) target;
                // obj is cast without a check; a value that is not a Resource throws
                // ClassCastException before the screen is touched.
                Resource state = (Resource) obj;

                RegisterFragment.CompanionHolder companion = RegisterFragment.Companion;

                // Throws at once if target is null, before the state is examined.
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(frag, "this$0");

                if (state instanceof Resource.Loading) {

                    FragmentRegisterBinding binding = frag.binding;
                    if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    // The submit button shows loading while loading and is restored once a
                    // result arrives, on both Error and Success.
                    frag.showLoading(binding.txtSubmit);

                } else if (state instanceof Resource.Error) {

                    FragmentRegisterBinding binding = frag.binding;
                    if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    frag.hideLoading(binding.txtSubmit);

                    // Asserts that state is non-null, which the instanceof test already ensures,
                    // before showError receives it.
                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(state, "it");

                    frag.showError((Resource.Error) state);

                } else if (state instanceof Resource.Success) {

                    FragmentRegisterBinding binding = frag.binding;
                    if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    frag.hideLoading(binding.txtSubmit);

                    // The user is stored before MainActivity starts. The host activity is finished
                    // last, and only when getActivity() returns one.
                    UserManager userManager = (UserManager) UserManager.Companion.getInstance(frag.requireContext());

                    // requireContext() above throws IllegalStateException when the fragment is
                    // detached, so in that case nothing is saved or shown.
                    Resource.Success success = (Resource.Success) state;

                    // data must be an AuthCallback; the user from getAuth_user() is saved before
                    // the message is shown or any screen starts.
                    userManager.saveUser(((AuthCallback) success.data).getAuth_user());

                    TextBinder.showMessage(frag, ((AuthCallback) success.data).getMessage());

                    // By this point the user is saved and the message shown, so a failure starting
                    // MainActivity leaves both in place.
                    MainActivity.Companion.start(frag.requireContext());

                    Activity activity = frag.getActivity();

                    // getActivity() returns null when the fragment has no host; MainActivity has
                    // still been started and only the finish is skipped.
                    if (activity != null) activity.finish();
                }

                break;
            }

            case 3: {

                OrdersActivity frag = (OrdersActivity) target;
                Resource state = (Resource) obj;

                int initial_page = OrdersActivity.DEFAULT_VALUE;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(frag, "this$0");

                if (state instanceof Resource.Loading) {

                    // Loading puts the status view (eighth) into its loading state and stops the
                    // swipe-refresh indicator (seventh), so the two are not both active.
                    ViewBundle binding = frag.binding;
                    if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    ((UiStatusView) binding.eighth).showLoading();

                    ViewBundle binding1 = frag.binding;
                    if (binding1 == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    ((SwipeRefreshLayout) binding1.seventh).setRefreshing(false);

                } else if (state instanceof Resource.Error) {

                    // Error switches the status view to its refresh state, reports the error
                    // through the activity and stops the swipe indicator last.
                    ViewBundle binding = frag.binding;
                    if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    ((UiStatusView) binding.eighth).showRefresh();

                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(state, "it");

                    frag.showError((Resource.Error) state);

                    ViewBundle binding1 = frag.binding;
                    if (binding1 == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    ((SwipeRefreshLayout) binding1.seventh).setRefreshing(false);

                } else if (state instanceof Resource.Success) {

                    ViewBundle binding = frag.binding;
                    if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    ((SwipeRefreshLayout) binding.seventh).setRefreshing(false);

                    // The adapter's orders list is changed directly, so each addAll must be
                    // followed by its notify call or the RecyclerView falls out of step with the
                    // data.
                    OrderAdapter adapter = frag.getOrderAdapter();
                    List<OrderModel> list = ((OrdersCallback) ((Resource.Success) state).data).getList();

                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");

                    // Pages are appended, never replaced. The notified range is the new tail: with
                    // 20 orders held and 10 received, notifyItemRangeInserted(20, 10).
                    adapter.orders.addAll(list);

                    adapter.notifyItemRangeInserted(adapter.orders.size() - list.size(), list.size());

                    // Only the received page is checked: an empty page shows the orders-not-found
                    // state however many orders the adapter already holds.
                    if (((OrdersCallback) ((Resource.Success) state).data).getList().isEmpty()) {

                        ViewBundle binding1 = frag.binding;
                        if (binding1 == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                        ((UiStatusView) binding1.eighth).showEmpty(R.string.orders_not_found, R.string.orders_not_found_desc);

                    } else {

                        ViewBundle binding1 = frag.binding;
                        if (binding1 == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                        ((UiStatusView) binding1.eighth).hide();
                    }
                }

                break;
            }

            case 4: {

                PaysActivity frag = (PaysActivity) target;
                Resource state = (Resource) obj;

                int initial_page = PaysActivity.FIRST_PAGE;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(frag, "this$0");

                // On Loading and Error the pays screen touches only uiStatusView; no refresh
                // indicator is stopped in any state.
                if (state instanceof Resource.Loading) {

                    PaysBinding binding = frag.binding;
                    if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    binding.uiStatusView.showLoading();

                } else if (state instanceof Resource.Error) {

                    PaysBinding binding = frag.binding;
                    if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    binding.uiStatusView.showRefresh();

                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(state, "it");

                    frag.showError((Resource.Error) state);

                } else if (state instanceof Resource.Success) {

                    // notifyDataSetChanged runs only when the page count changes.
                    if (frag.getPagesAdapter().pageCount != ((PaysCallback) ((Resource.Success) state).data).getPage_count()) {

                        // The count is stored before notifyDataSetChanged so the redraw sees it.
                        // With 1 held and 3 received, it sets 3 and redraws; receiving 1 again
                        // does neither.
                        frag.getPagesAdapter().pageCount = ((PaysCallback) ((Resource.Success) state).data).getPage_count();
                        frag.getPagesAdapter().notifyDataSetChanged();
                    }

                    PayAdapter adapter = frag.getListAdapter();
                    // data must be a PaysCallback; pays are appended to the list adapter
                    // separately from the pages adapter update above.
                    List<PayModel> list = ((PaysCallback) ((Resource.Success) state).data).getList();

                    kotlin.jvm.internal.Intrinsics.checkNotNullParameter(list, "list");

                    adapter.items.addAll(list);

                    // With 15 pays held and 5 received, notifyItemRangeInserted(15, 5).
                    adapter.notifyItemRangeInserted(adapter.items.size() - list.size(), list.size());

                    // As with orders, the received page alone decides between the empty state and
                    // hiding the status view.
                    if (((PaysCallback) ((Resource.Success) state).data).getList().isEmpty()) {

                        PaysBinding binding = frag.binding;
                        if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                        binding.uiStatusView.showEmpty(R.string.pays_not_found, R.string.pays_not_found_desc);

                    } else {

                        PaysBinding binding = frag.binding;
                        if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                        binding.uiStatusView.hide();
                    }
                }

                break;
            }

            default: {

                ServicesActivity frag = (ServicesActivity) target;
                Resource state = (Resource) obj;

                ServicesActivity.Companion starter = ServicesActivity.Companion;

                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(frag, "this$0");

                // Loading and Error change only the status view, and Error also passes the error
                // to the activity's showError.
                if (state instanceof Resource.Loading) {

                    ServicesBinding binding = frag.binding;
                    if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    ((UiStatusView) binding.uiStatusView).showLoading();

                } else if (state instanceof Resource.Error) {

                    ServicesBinding binding = frag.binding;
                    if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                    ((UiStatusView) binding.uiStatusView).showRefresh();

                    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(state, "it");

                    frag.showError((Resource.Error) state);

                } else if (state instanceof Resource.Success) {

                    // With one category or none, the category row is hidden and the service list
                    // gets 24 dp of top padding. With two or more, the row shows and the top
                    // padding is 0. Left, right and bottom padding are kept.
                    if (((ServicesCallback) ((Resource.Success) state).data).getList().size() <= 1) {

                        ServicesBinding binding = frag.binding;
                        if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                        View rc = (RecyclerView) binding.recyclerCategories;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rc, "binding.recyclerCategories");

                        rc.setVisibility(View.GONE);

                        ServicesBinding binding1 = frag.binding;
                        if (binding1 == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                        View services = (RecyclerView) binding1.recyclerView;
                        // dpToPx converts 24 dp to pixels for this activity, since View.setPadding
                        // takes pixels.
                        services.setPadding(services.getPaddingLeft(), TextBinder.dpToPx(frag, 24), services.getPaddingRight(), services.getPaddingBottom());

                    } else {

                        ServicesBinding binding = frag.binding;
                        if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                        View rc = (RecyclerView) binding.recyclerCategories;
                        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(rc, "binding.recyclerCategories");

                        rc.setVisibility(View.VISIBLE);

                        ServicesBinding binding1 = frag.binding;
                        if (binding1 == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                        View services = (RecyclerView) binding1.recyclerView;
                        // Setting 0 here undoes the 24 dp top padding left by an earlier Success
                        // that had at most one category.
                        services.setPadding(services.getPaddingLeft(), 0, services.getPaddingRight(), services.getPaddingBottom());
                    }

                    // The shown list always starts with an entry titled from R.string.all with an
                    // empty second argument, followed by every received category, so 3 received
                    // give 4 items.
                    List<CategoryModel> list = new ArrayList<>();

                    list.add(new CategoryModel(frag.getString(R.string.all), kotlin.collections.CollectionsKt.emptyList()));

                    list.addAll(((ServicesCallback) ((Resource.Success) state).data).getList());

                    CategoryAdapter adapter_1 = frag.getCategoryAdapter();

                    // The old count is read before clearing so the removal notice covers every
                    // item; after clearing, the insert below is notifyItemRangeInserted(0, list.size()).
                    int previous_size = adapter_1.getItemCount();

                    adapter_1.items.clear();

                    adapter_1.notifyItemRangeRemoved(0, previous_size);

                    CategoryAdapter adapter_2 = frag.getCategoryAdapter();

                    // list holds at least the added first entry, so this insert always notifies
                    // one item or more.
                    adapter_2.items.addAll(list);

                    adapter_2.notifyItemRangeInserted(adapter_2.items.size() - list.size(), list.size());

                    // refreshList runs once per Success, after the categories are replaced and
                    // before the status view is set.
                    frag.refreshList();

                    // The test uses the received list, not the shown one. With 0 categories
                    // received the adapter still holds the single first entry, yet the empty state
                    // is shown.
                    if (((ServicesCallback) ((Resource.Success) state).data).getList().isEmpty()) {

                        ServicesBinding binding = frag.binding;
                        if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                        ((UiStatusView) binding.uiStatusView).showEmpty(R.string.service_not_found, R.string.services_empty_desc);

                    } else {

                        ServicesBinding binding = frag.binding;
                        if (binding == null) kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("binding");

                        ((UiStatusView) binding.uiStatusView).hide();
                    }
                }

                break;
            }
        }
    }

    //===============================================================================================

    @Override
    public final void run() {

        // target must be a PurchaseFlow. The purchase uses its activity, resultCallback, and the
        // product's sku and id.
        PurchaseFlow flow = (PurchaseFlow) target;

        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(flow, "this$0");

        billing.client.PurchaseHelper client = flow.purchaseClient;

        // checkNotNull throws when purchaseClient is null, so no purchase is launched without a
        // client.
        kotlin.jvm.internal.Intrinsics.checkNotNull(client);

        Activity activity = flow.activity;

        PurchaseFlow.PurchaseRequest product = flow.product;

        client.launchPurchaseFlow(activity, product.sku, flow.resultCallback, product.dataId);
    }

    /**
     * target is cast without a check, so a target that is not an EventStore throws
     * ClassCastException; the store's cleanUp() result is returned as an Object.
     */
    public final Object cleanUp() {
        // target must be an EventStore.
        return ((com.google.android.datatransport.runtime.scheduling.persistence.EventStore) target).cleanUp();
    }
}
