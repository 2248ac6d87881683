/*
 * Runs a cancel action chosen by kind. Only kind 2 acts, by dismissing target's loginSheet; other
 * kinds ignore the click.
 */
package sheet;

import android.view.View;

import com.pelrezo.instashop.ui.base.BaseActivity;

/** Shared cancel listener; kind 2: the login sheet's cancel button closes the sheet. */
public final class CancelClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public CancelClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // For kind 2, target must be a BaseActivity, or the cast throws ClassCastException.
        switch (kind) {
            case 2:
                ((BaseActivity) target).loginSheet.dismiss();
                return;
        }
    }
}
