/*
 * Answers a click in MainActivity in one of two ways chosen at construction. Type 0 opens the
 * services screen in favorites mode, with a fixed category id and the localized favorites title.
 * Any other type sends users who are not logged in to the sign-in screen.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.auth.AuthActivity;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.services.ServicesActivity;

public final class FavoritesClickListener implements View.OnClickListener {

    /**
     * 0 opens favorites; any other value runs the login check.
     */
    public final int type;

    public final MainActivity context;


    @Override
    public final void onClick(View v) {

        switch (type) {
            case 0:
                {
                    // Despite its name, this local is the activity itself, used both as the string
                    // source and as the context for the intent.
                    MainActivity layoutParams = (MainActivity) context;
                    MainActivity.Companion launcher = MainActivity.Companion;
                    String title = layoutParams.getString(R.string.favorites);
                    Intent intent = new Intent(layoutParams, ServicesActivity.class);
                    // Passed as a long, so the receiver must read it with getLongExtra; reading it
                    // as an int would return the default instead of -1.
                    intent.putExtra("CATEGORY_ID", -1L);
                    // The title is resolved at click time, so it follows the current locale of the
                    // activity.
                    intent.putExtra("TITLE", title);
                    layoutParams.startActivity(intent);
                    return;
                }
            default:
                {
                    MainActivity.Companion launcher = MainActivity.Companion;
                    // Only logged-out users are redirected; otherwise the click does nothing.
                    if (!context.isLoggedIn()) {
                        context.startActivity(new Intent(context, AuthActivity.class));
                    }
                    return;
                }
        }
    }

    public FavoritesClickListener(MainActivity activity, int i) {
        type = i;
        context = activity;
    }
}
