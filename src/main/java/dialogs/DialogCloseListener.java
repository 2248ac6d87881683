/*
 * Click handler that closes the dialog held by a ChargeActivity target.
 */
package dialogs;

import android.view.View;

import com.pelrezo.instashop.ui.charge.ChargeActivity;

/** Kind 3: the payment result dialog's close button dismisses it. */
public final class DialogCloseListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public DialogCloseListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // The cast requires target to be a ChargeActivity; the null check lets a click pass
        // quietly when the activity holds no dialog.
        ChargeActivity activity = (ChargeActivity) target;
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
    }
}
