/*
 * Observes screen state and reacts in the UI of the screen held in target: kind 1 drives the login
 * form, 2 the register form, 3 the balance charge, 4 the off-code check on the detail screen, 5
 * the home screen, and any other kind the support message sender. Each onChanged branch casts the
 * observed value to Resource and handles its Loading, Error and Success cases, typically showing
 * progress, then hiding it and either reporting the error or applying the returned data.
 * onSetupFinished uses target as a purchase flow, and apply uses it as a map that cursor rows are
 * grouped into.
 */
package app.handlers;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.CategoryParentModel;
import com.pelrezo.instashop.data.models.SlideModel;
import com.pelrezo.instashop.data.models.SupportMessageModel;
import com.pelrezo.instashop.data.remote.callbacks.AuthCallback;
import com.pelrezo.instashop.data.remote.callbacks.CheckOffCodeCallback;
import com.pelrezo.instashop.data.remote.callbacks.HomeCallback;
import com.pelrezo.instashop.data.remote.callbacks.MessageAddCallback;
import com.pelrezo.instashop.data.remote.callbacks.PayCallback;
import com.pelrezo.instashop.data.remote.callbacks.SendOtpCallback;
import com.pelrezo.instashop.ui.auth.otp.OtpActivity;
import com.pelrezo.instashop.ui.charge.ChargeActivity;
import com.pelrezo.instashop.ui.custom_view.UiStatusView;
import com.pelrezo.instashop.ui.detail.DetailActivity;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.support.SupportActivity;

