/*
 * Shows the account-charge screen. It binds the layout by hand, shows payment gateways in a
 * vertical list (or products in a two-column grid), and starts a payment-data request as soon as
 * it is created. Network calls go through lazily created CallLiveData holders, and their results
 * go to listener objects built with this activity. A Google charge stores the amount and reference
 * id, and the result dialog later shows that id with OK or retry actions. In-app billing results
 * that come back through onActivityResult become BillingResult codes for the purchase helper's
 * listener, and onDestroy releases that helper.
 */
package com.pelrezo.instashop.ui.charge;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrezo.instashop.R;
import charge.handlers.ChargeStateObserver;
import charge.handlers.GatewayAdapter;
import charge.handlers.GatewaySelectListener;
import com.pelrezo.instashop.charge.handlers.GridAdapter;
import charge.handlers.PayClickListener;
import charge.handlers.ProductBuyListener;
import charge.handlers.RetryClickListener;
import app.dispatch.CallbackDispatcher;
import app.feature.CallLiveData;
import app.feature.PurchaseFlow;
import app.feature.TextBinder;
import app.handlers.ObserverAdapter;
import app.handlers.ScreenStateObserver;
import com.pelrezo.instashop.data.models.GatewayModel;
import ui.auth.OkClickListener;
import com.pelrezo.instashop.ui.base.BaseActivity;
import com.pelrezo.instashop.ui.custom_view.UiStatusView;

import api.ApiRequestBuilder;
import billing.client.BillingResult;
import billing.client.BillingService;
import billing.client.PurchaseHelper;
import billing.client.ServiceConnectionListener;
import databinding.ActivityChargeBinding;
import dialogs.DialogCloseListener;
import kotlin.Lazy;
import kotlin.LazyKt;
import security.SignatureUtils;
import toolbar.ToolbarBinding;
import app.session.UserManager;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import org.json.JSONException;

public final class ChargeActivity extends BaseActivity {
    /**
     * Kotlin's lazy builds the adapter on the first getValue, so onCreate's setup and every later
     * getGridAdapter call share one instance.
     */
    public final Lazy<GridAdapter> gridAdapterHolder = LazyKt.lazy(GridAdapter::new);
    public final GridAdapter getGridAdapter() {
        return (GridAdapter) this.gridAdapterHolder.getValue();
    }

    /**
     * Backs the gateway list. bindGatewayLimits reads its selected gateway, and onCreate gives it
     * a GatewaySelectListener that points back to this activity.
     */
    public final Lazy<GatewayAdapter> linearAdapterHolder = LazyKt.lazy(GatewayAdapter::new);
    public final GatewayAdapter getLinearAdapter() {
        return (GatewayAdapter) this.linearAdapterHolder.getValue();
    }

    /**
     * This class only reads it. While it is null, onActivityResult ignores every result and
     * onDestroy has nothing to release.
     */
    public PurchaseFlow iabHelper;

    /**
     * Holds the most recent result dialog. showResultDialog checks it so that a second dialog does
     * not open over one that is still showing.
     */
    public AlertDialog dialog;
    /**
     * Assigned only in onCreate, after every required view has been found. The listeners and
     * helpers in this class dereference it, so they depend on onCreate having finished.
     */
    public ActivityChargeBinding binding;

    /**
     * Each holder is one request channel, created on first getValue. startPayment uses the
     * products and google holders, and chargeWithGoogle uses the charge holder.
     */
    public final Lazy<CallLiveData> productsRequestHolder = LazyKt.lazy(CallLiveData::new);

    public final Lazy<CallLiveData> googleHelperHolder = LazyKt.lazy(CallLiveData::new);

    public final Lazy<CallLiveData> chargeHelperHolder = LazyKt.lazy(CallLiveData::new);

    public final Lazy<CallLiveData> paymentHelperHolder = LazyKt.lazy(CallLiveData::new);

    public final Lazy<CallLiveData> checkoutHelperHolder = LazyKt.lazy(CallLiveData::new);

