/*
 * Two callbacks, confirm and cancel, each handed the AlertDialog so the implementer can dismiss
 * it.
 */
package listeners;

import androidx.appcompat.app.AlertDialog;

/** Answers of a question dialog (dialog_question); the dialog is passed so it can be dismissed. */
public interface DialogCallback {

    void onConfirm(AlertDialog dialog);

    void onCancel(AlertDialog dialog);
}
