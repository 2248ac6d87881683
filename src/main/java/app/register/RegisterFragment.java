/*
 * Registration screen. onCreateView inflates the layout and binds each required child view into a
 * FragmentRegisterBinding, and fails at once if any of them is missing. initViews needs that
 * binding: it wires the submit listener, focuses the name field and turns the privacy and support
 * phrases into clickable spans. The two request holders and the stored token are lazy, so none of
 * them is created until first read. All view access goes through getBinding(), which throws until
 * onCreateView has set the binding.
 */
package app.register;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import androidx.viewbinding.ViewBindings;

import kotlin.Lazy;

import app.feature.TextBinder;

import storage.Prefs;

import app.handlers.ScreenStateObserver;

import app.upload.ViewStateHandler;

import base.BaseFragment;

import ui.auth2.ClickHandler;

import app.databinding.FragmentRegisterBinding;

public final class RegisterFragment extends BaseFragment {
    public static final CompanionHolder Companion = new CompanionHolder();
    public FragmentRegisterBinding binding;
    /**
     * Each lazy holder calls its factory on first access, so one CallLiveData per holder is
     * created and then reused for the fragment's lifetime.
     */
    public final Lazy otpRequest;
    public final Lazy registerRequest;
    /**
     * Form values start as empty strings, never null.
     */
    public String email;
    public String name;
    public String password;
    public String passwordConfirm;
    /**
     * Holds the token from Prefs, read on first access; that read calls requireContext(), so it
     * must not happen before the fragment is attached.
     */
    public final Lazy sessionLazy;
    public final ScreenStateObserver otpSentObserver = new ScreenStateObserver(this, 2);
    public final ViewStateHandler registerObserver = new ViewStateHandler(this, 1);

    /**
     * Supplier behind sessionLazy; it runs when sessionLazy is first read and its result is kept
     * from then on.
     */
    final class ServiceSupplier extends Lambda implements Function0 {
        ServiceSupplier() {
            super(0);
        }

        @Override
        public final Object invoke() {
            RegisterFragment fragment = RegisterFragment.this;
            return new Prefs(fragment.requireContext()).getToken();
        }
    }

    public static final class CompanionHolder {
    }

