/*
 * Handles a click by kind. Only kind 0 does anything: it opens the URL from the activity's app
 * settings in whatever app handles ACTION_VIEW for it.
 */
package listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.pelrezo.instashop.ui.api.ApiActivity;

/** Kind 0: the docs text of the API screen opens the api_doc_url setting. */
public final class ApiActivityClickListener implements View.OnClickListener {
    public final ApiActivity activity;
    public final int kind;

    public ApiActivityClickListener(ApiActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        // Any other kind falls through the switch, and the click is ignored.
        switch (kind) {
            case 0:
                // As with the drawer's Telegram rows, a link no app can open is printed and dropped.
                try {
                    // A null URL makes Uri.parse throw, and the catch takes that as well.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getAppSettings().getApi_doc_url())));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
    }
}
