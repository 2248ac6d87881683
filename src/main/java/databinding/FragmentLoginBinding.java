package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrezo.instashop.R;

/** View binding of fragment_login (the login page of AuthActivity). */
public final class FragmentLoginBinding {
    public final NestedScrollView root;
    public final MaterialButton btnLogin;
    public final TextInputEditText tieEmail;
    public final TextInputEditText tiePassword;
    public final TextInputLayout tilEmail;

    public FragmentLoginBinding(NestedScrollView root, MaterialButton btnLogin, TextInputEditText tieEmail,
            TextInputEditText tiePassword, TextInputLayout tilEmail) {
        this.root = root;
        this.btnLogin = btnLogin;
        this.tieEmail = tieEmail;
        this.tiePassword = tiePassword;
        this.tilEmail = tilEmail;
    }

    public NestedScrollView getRoot() {
        return root;
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds an inflated fragment_login; a missing view throws with its resource name. */
    public static FragmentLoginBinding bind(View view) {
        int id = R.id.btnLogin;
        MaterialButton btnLogin = ViewBindings.findChildViewById(view, id);
        if (btnLogin != null) {
            id = R.id.tieEmail;
            TextInputEditText tieEmail = ViewBindings.findChildViewById(view, id);
            if (tieEmail != null) {
                id = R.id.tiePassword;
                TextInputEditText tiePassword = ViewBindings.findChildViewById(view, id);
                if (tiePassword != null) {
                    id = R.id.tilEmail;
                    TextInputLayout tilEmail = ViewBindings.findChildViewById(view, id);
                    if (tilEmail != null) {
                        return new FragmentLoginBinding((NestedScrollView) view, btnLogin, tieEmail, tiePassword,
                                tilEmail);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }
}