    /**
     * Passed to the reload and submit click listeners. showResultDialog builds the same listener
     * classes with 1 instead of this value.
     */
    public static final int DEFAULT_INDEX = 0;

    @Override
    public final void setupListeners() {
        // Ties the status view's states to the page content. Every callback except onContentHidden
        // hides nestedContent, and a retry runs the whole startPayment request again.
        binding.uiStatusView.setListener(new UiStatusView.StateListener() {
            @Override
            public void onRetry() {
                startPayment();
            }

            @Override
            public void onRefresh() {
                TextBinder.hide(binding.nestedContent);
            }

            @Override
            public void onLoading() {
                TextBinder.hide(binding.nestedContent);
            }

            @Override
            public void onHidden() {
                TextBinder.hide(binding.nestedContent);
            }

            @Override
            public void onContentHidden() {
                // This is the only state callback that makes the scrollable content visible again.
                TextBinder.show(binding.nestedContent);
            }
        });

        binding.imgReload.setOnClickListener(new RetryClickListener(this, DEFAULT_INDEX));

        binding.btnSubmit.setOnClickListener(new PayClickListener(this, DEFAULT_INDEX));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base activity sees every result, billing ones included.
        super.onActivityResult(requestCode, resultCode, data);

        PurchaseFlow iabHelper = this.iabHelper;

        // Becomes true only when the helper's own request code also matches. If it stays false,
        // the flow's listener gets onError instead of a purchase result.
        boolean isHandled = false;

        // 2398 is the in-app purchase request code
        if (iabHelper != null && requestCode == 2398) {
            // Pass on the activity result to the helper for handling
            PurchaseHelper helper = iabHelper.purchaseClient;
            if (requestCode == helper.requestCode) {
                // The setup check and the flagEndAsync call both happen before any outcome is
                // delivered. The service and public key used by every branch below are then read
                // from the helper.
                helper.ensureSetup();
                helper.flagEndAsync("handleActivityResult");
                BillingService service = helper.billingService;
                String publicKey = helper.publicKey;
                service.dispose();
                // A missing Intent gives code -1002 with a null purchase, and nothing is parsed.
                if (data == null) {
                    service.logger.log("Null data in IAB activity result.");
                    int response = -1002;
                    String message = "Null data in IAB result";
                    BillingResult result = new BillingResult(response, message);
                    PurchaseHelper.PurchaseFinishedListener listener = service.listener;
                    if (listener != null) {
                        listener.onPurchaseFinished(result, null);
                    }
                } else {
                    // resultCode -1 is Activity.RESULT_OK and 0 is RESULT_CANCELED. Together with
                    // the response code read from the Intent extras, they choose one of the
                    // branches below.
                    int responseCode = service.getResponseCodeFromIntent(data);
                    String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                    String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
                    // Any pair other than RESULT_OK with response 0 is reported as a failure.
                    // Example: resultCode -1 with responseCode 7 passes 7 itself on with "Problem
                    // purchashing item."; resultCode 0 gives -1005 "User canceled."; any other
                    // resultCode, such as 1, is logged with its response description and reported
                    // as -1006.
                    if (resultCode != -1 || responseCode != 0) {
                        if (resultCode == -1) {
                            ApiRequestBuilder logger = service.logger;
                            PurchaseHelper.getResponseDesc(responseCode);
                            Objects.requireNonNull(logger);
                            PurchaseHelper.PurchaseFinishedListener listener = service.listener;
                            if (listener != null) {
                                int response = responseCode;
                                String message = "Problem purchashing item.";
                                BillingResult result = new BillingResult(response, message);
                                listener.onPurchaseFinished(result, null);
                            }
                        } else {
                            if (resultCode == 0) {
                                ApiRequestBuilder logger = service.logger;
                                PurchaseHelper.getResponseDesc(responseCode);
                                Objects.requireNonNull(logger);
                                int response = -1005;
                                String message = "User canceled.";
                                BillingResult result = new BillingResult(response, message);
                                PurchaseHelper.PurchaseFinishedListener listener = service.listener;
                                if (listener != null) {
                                    listener.onPurchaseFinished(result, null);
                                }
                            } else {
                                service.logger.log("Purchase failed. Result code: " + Integer.toString(resultCode) + ". Response: " + PurchaseHelper.getResponseDesc(responseCode));
                                int response = -1006;
                                String message = "Unknown purchase response.";
                                BillingResult result = new BillingResult(response, message);
                                PurchaseHelper.PurchaseFinishedListener listener = service.listener;
                                if (listener != null) {
                                    listener.onPurchaseFinished(result, null);
                                }
                            }
                        }
                    } else {
                        ServiceConnectionListener purchase;
                        Objects.requireNonNull(service.logger);

                        Objects.requireNonNull(service.logger);

                        Objects.requireNonNull(service.logger);
                        ApiRequestBuilder extrasLogger = service.logger;
                        Objects.toString(data.getExtras());
                        Objects.requireNonNull(extrasLogger);
                        Objects.requireNonNull(service.logger);
                        // Signature checking needs both extras. If either is missing, the flow
                        // ends with -1008 and no purchase object.
                        if (purchaseData == null || dataSignature == null) {
                            service.logger.log("BUG: either purchaseData or dataSignature is null.");
                            ApiRequestBuilder logger = service.logger;
                            data.getExtras().toString();
                            Objects.requireNonNull(logger);
                            int response = -1008;
                            String message = "IAB returned null purchaseData or dataSignature";
                            BillingResult result = new BillingResult(response, message);
                            PurchaseHelper.PurchaseFinishedListener listener = service.listener;
                            if (listener != null) {
                                listener.onPurchaseFinished(result, null);
                            }
                        } else {
                            try {
                                // The purchase record is built from the service's package name and
                                // the raw purchase JSON. A JSONException anywhere in this block is
                                // reported as -1002 with a null purchase by the catch below.
                                purchase = new ServiceConnectionListener(service.packageName, purchaseData);
                                String sku = purchase.sku;
                                // Verify signature.
                                if (!SignatureUtils.verifySignature(publicKey, purchaseData, dataSignature)) {
                                    service.logger.log("Purchase signature verification FAILED for sku " + sku);
                                    int response = -1003;
                                    String message = "Signature verification failed for sku " + sku;
                                    BillingResult result = new BillingResult(response, message);
                                    PurchaseHelper.PurchaseFinishedListener listener = service.listener;
                                    if (listener != null) {
                                        listener.onPurchaseFinished(result, purchase);
                                    }
                                } else {
                                    Objects.requireNonNull(service.logger);
                                    PurchaseHelper.PurchaseFinishedListener listener = service.listener;
                                    // Only a verified signature produces code 0 "Success" together
                                    // with the purchase. When no listener is set, the result is
                                    // dropped here, as it is in every other branch.
                                    if (listener != null) {
                                        int response = 0;
                                        String message = "Success";
                                        BillingResult result = new BillingResult(response, message);
                                        listener.onPurchaseFinished(result, purchase);
                                    }
                                }
                            } catch (JSONException e) {
                                service.logger.log("Failed to parse purchase data.");
                                e.printStackTrace();
                                int response = -1002;
                                String message = "Failed to parse purchase data.";
                                BillingResult result = new BillingResult(response, message);
                                PurchaseHelper.PurchaseFinishedListener listener = service.listener;
                                if (listener != null) {
                                    listener.onPurchaseFinished(result, null);
                                }
                            }
                        }
                    }
                }
                // Set after whichever branch ran, because each outcome has by now either been
                // delivered or dropped for lack of a listener.
                isHandled = true;
            }
            // Reached when the request code is 2398 but the helper expects a different code. The
            // flow's listener then gets a plain error string and no BillingResult.
            if (!isHandled) {
                PurchaseFlow.PurchaseListener listener = iabHelper.listener;
                if (listener != null) {
                    String message = "activity result error";
                    listener.onError(message);
                }
            }
        }
    }

