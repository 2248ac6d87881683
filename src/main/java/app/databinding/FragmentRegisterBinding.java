/*
 * Holds the registration form's views after inflation: the four text inputs, the privacy checkbox
 * with its row and text, a description and the submit text, all under a NestedScrollView root.
 */
package app.databinding;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** View binding of fragment_register. */
public final class FragmentRegisterBinding {
    public final NestedScrollView root;
    public final CheckBox checkPrivacy;
    public final LinearLayout linearPrivacy;
    public final TextInputEditText tieEmail;
    public final TextInputEditText tieName;
    public final TextInputEditText tiePassword;
    public final TextInputEditText tiePasswordConfirm;
    /**
     * Only the email input's TextInputLayout is kept, so of the four inputs only email can be
     * reached through its layout.
     */
    public final TextInputLayout tilEmail;
    public final TextView txtDesc;
    public final TextView txtPrivacy;
    public final TextView txtSubmit;

    /**
     * The arguments are positional and several share a type, so swapping two of them still
     * compiles but binds the wrong views.
     */
    public FragmentRegisterBinding(NestedScrollView root, CheckBox checkPrivacy, LinearLayout linearPrivacy,
            TextInputEditText tieEmail, TextInputEditText tieName, TextInputEditText tiePassword,
            TextInputEditText tiePasswordConfirm, TextInputLayout tilEmail, TextView txtDesc, TextView txtPrivacy,
            TextView txtSubmit) {
        this.root = root;
        this.checkPrivacy = checkPrivacy;
        this.linearPrivacy = linearPrivacy;
        this.tieEmail = tieEmail;
        this.tieName = tieName;
        this.tiePassword = tiePassword;
        this.tiePasswordConfirm = tiePasswordConfirm;
        this.tilEmail = tilEmail;
        this.txtDesc = txtDesc;
        this.txtPrivacy = txtPrivacy;
        this.txtSubmit = txtSubmit;
    }
}
