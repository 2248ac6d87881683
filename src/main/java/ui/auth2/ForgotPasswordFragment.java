/*
 * Shows the forgot-password form. onCreateView inflates the layout and binds its views, and
 * initViews attaches the submit listener and sets up the email field. A submit click goes to
 * ClickHandler with action 0. That branch copies the fields from binding into email, password and
 * passwordConfirm, then sends the request through the lazily created model with the stored token,
 * reporting to callback.
 */
package ui.auth2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrezo.instashop.R;

import base.BaseFragment;
import app.dispatch.CallbackDispatcher;
import storage.Prefs;
import databinding.FragmentForgotBinding;
import kotlin.jvm.internal.Lambda;
import androidx.viewbinding.ViewBindings;

public final class ForgotPasswordFragment extends BaseFragment {
    public static final Companion Companion = new Companion();
    /**
     * Null until onCreateView runs; ClickHandler checks it before each use.
     */
    public FragmentForgotBinding binding;
    public String email;
    public String password;
    public String passwordConfirm;
    /**
     * Created on first getValue by the shared factory, which returns a fresh CallLiveData, so each
     * fragment instance keeps its own model.
     */
    public final kotlin.Lazy viewModel = kotlin.LazyKt.lazy(ViewModelFactory.INSTANCE);
    /**
     * Read from Prefs on first access and cached after that, so a token saved later in the
     * fragment's life is not picked up; first access needs an attached context.
     */
    public final kotlin.Lazy storedToken = kotlin.LazyKt.lazy(new RepositoryProvider());
    public final CallbackDispatcher callback = new CallbackDispatcher(this, 4);

    /**
     * Start empty; the submit click overwrites all three before any request.
     */
    public ForgotPasswordFragment() {
        this.email = "";
        this.password = "";
        this.passwordConfirm = "";
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(inflater, "inflater");
        // attachToRoot is false; the fragment framework attaches the returned root.
        View inflate = inflater.inflate(R.layout.fragment_forgot, viewGroup, false);
        // i always holds the ID of the view being looked up, so the exception at the end names the
        // first missing view; for example, a layout without tiePassword reports that ID.
        int i = R.id.tieEmail;
        TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.tieEmail);
        if (textInputEditText != null) {
            i = R.id.tiePassword;
            TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.tiePassword);
            if (textInputEditText2 != null) {
                i = R.id.tiePasswordConfirm;
                TextInputEditText textInputEditText3 = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.tiePasswordConfirm);
                if (textInputEditText3 != null) {
                    i = R.id.tilEmail;
                    TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(inflate, R.id.tilEmail);
                    if (textInputLayout != null) {
                        i = R.id.txtSubmit;
                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.txtSubmit);
                        if (textView != null) {
                            NestedScrollView root = (NestedScrollView) inflate;
                            this.binding = new FragmentForgotBinding(root, textInputEditText, textInputEditText2, textInputEditText3, textInputLayout, textView);
                            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(root, "binding.root");
                            return root;
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void setupListeners() {
        // Needs binding set, so it is only valid after onCreateView.
        this.binding.txtSubmit.setOnClickListener(new ClickHandler(this, 0));
    }

    @Override
    public final void initViews(View view) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(view, "view");
        // Runs from initViews, so the listener is attached once the binding exists.
        setupListeners();
        ((TextInputEditText) this.binding.tieEmail).requestFocus();
        // Fixed login mode flag: "1" accepts a mobile number or an email.
        if (kotlin.jvm.internal.Intrinsics.areEqual("1", "1")) {
            ((TextInputLayout) this.binding.tilEmail).setHint(getString(R.string.mobile_or_email));
            ((TextInputEditText) this.binding.tieEmail).setInputType(1);
            return;
        }
        ((TextInputLayout) this.binding.tilEmail).setHint(getString(R.string.email));
        ((TextInputEditText) this.binding.tieEmail).setInputType(32);
    }

    /* Lazily reads the stored token for the request. */
    public final class RepositoryProvider extends Lambda implements kotlin.jvm.functions.Function0 {
        public RepositoryProvider() {
            // Arity 0, matching Function0.
            super(0);
        }

        @Override
        public final Object invoke() {
            return new Prefs(ForgotPasswordFragment.this.requireContext()).getToken();
        }
    }

    public static final class Companion {
    }
}