    /**
     * Stores amount and id before sending, so showResultDialog can later show refId and decide
     * whether to show the reference row. The request carries the literal "1" and "GOOGLE" plus the
     * user id, token, id and amount, and chargeListener receives the outcome.
     */
    public final void chargeWithGoogle(String amount, String id) {
        this.amount = amount;
        String transactionId = this.refId = id;
        CallLiveData chargeHelper = (CallLiveData) this.chargeHelperHolder.getValue();
        chargeHelper.observe(chargeListener);
        String authToken = getToken2();
        chargeHelper.load(ApiRequestBuilder.INSTANCE.getService(false).setGooglePayment("1", this.getUserId(), authToken, transactionId, "GOOGLE", amount), this).observe(this, this.chargeListener);
    }

    /**
     * A single field instance, so every chargeWithGoogle call reports to the same observer. Field
     * initialisers run at construction, before any method here can use it.
     */
    public final ScreenStateObserver chargeListener = new ScreenStateObserver(this, 3);

    /**
     * Both start empty. While refId stays empty, the result dialog keeps its reference-info row
     * hidden.
     */
    public String amount = "";

    public String refId = "";

    /**
     * Called from onCreate and from the status view's retry. Each call issues a new load through
     * the same lazily created holder and observer field.
     */
    public final void startPayment() {
        // The store flavour is fixed at build time
        if ("GOOGLE".equals("GOOGLE")) {
            CallLiveData googleHelper = (CallLiveData) this.googleHelperHolder.getValue();
            googleHelper.observe(googleListener);
            String authToken = getToken2();
            // Uses getService(true), whereas both payment requests use getService(false);
            // googleListener receives the result.
            googleHelper.load(ApiRequestBuilder.INSTANCE.getService(true).setToken(authToken), this).observe(this, googleListener);
        } else {
            CallLiveData productsRequest = (CallLiveData) this.productsRequestHolder.getValue();
            productsRequest.observe(productsListener);
            // Requests payment data with the literal "1", the user id and the token, and
            // productsListener receives the result.
            productsRequest.load(ApiRequestBuilder.INSTANCE.getService(false).setPayment("1", this.getUserId(), this.getToken2()), this).observe(this, this.productsListener);
        }
    }

