package review;

import android.content.DialogInterface;

import com.pelrezo.instashop.ui.base.BaseActivity;

/** Cancel of the review dialog: closes it; nothing is sent and "rated" stays unset. */
public final class ReviewDismissListener implements DialogInterface.OnCancelListener {
    public final BaseActivity activity;

    public ReviewDismissListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
