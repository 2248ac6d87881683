/*
 * Reacts to ViewPager2 page changes on the auth screen. Each selection first closes the soft
 * keyboard, then sets the activity title for pages 0, 1 and 2 by formatting a string resource with
 * the app name.
 */
package ui.auth

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.pelrezo.instashop.R
import com.pelrezo.instashop.ui.auth.AuthActivity

class AuthPageChangeListener(val activity: AuthActivity) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // Hide the soft keyboard whenever the page changes
        val inputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // If nothing has focus, a new View that is not attached to a window supplies the token,
        // avoiding a null dereference.
        inputMethodManager.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)

        // Any other position leaves the title unchanged.
        when (position) {
            0 -> {
                (activity.binding.txtTitle as TextView).text =
                    activity.getString(R.string.register_in, activity.getString(R.string.app_name))
            }
            1 -> {
                (activity.binding.txtTitle as TextView).text =
                    activity.getString(R.string.login_in_app, activity.getString(R.string.app_name))
            }
            2 -> {
                (activity.binding.txtTitle as TextView).text =
                    activity.getString(R.string.recovery_password_in, activity.getString(R.string.app_name))
            }
        }
    }
}
