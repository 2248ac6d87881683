/*
 * Small Kotlin extensions that hide a View or hand price and toast display to TextBinder.
 */
package utils

import android.app.Activity
import android.view.View
import android.widget.TextView
import app.feature.TextBinder

fun View.gone() {
    // GONE also removes the view from layout, unlike INVISIBLE.
    visibility = View.GONE
}

/** Shows a price the way the service rows show it. */
fun TextView.setPrice(price: String) {
    TextBinder.showPrice(this, price)
}

fun Activity.toast(message: String) {
    TextBinder.showToast(this, message)
}
