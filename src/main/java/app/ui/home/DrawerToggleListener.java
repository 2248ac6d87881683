/*
 * Answers a click in MainActivity in one of two ways chosen at construction: type 0 opens the
 * navigation drawer, and any other type starts the sign-in screen when the user is not logged in.
 * It reads the activity's binding and login state directly, so it must run while those exist.
 */
package app.ui.home;

import android.content.Intent;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.pelrezo.instashop.ui.auth.AuthActivity;
import com.pelrezo.instashop.ui.main.MainActivity;

public final class DrawerToggleListener implements View.OnClickListener {

    public final int type;

    public final MainActivity activity;


    @Override
    public final void onClick(View view) {

        switch (type) {
            case 0:
                {
                    MainActivity.Companion launcher = MainActivity.Companion;
                    // The drawer layout is read from the activity's binding at click time, so it
                    // must still be bound when the click arrives.
                    DrawerLayout drawerLayout = activity.binding.drawerLayout;
                    // Gravity 5 (right); throws IllegalArgumentException when no drawer has that gravity
                    drawerLayout.openDrawer(5);
                    return;
                }
            default:
                {
                    MainActivity.Companion launcher = MainActivity.Companion;
                    // Already-logged-in users see no effect from this branch.
                    if (!activity.isLoggedIn()) {
                        activity.startActivity(new Intent(activity, AuthActivity.class));
                    }
                    return;
                }
        }
    }

    public DrawerToggleListener(MainActivity activity, int i) {
        type = i;
        this.activity = activity;
    }
}
