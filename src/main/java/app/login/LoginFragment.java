/*
 * Inflates the login layout, binds its four required views, then wires the login and Google
 * buttons to ClickHandler kinds 1 and 5. onCreateView must run before initViews, since
 * setupListeners reads the binding that onCreateView sets. The view model is created lazily on
 * first access, and the observer is built once per fragment.
 */
package app.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.pelrezo.instashop.R;

import app.handlers.ScreenStateObserver;
import base.BaseFragment;
import databinding.FragmentLoginBinding;
import kotlin.Lazy;
import kotlin.LazyKt;
import ui.auth2.ClickHandler;
import ui.auth2.ViewModelFactory;

/**
 * Login page of AuthActivity: email or mobile plus password through ClickHandler action 1, and the
 * Google sign-in button through action 5.
 */
public final class LoginFragment extends BaseFragment {
    public static final Companion companion = new Companion();
    public FragmentLoginBinding binding;
    public final Lazy viewModel = LazyKt.lazy(ViewModelFactory.INSTANCE);
    public final ScreenStateObserver callback = new ScreenStateObserver(this, 1);

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_login, viewGroup, false);
        // i always holds the id being looked up, so the exception names the first view the layout
        // lacks.
        int i = R.id.btnGoogle;
        TextView btnGoogle = (TextView) ViewBindings.findChildViewById(inflate, R.id.btnGoogle);
        if (btnGoogle != null) {
            i = R.id.btnLogin;
            TextView btnLogin = (TextView) ViewBindings.findChildViewById(inflate, R.id.btnLogin);
            if (btnLogin != null) {
                i = R.id.tieEmail;
                TextInputEditText tieEmail = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.tieEmail);
                if (tieEmail != null) {
                    i = R.id.tiePassword;
                    TextInputEditText tiePassword = (TextInputEditText) ViewBindings.findChildViewById(inflate, R.id.tiePassword);
                    if (tiePassword != null) {
                        // The layout's root must be a NestedScrollView, or this cast throws.
                        NestedScrollView root = (NestedScrollView) inflate;
                        this.binding = new FragmentLoginBinding(root, btnGoogle, btnLogin, tieEmail, tiePassword);
                        return root;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; getResourceName turns the id into its resource
        // name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void setupListeners() {
        this.binding.btnLogin.setOnClickListener(new ClickHandler(this, 1));
        this.binding.btnGoogle.setOnClickListener(new ClickHandler(this, 5));
    }

    @Override
    public final void initViews(View view) {
        setupListeners();
        // The email field takes focus first, ready for the user to type.
        this.binding.tieEmail.requestFocus();
    }

    public static final class Companion {
    }
}