    public final ObserverAdapter googleListener = new ObserverAdapter(this, 4);

    public final ChargeStateObserver productsListener = new ChargeStateObserver(this, 0);

    /**
     * Copies the selected gateway's description, minimum and maximum into the three labels. When
     * nothing is selected (null), the labels keep whatever they showed before.
     */
    public final void bindGatewayLimits() {
        GatewayModel model = this.getLinearAdapter().getSelectedGateway();
        if (model != null) {
            binding.txtDesc.setText(model.getDescription());
            TextBinder.bindAmount(binding.txtMin, model.getMin());
            TextBinder.bindAmount(binding.txtMax, model.getMax());
        }
    }

    public final ChargeStateObserver fallbackListener = new ChargeStateObserver(this, 1);

    public final CallbackDispatcher balanceListener = new CallbackDispatcher(this, 6);

    /**
     * titleText and messageText are string resource ids that getString resolves. The method
     * returns at once if the previous dialog is still on screen, so a second result never stacks a
     * dialog over the first.
     */
    public final void showResultDialog(boolean success, int titleText, int messageText) {
        if (this.dialog != null) {
            Dialog dialog = this.dialog;
            if (dialog.isShowing()) return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater from = this.getLayoutInflater();
        View view = from.inflate(R.layout.dialog_pay_result, null, false);
        // missingId always names the view being looked up next. When a lookup returns null,
        // control falls to the throw at the end with that id. Example: btnCopy found but
        // btnNegative null leaves missingId at btnNegative.
        int missingId = R.id.btnCopy;
        TextView btnCopy = (TextView) ViewBindings.findChildViewById(view, R.id.btnCopy);
        if (btnCopy != null) {
            missingId = R.id.btnNegative;
            TextView btnNegative = (TextView) ViewBindings.findChildViewById(view, R.id.btnNegative);
            if (btnNegative != null) {
                missingId = R.id.btnPositive;
                TextView btnPositive = (TextView) ViewBindings.findChildViewById(view, R.id.btnPositive);
                if (btnPositive != null) {
                    // The root is cast rather than looked up, because the inflated top view itself
                    // becomes the dialog content.
                    LinearLayout root = (LinearLayout) view;
                    LinearLayout linearInfo = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearInfo);
                    if (linearInfo != null) {
                        LottieAnimationView lottieIcon = (LottieAnimationView) ViewBindings.findChildViewById(view,
                                R.id.lottieIcon);
                        if (lottieIcon != null) {
                            TextView txtEmail = (TextView) ViewBindings.findChildViewById(view, R.id.txtEmail);
                            if (txtEmail != null) {
                                TextView txtRefId = (TextView) ViewBindings.findChildViewById(view, R.id.txtRefId);
                                if (txtRefId != null) {
                                    TextView txtText = (TextView) ViewBindings.findChildViewById(view, R.id.txtText);
                                    if (txtText != null) {
                                        TextView txtTitle = (TextView) ViewBindings.findChildViewById(view, R.id.txtTitle);
                                        if (txtTitle != null) {
                                            builder.setView(root);
                                            // The field is replaced only once every view exists,
                                            // so the isShowing check at the top always sees the
                                            // newest dialog.
                                            this.dialog = builder.create();
                                            Window window = this.dialog.getWindow();
                                            // The transparent window background and the animation
                                            // style are set before show, so the first display
                                            // already uses them.
                                            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                                            dialog.getWindow().getAttributes().windowAnimations = R.style.AlertDialogAnimation;
                                            dialog.show();
                                            // Success shows a green title and only an OK button
                                            // wired to OkClickListener. Failure shows a red title,
                                            // the negative button, and a retry button whose
                                            // RetryClickListener gets 1 rather than DEFAULT_INDEX.
                                            if (success) {
                                                lottieIcon.setAnimation(R.raw.order_success);
                                                TextBinder.setTextColor(txtTitle, R.color.green);
                                                TextBinder.hide(btnNegative);
                                                btnPositive.setText(this.getString(R.string.ok));
                                                View.OnClickListener clickAdapter = new OkClickListener(this, 4);
                                                btnPositive.setOnClickListener(clickAdapter);
                                            } else {
                                                lottieIcon.setAnimation(R.raw.error);
                                                TextBinder.setTextColor(txtTitle, R.color.red);
                                                TextBinder.show(btnNegative);
                                                btnPositive.setText(this.getString(R.string.retry));
                                                View.OnClickListener clickAdapter = new RetryClickListener(this, 1);
                                                btnPositive.setOnClickListener(clickAdapter);
                                            }
                                            // The reference row appears only for a failure with a
                                            // stored id. Example: success=false with refId "A1"
                                            // shows it, success=false before any charge (refId "")
                                            // hides it, and success=true always hides it.
                                            TextBinder.setVisible(linearInfo, (!success && this.refId.length() > 0));
                                            // These views are filled after show(); the dialog is
                                            // already on screen, so the new texts appear in place.
                                            txtEmail.setText(this.getUser().getEmail());
                                            txtRefId.setText(this.refId);
                                            txtTitle.setText(this.getString(titleText));
                                            txtText.setText(this.getString(messageText));
                                            // The copy and negative buttons get their own listener
                                            // objects, each built with this activity and a fixed
                                            // integer.
                                            View.OnClickListener clickAdapter = new PayClickListener(this, 1);
                                            btnCopy.setOnClickListener(clickAdapter);
                                            clickAdapter = new DialogCloseListener(this, 3);
                                            btnNegative.setOnClickListener(clickAdapter);
                                            return;
                                        }
                                        missingId = R.id.txtTitle;
                                    } else {
                                        missingId = R.id.txtText;
                                    }
                                } else {
                                    missingId = R.id.txtRefId;
                                }
                            } else {
                                missingId = R.id.txtEmail;
                            }
                        } else {
                            missingId = R.id.lottieIcon;
                        }
                    } else {
                        missingId = R.id.linearInfo;
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Binds activity_charge by hand. Each required view is looked up in turn, and the first one
     * missing is named in a NullPointerException, the same pattern showResultDialog uses.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = this.getLayoutInflater().inflate(R.layout.activity_charge, null, false);
        TextView btnSubmit = (TextView) ViewBindings.findChildViewById(view, R.id.btnSubmit);
        // Starts at linearGateways because that lookup has no else branch of its own. If
        // linearGateways is null, control drops straight to the throw with this initial value.
        int missingId = R.id.linearGateways;
        if (btnSubmit != null) {
            LinearLayout root = (LinearLayout) view;
            TextInputEditText edtAmount = (TextInputEditText) ViewBindings.findChildViewById(view, R.id.edtAmount);
            if (edtAmount != null) {
                ImageView imgReload = (ImageView) ViewBindings.findChildViewById(view, R.id.imgReload);
                if (imgReload != null) {
                    View layoutToolbar = ViewBindings.findChildViewById(view, R.id.layoutToolbar);
                    if (layoutToolbar != null) {
                        ToolbarBinding toolbar = ToolbarBinding.bind(layoutToolbar);
                        LinearLayout linearGateways = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearGateways);
                        if (linearGateways != null) {
                            NestedScrollView nestedContent = (NestedScrollView) ViewBindings.findChildViewById(view,
                                    R.id.nestedContent);
                            if (nestedContent != null) {
                                // progressSubmit is only checked for presence; it is not passed
                                // into the binding.
                                if ((ProgressBar) ViewBindings.findChildViewById(view, R.id.progressSubmit) != null) {
                                    RecyclerView recyclerGateways = (RecyclerView) ViewBindings.findChildViewById(view,
                                            R.id.recyclerGateways);
                                    if (recyclerGateways != null) {
                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(view,
                                                R.id.recyclerView);
                                        if (recyclerView != null) {
                                            TextInputLayout tilAmount = (TextInputLayout) ViewBindings.findChildViewById(view,
                                                    R.id.tilAmount);
                                            if (tilAmount != null) {
                                                TextView txtBalance = (TextView) ViewBindings.findChildViewById(view,
                                                        R.id.txtBalance);
                                                if (txtBalance != null) {
                                                    TextView txtDesc = (TextView) ViewBindings.findChildViewById(view,
                                                            R.id.txtDesc);
                                                    if (txtDesc != null) {
                                                        TextView txtMax = (TextView) ViewBindings.findChildViewById(view,
                                                                R.id.txtMax);
                                                        if (txtMax != null) {
                                                            TextView txtMin = (TextView) ViewBindings.findChildViewById(view,
                                                                    R.id.txtMin);
                                                            if (txtMin != null) {
                                                                UiStatusView uiStatusView = (UiStatusView) ViewBindings.findChildViewById(view,
                                                                        R.id.uiStatusView);
                                                                if (uiStatusView != null) {
                                                                    // The only assignment of binding, made once all
                                                                    // fifteen views are in hand. setContentView follows,
                                                                    // so the screen appears only after the binding is
                                                                    // complete.
                                                                    binding = new ActivityChargeBinding(root, btnSubmit, edtAmount, imgReload,
                                                                            toolbar, linearGateways, nestedContent, recyclerGateways,
                                                                            recyclerView, tilAmount, txtBalance, txtDesc, txtMax, txtMin,
                                                                            uiStatusView);
                                                                    setContentView(root);

                                                                    ToolbarBinding toolbarBinding = binding.layoutToolbar;
                                                                    String title = this.getString(R.string.charge_account);

                                                                    // The base activity's setupToolbar receives the
                                                                    // bound toolbar and the charge_account title.
                                                                    setupToolbar(toolbarBinding, title);

                                                                    if ("GOOGLE".equals("GOOGLE")) {
                                                                        // Gateways use a vertical list. Turning off nested
                                                                        // scrolling lets the surrounding NestedScrollView
                                                                        // handle all scrolling.
                                                                        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
                                                                        binding.recyclerGateways.setLayoutManager(layoutManager);
                                                                        binding.recyclerGateways.setAdapter(getLinearAdapter());
                                                                        binding.recyclerGateways.setNestedScrollingEnabled(false);
                                                                        // Set after the adapter is attached, so a gateway
                                                                        // selection reports back to this activity.
                                                                        getLinearAdapter().listener = new GatewaySelectListener(this);
                                                                    } else {
                                                                        // Products use a two-column grid, and
                                                                        // ProductBuyListener is attached to its adapter.
                                                                        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 2);
                                                                        binding.recyclerView.setLayoutManager(layoutManager);
                                                                        binding.recyclerView.setAdapter(getGridAdapter());
                                                                        binding.recyclerView.setNestedScrollingEnabled(false);
                                                                        getGridAdapter().listener = new ProductBuyListener(this);
                                                                    }

                                                                    // The request starts only after the views and
                                                                    // adapters exist, so whatever the observers update
                                                                    // is already in place.
                                                                    startPayment();

                                                                    // The balance comes from UserManager's current user
                                                                    // and is formatted by
                                                                    // ApiRequestBuilder.formatAmount. It is read here,
                                                                    // not taken from the request just started.
                                                                    binding.txtBalance.setText(ApiRequestBuilder.formatAmount(((UserManager) UserManager.Companion.getInstance(this)).getCurrentUser().getBalance()));

                                                                    // Shows the container that matches the adapter set
                                                                    // up above and hides the other one, using the same
                                                                    // condition.
                                                                    if ("GOOGLE".equals("GOOGLE")) {
                                                                        binding.linearGateways.setVisibility(View.VISIBLE);
                                                                        binding.recyclerView.setVisibility(View.GONE);
                                                                    } else {
                                                                        binding.linearGateways.setVisibility(View.GONE);
                                                                        binding.recyclerView.setVisibility(View.VISIBLE);
                                                                    }
                                                                    return;
                                                                }
                                                                missingId = R.id.uiStatusView;
                                                            } else {
                                                                missingId = R.id.txtMin;
                                                            }
                                                        } else {
                                                            missingId = R.id.txtMax;
                                                        }
                                                    } else {
                                                        missingId = R.id.txtDesc;
                                                    }
                                                } else {
                                                    missingId = R.id.txtBalance;
                                                }
                                            } else {
                                                missingId = R.id.tilAmount;
                                            }
                                        } else {
                                            missingId = R.id.recyclerView;
                                        }
                                    } else {
                                        missingId = R.id.recyclerGateways;
                                    }
                                } else {
                                    missingId = R.id.progressSubmit;
                                }
                            } else {
                                missingId = R.id.nestedContent;
                            }
                        }
                    } else {
                        missingId = R.id.layoutToolbar;
                    }
                } else {
                    missingId = R.id.imgReload;
                }
            } else {
                missingId = R.id.edtAmount;
            }
        } else {
            missingId = R.id.btnSubmit;
        }
        // getResourceName turns the numeric id into its full resource name for the exception
        // message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * super runs first. Then the purchase helper is disposed and both references are cleared, so
     * the flow no longer holds the helper or this destroyed activity.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        PurchaseFlow iabHelper = this.iabHelper;
        if (iabHelper != null) {
            PurchaseHelper helper = iabHelper.purchaseClient;
            if (helper != null) {
                helper.dispose();
            }
            iabHelper.purchaseClient = null;
            iabHelper.activity = null;
        }
    }
}