import app.feature.TextBinder;
import app.login.LoginFragment;
import app.register.RegisterFragment;
import app.data.Resource;
import app.ui.home.CategoryAdapter;
import app.ui.pager.AuthPagerAdapter;
import app.ui.slider.SlideFragment;
import app.ui.support.MessageAdapter;
import app.session.UserManager;
import billing.client.PurchaseHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Several callbacks merged into one class; {@code kind} selects the screen whose
 * state changes are handled, {@link #apply} groups cursor rows into {@code target}.
 */
public final class ScreenStateObserver implements Observer, PurchaseHelper.ResultListener {
    /**
     * Its type depends on kind and on which callback runs: a fragment or activity for onChanged, a
     * PurchaseFlow for onSetupFinished, a Map for apply; each method casts it to the type it
     * needs.
     */
    public final Object target;
    /**
     * Selects the onChanged branch; 1 to 5 name specific screens and every other value falls to
     * the support branch.
     */
    public final int kind;

    public ScreenStateObserver(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 7 (PurchaseFlow): the billing setup has finished. A failure goes to the flow's listener;
     * on success the listener hears of the start and the flow's purchase is launched.
     */
    @Override
    public final void onSetupFinished(billing.client.BillingResult result) {
        app.feature.PurchaseFlow flow = (app.feature.PurchaseFlow) target;
        if (!result.isSuccess()) {
            flow.listener.onError(result.message);
        } else {
            flow.listener.onStart();
            flow.purchaseLauncher.run();
        }
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 1:
                LoginFragment login = (LoginFragment) target;
                app.data.Resource loginState = (app.data.Resource) value;
                // A state that is none of the three subclasses leaves the screen unchanged.
                if (loginState instanceof app.data.Resource.Loading) {
                    TextView textView = (TextView) login.binding.btnLogin;
                    login.showLoading(textView);
                } else if (loginState instanceof app.data.Resource.Error) {
                    TextView textView = (TextView) login.binding.btnLogin;
                    login.hideLoading(textView);
                    login.showError((app.data.Resource.Error) loginState);
                } else if (loginState instanceof app.data.Resource.Success) {
                    TextView textView = (TextView) login.binding.btnLogin;
                    login.hideLoading(textView);
                    Context context = login.getContext();
                    // When the fragment is no longer attached the context is null and the success
                    // is dropped after hiding the loading state: no user is saved and no
                    // navigation happens.
                    if (context != null) {
                        // The user is saved before MainActivity starts, and the hosting activity
                        // is finished so the login screen does not stay behind it.
                        UserManager userManager = (UserManager) UserManager.Companion.getInstance(context);
                        app.data.Resource.Success it = (app.data.Resource.Success) loginState;
                        userManager.saveUser(((AuthCallback) it.data).getAuth_user());
                        TextBinder.showToast(login, ((AuthCallback) it.data).getMessage());
                        MainActivity.Companion.start(context);
                        Activity activity = login.getActivity();
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                }
                return;
            case 2:
                RegisterFragment register = (RegisterFragment) target;
                app.data.Resource registerState = (app.data.Resource) value;
                if (registerState instanceof app.data.Resource.Loading) {
                    TextView textView2 = register.binding.txtSubmit;
                    register.showLoading(textView2);
                } else if (registerState instanceof app.data.Resource.Error) {
                    TextView textView2 = register.binding.txtSubmit;
                    register.hideLoading(textView2);
                    register.showError((app.data.Resource.Error) registerState);
                } else if (registerState instanceof app.data.Resource.Success) {
                    TextView textView3 = register.binding.txtSubmit;
                    register.hideLoading(textView3);
                    // As with login, a success on a detached fragment only hides the loading
                    // state.
                    if (register.getContext() != null) {
                        app.data.Resource.Success it2 = (app.data.Resource.Success) registerState;
                        TextBinder.showToast(register, ((SendOtpCallback) it2.data).getMessage());
                        OtpActivity.Launcher launcher = OtpActivity.launcher;
                        // The OTP screen gets the mode "register", the expiration from the
                        // response and the name, email and passwords kept on the fragment.
                        launcher.createIntent(register.requireContext(), "register", ((SendOtpCallback) it2.data).getExpiration(), register.name, register.email, register.password, register.passwordConfirm);
                    }
                }
                return;
            case 3:
                ChargeActivity charge = (ChargeActivity) target;
                Resource chargeState = (Resource) value;
                if (chargeState instanceof Resource.Loading) {
                    charge.showProgress(null);
                } else if (chargeState instanceof Resource.Error) {
                    charge.hideProgress(null);
                    charge.showError((Resource.Error) chargeState);
                    // A failed payment both reports the error and shows the result dialog with the
                    // failure strings.
                    charge.showResultDialog(false, R.string.pay_error_title, R.string.pay_error_desc);
                } else if (chargeState instanceof Resource.Success) {
                    charge.hideProgress(null);
                    PayCallback data = (PayCallback) ((Resource.Success) chargeState).data;
                    // The session balance is updated from the response before the success dialog
                    // appears.
                    charge.getSession().updateBalance(data.getBalance());
                    charge.showResultDialog(true, R.string.pay_success, R.string.pay_add_success_desc);
                }
                return;
            case 4:
                DetailActivity detail = (DetailActivity) target;
                Resource detailState = (Resource) value;
                if (detailState instanceof Resource.Loading) {
                    // While the check runs the button is disabled and emptied, and the progress
                    // bar (visibility 0, VISIBLE) takes its place; resetCheckOffButton undoes this
                    // on both outcomes.
                    detail.binding.btnCheckOffCode.setEnabled(false);
                    detail.binding.btnCheckOffCode.setText("");
                    View progressBar = detail.binding.progressCheckOffCode;
                    progressBar.setVisibility(0);
                } else if (detailState instanceof Resource.Error) {
                    detail.resetCheckOffButton();
                    String code = ((Resource.Error) detailState).code;
                    // Each hash branch is confirmed with equals, so only the exact codes
                    // not_found, time_ended and count_ended get their own toast and return early;
                    // any other code, including one whose hash matches but whose text differs,
                    // breaks out to the generic showError.
                    switch (code.hashCode()) {
                        case 1615526678:
                            if (code.equals("not_found")) {
                                TextBinder.showToast(detail, R.string.off_code_not_found);
                                return;
                            }
                            break;
                        case 1122857672:
                            if (code.equals("time_ended")) {
                                TextBinder.showToast(detail, R.string.off_code_time_ended);
                                return;
                            }
                            break;
                        case -2038220918:
                            if (code.equals("count_ended")) {
                                TextBinder.showToast(detail, R.string.off_code_count_ended);
                                return;
                            }
                            break;
                    }

                    detail.showError((Resource.Error) detailState);
                } else if (detailState instanceof Resource.Success) {
                    detail.resetCheckOffButton();
                    // The percent from the response is stored on the activity before the total is
                    // recomputed, so updateTotalPrice sees the new discount.
                    detail.discountPercent = ((CheckOffCodeCallback) ((Resource.Success) detailState).data).getPercent();
                    detail.updateTotalPrice();
                    TextBinder.showToast(detail, R.string.off_code_submited);
                }
                return;
            case 5:
                MainActivity main = (MainActivity) target;
                Resource homeState = (Resource) value;
                // Error shows a refresh option in the status view; success rebuilds the slider and
                // the category list from the response.
                if (homeState instanceof Resource.Loading) {
                    main.binding.uiStatusView.showLoading();
                } else if (homeState instanceof Resource.Error) {
                    main.binding.uiStatusView.showRefresh();
                    main.showError((Resource.Error) homeState);
                } else if (homeState instanceof Resource.Success) {
                    Resource.Success home = (Resource.Success) homeState;
                    Iterable slides = ((HomeCallback) home.data).getSlides();
                    FragmentManager fragmentManager = main.getSupportFragmentManager();
                    Lifecycle lifecycle = main.getLifecycle();
                    AuthPagerAdapter authPagerAdapter = new AuthPagerAdapter(fragmentManager, lifecycle);
                    // Each slide becomes its own SlideFragment with the model under the "MODEL"
                    // key; the adapter is new on every success, so earlier slides are not kept.
                    for (SlideModel slideModel : (Iterable<SlideModel>)
                            slides) {
                        Fragment slide = new SlideFragment();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("MODEL", slideModel);
                        slide.setArguments(bundle);
                        authPagerAdapter.fragments.add(slide);
                    }
                    main.binding.viewPagerSlider.setAdapter(authPagerAdapter);
                    main.binding.indicator.setViewPager(main.binding.viewPagerSlider);
                    // The indicator is attached to the pager and then registered as an observer of
                    // the new adapter, so it follows later changes to the slide list.
                    authPagerAdapter.registerAdapterDataObserver(main.binding.indicator.getAdapterDataObserver());
                    CategoryAdapter sliderAdapter = main.getCategoryAdapter();
                    // The count is read before clearing so the removal notice covers every old
                    // row; with 4 old categories this sends notifyItemRangeRemoved(0, 4).
                    int size = sliderAdapter.getItemCount();
                    sliderAdapter.items.clear();
                    sliderAdapter.notifyItemRangeRemoved(0, size);
                    CategoryAdapter sliderAdapter2 = main.getCategoryAdapter();
                    List<CategoryParentModel> list = ((HomeCallback) home.data).getCategories();
                    sliderAdapter2.items.addAll(list);
                    // After the clear the list holds only the new items, so positionStart is 0;
                    // with 3 categories the insert notice is (0, 3).
                    int positionStart = sliderAdapter2.items.size() - list.size();
                    sliderAdapter2.notifyItemRangeInserted(positionStart, list.size());
                    // The unread badge shows the count only when it is above zero and the app
                    // settings have support_in_app equal to "1"; otherwise it is hidden with GONE
                    // (8).
                    if (((HomeCallback) home.data).getNew_message_count() > 0 && Objects.equals(main.getAppSettings().getSupport_in_app(), "1")) {
                        View textView4 = main.binding.layoutDrawer.txtNewMessageCount;
                        textView4.setVisibility(0);
                        main.binding.layoutDrawer.txtNewMessageCount.setText(String.valueOf(((HomeCallback) home.data).getNew_message_count()));
                    } else {
                        View textView2 = main.binding.layoutDrawer.txtNewMessageCount;
                        textView2.setVisibility(8);
                    }
                    if (!((HomeCallback) home.data).getSlides().isEmpty()) {
                        View cardSlider = main.binding.cardSlider;
                        cardSlider.setVisibility(0);
                    } else {
                        View cardSlider2 = main.binding.cardSlider;
                        cardSlider2.setVisibility(8);
                    }
                    // Auto-advance needs at least two slides; pending posts of sliderRunnable are
                    // removed first so a repeated success does not queue it twice, and the delay
                    // comes from slider_change_time.
                    if (((HomeCallback) home.data).getSlides().size() > 1) {
                        main.getHandler().removeCallbacks(main.sliderRunnable);
                        main.getHandler().postDelayed(main.sliderRunnable, main.getAppSettings().getSlider_change_time());
                        View indicator = main.binding.indicator;
                        indicator.setVisibility(0);
                    } else {
                        // With zero or one slide the runnable is cancelled and the indicator
                        // hidden.
                        main.getHandler().removeCallbacks(main.sliderRunnable);
                        View indicator2 = main.binding.indicator;
                        indicator2.setVisibility(8);
                    }
                    // An empty category list shows the empty state even if slides were shown
                    // above.
                    if (((HomeCallback) home.data).getCategories().isEmpty()) {
                        main.binding.uiStatusView.showEmpty(R.string.sorry, R.string.home_empty_desc);
                    } else {
                        main.binding.uiStatusView.hide();
                    }
                }
                return;
            default:
                SupportActivity support = (SupportActivity) target;
                Resource sendState = (Resource) value;
                if (sendState instanceof Resource.Loading) {
                    // While sending, the ImageView binding.c is hidden and the ProgressBar
                    // binding.f shown.
                    ImageView imageView = (ImageView) support.binding.c;
                    imageView.setVisibility(8);
                    ProgressBar progressBar = (ProgressBar) support.binding.f;
                    progressBar.setVisibility(0);
                } else if (sendState instanceof Resource.Error) {
                    // hideSendingState runs on both Error and Success. The text field is cleared
                    // only on Success, so a message that failed to send stays in the input.
                    support.hideSendingState();
                    support.showError((Resource.Error) sendState);
                } else if (sendState instanceof Resource.Success) {
                    support.hideSendingState();
                    MessageAdapter adapter = support.getAdapter();
                    Resource.Success it2 = (Resource.Success) sendState;
                    SupportMessageModel model = ((MessageAddCallback) it2.data).getMessage_item();
                    // The sent message is inserted at index 0 with a one-item insert notice, and
                    // the list scrolls to position 0 so it is in view.
                    adapter.items.add(0, model);
                    adapter.notifyItemRangeInserted(0, 1);
                    RecyclerView recyclerView = (RecyclerView) support.binding.g;
                    recyclerView.scrollToPosition(0);
                    ((EditText) support.binding.b).setText("");
                    ((UiStatusView) support.binding.h).hide();
                }
                return;
        }
    }


    /**
     * Groups the cursor rows by the id in column 0 into the Map held in target, adding an
     * EventStore.Entry from columns 1 and 2 to that id's set; the map is changed in place and the
     * result is always null. For rows (5, a, b), (5, c, d) and (7, e, f) the map ends with key 5
     * holding two entries and key 7 one.
     */
    public final Object apply(Object obj) {
        Map map = (Map) this.target;
        Cursor cursor = (Cursor) obj;
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            Set entries = (Set) map.get(Long.valueOf(id));
            // A set is created the first time an id is seen; ids already in the map before the
            // call keep their existing sets and gain entries.
            if (entries == null) {
                entries = new HashSet();
                map.put(Long.valueOf(id), entries);
            }
            entries.add(new EventStore.Entry(cursor.getString(1), cursor.getString(2)));
        }
        return null;
    }
}
