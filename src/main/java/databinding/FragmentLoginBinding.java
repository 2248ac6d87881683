/*
 * Holds the login page's views as final fields, set once by the constructor: the email and
 * password fields and two clickable texts, one for login and one for signing in with Google.
 */
package databinding;

import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;

/** View binding of fragment_login (the login page of AuthActivity). */
public final class FragmentLoginBinding {
    public final NestedScrollView root;
    /**
     * Both buttons are plain TextViews; clicks are set on them as on any view.
     */
    public final TextView btnGoogle;
    public final TextView btnLogin;
    public final TextInputEditText tieEmail;
    public final TextInputEditText tiePassword;

    public FragmentLoginBinding(NestedScrollView root, TextView btnGoogle, TextView btnLogin,
                                TextInputEditText tieEmail, TextInputEditText tiePassword) {
        this.root = root;
        this.btnGoogle = btnGoogle;
        this.btnLogin = btnLogin;
        this.tieEmail = tieEmail;
        this.tiePassword = tiePassword;
    }
}
