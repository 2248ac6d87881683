/*
 * Click handler that acts on a target object according to the kind number it was built with.
 */
package com.pelrezo.instashop.ui.splash;

import android.view.View;

/**
 * Kind 7: "Later" on the update dialog closes it; the dialog's dismiss listener then goes on to
 * the home screen.
 */
public final class LaterClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public LaterClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Only kind 7 is handled, and any other kind returns without effect; the SplashActivity
        // cast happens only inside that case.
        switch (kind) {
            case 7:
                ((SplashActivity) target).updateDialog.dismiss();
                return;
        }
    }
}
