/*
 * Holds the forgot-password page's views as final fields set by the constructor: the email,
 * password and confirm-password fields and a submit text, inside a scroll root.
 */
package databinding;

import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** View binding of fragment_forgot. */
public final class FragmentForgotBinding {
    public final NestedScrollView root;
    public final TextInputEditText tieEmail;
    public final TextInputEditText tiePassword;
    public final TextInputEditText tiePasswordConfirm;
    /**
     * Only the email field has its TextInputLayout here; the two password fields can be reached
     * only as edit texts.
     */
    public final TextInputLayout tilEmail;
    public final TextView txtSubmit;

    public FragmentForgotBinding(NestedScrollView root, TextInputEditText tieEmail, TextInputEditText tiePassword,
            TextInputEditText tiePasswordConfirm, TextInputLayout tilEmail, TextView txtSubmit) {
        this.root = root;
        this.tieEmail = tieEmail;
        this.tiePassword = tiePassword;
        this.tiePasswordConfirm = tiePasswordConfirm;
        this.tilEmail = tilEmail;
        this.txtSubmit = txtSubmit;
    }
}