    public RegisterFragment() {
        AuthServiceFactory authServiceFactory = AuthServiceFactory.INSTANCE;
        this.otpRequest = kotlin.LazyKt.lazy(authServiceFactory);
        UserServiceFactory userServiceFactory = UserServiceFactory.INSTANCE;
        this.registerRequest = kotlin.LazyKt.lazy(userServiceFactory);
        this.email = "";
        this.name = "";
        this.password = "";
        this.passwordConfirm = "";
        Lazy lazy = kotlin.LazyKt.lazy(new ServiceSupplier());
        this.sessionLazy = lazy;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // attachToRoot is false because the container adds the returned view itself.
        View view = layoutInflater.inflate(com.pelrezo.instashop.R.layout.fragment_register, viewGroup, false);
        // id always holds the view currently being looked up, so when a lookup returns null the
        // nested checks fall through with that id. For example, if tieEmail is absent, id is
        // R.id.tieEmail and the error names that resource.
        int id = com.pelrezo.instashop.R.id.checkPrivacy;
        CheckBox checkPrivacy = (CheckBox) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.checkPrivacy);
        if (checkPrivacy != null) {
            id = com.pelrezo.instashop.R.id.linearPrivacy;
            LinearLayout linearPrivacy = (LinearLayout) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.linearPrivacy);
            if (linearPrivacy != null) {
                id = com.pelrezo.instashop.R.id.tieEmail;
                TextInputEditText tieEmail = (TextInputEditText) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.tieEmail);
                if (tieEmail != null) {
                    id = com.pelrezo.instashop.R.id.tieName;
                    TextInputEditText tieName = (TextInputEditText) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.tieName);
                    if (tieName != null) {
                        id = com.pelrezo.instashop.R.id.tiePassword;
                        TextInputEditText tiePassword = (TextInputEditText) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.tiePassword);
                        if (tiePassword != null) {
                            id = com.pelrezo.instashop.R.id.tiePasswordConfirm;
                            TextInputEditText tiePasswordConfirm = (TextInputEditText) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.tiePasswordConfirm);
                            if (tiePasswordConfirm != null) {
                                id = com.pelrezo.instashop.R.id.tilEmail;
                                TextInputLayout tilEmail = (TextInputLayout) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.tilEmail);
                                if (tilEmail != null) {
                                    id = com.pelrezo.instashop.R.id.txtDesc;
                                    TextView txtDesc = (TextView) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.txtDesc);
                                    if (txtDesc != null) {
                                        id = com.pelrezo.instashop.R.id.txtPrivacy;
                                        TextView txtPrivacy = (TextView) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.txtPrivacy);
                                        if (txtPrivacy != null) {
                                            id = com.pelrezo.instashop.R.id.txtSubmit;
                                            TextView txtSubmit = (TextView) ViewBindings.findChildViewById(view, com.pelrezo.instashop.R.id.txtSubmit);
                                            if (txtSubmit != null) {
                                                // The root is cast to NestedScrollView, so the
                                                // layout's root element must be that type or a
                                                // ClassCastException is thrown.
                                                this.binding = new FragmentRegisterBinding((NestedScrollView) view, checkPrivacy, linearPrivacy, tieEmail, tieName, tiePassword, tiePasswordConfirm, tilEmail, txtDesc, txtPrivacy, txtSubmit);
                                                NestedScrollView root = (NestedScrollView) view;
                                                Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                                                return root;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message carries the missing view's
        // resource name.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void initViews(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // setupListeners runs first and, like the rest of this method, relies on the binding that
        // onCreateView has set.
        setupListeners();
        FragmentRegisterBinding binding = getBinding();
        binding.tieName.requestFocus();
        String privacyPolicy = getString(com.pelrezo.instashop.R.string.privacy_policy);
        Intrinsics.checkNotNullExpressionValue(privacyPolicy, "getString(R.string.privacy_policy)");
        SpannableString privacyText = new SpannableString(getString(com.pelrezo.instashop.R.string.privacy_policy_accepted, privacyPolicy));
        // The span goes wherever the phrase appears inside the formatted consent text. For
        // example, a phrase 14 characters long found at index 20 is spanned from 20 to 34. Flag 33
        // is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. If a translation leaves the phrase out, indexOf
        // returns -1 and setSpan throws.
        int privacyStart = StringsKt.indexOf(privacyText, privacyPolicy, 0, false);
        privacyText.setSpan(new PrivacyPolicySpan(this), privacyStart, privacyPolicy.length() + privacyStart, 33);
        getBinding().txtPrivacy.setText(privacyText);
        // LinkMovementMethod makes the span respond to taps; highlight color 0 is transparent, so
        // no highlight is drawn on tap.
        getBinding().txtPrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().txtPrivacy.setHighlightColor(0);
        TextView textView = getBinding().txtDesc;
        Intrinsics.checkNotNullExpressionValue(textView, "binding.txtDesc");
        // The description and its support link are shown only when the settings hold a non-empty
        // support link.
        TextBinder.setVisible(textView, getSettings().getTelegram_support().length() > 0);
        String support = getString(com.pelrezo.instashop.R.string.support);
        Intrinsics.checkNotNullExpressionValue(support, "getString(R.string.support)");
        SpannableString descText = new SpannableString(getString(com.pelrezo.instashop.R.string.register_desc, support));
        int supportStart = StringsKt.indexOf(descText, support, 0, false);
        // Placed the same way as the privacy span, this time over the support phrase.
        descText.setSpan(new TelegramSupportSpan(this), supportStart, support.length() + supportStart, 33);
        getBinding().txtDesc.setText(descText);
        getBinding().txtDesc.setMovementMethod(LinkMovementMethod.getInstance());
        getBinding().txtDesc.setHighlightColor(0);
        // fixed flag: the field always accepts a mobile number or an e-mail
        if (Intrinsics.areEqual("1", "1")) {
            getBinding().tilEmail.setHint(getString(com.pelrezo.instashop.R.string.mobile_or_email));
            // Input type 1 is InputType.TYPE_CLASS_TEXT, plain text, so both phone numbers and
            // addresses can be typed.
            getBinding().tieEmail.setInputType(1);
        } else {
            getBinding().tilEmail.setHint(getString(com.pelrezo.instashop.R.string.email));
            getBinding().tieEmail.setInputType(32);
        }
    }

    @Override
    public final void setupListeners() {
        getBinding().txtSubmit.setOnClickListener(new ClickHandler(this, 2));
    }

    /**
     * Returns the binding, or throws UninitializedPropertyAccessException if onCreateView has not
     * set it yet.
     */
    public final FragmentRegisterBinding getBinding() {
        FragmentRegisterBinding current = this.binding;
        if (current != null) {
            return current;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }
}
