/*
 * Handles clicks on the detail screen in one of two modes fixed at construction. Mode 0 pastes the
 * first clipboard item's text into the link field. Any other mode toggles the activity's service
 * id in the favorites list. The toggle reads the list from favoritesManager, edits it, saves it
 * back, then swaps the toolbar icon and shows a snackbar drawn in the app font.
 */
package app.ui.detail

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat

import com.google.android.material.snackbar.Snackbar
import com.pelrezo.instashop.R
import com.pelrezo.instashop.ui.detail.DetailActivity

class DetailClickListener(private val activity: DetailActivity, private val mode: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when(mode){
            0 -> { // paste clipboard text
                val clipboard: ClipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                try {
                    // A missing clip makes the !! throw, and the catch below only logs it, so an
                    // empty clipboard leaves the field unchanged.
                    val primaryClip = clipboard.primaryClip?.getItemAt(0)!!.text
                    activity.binding.edtLink.setText(primaryClip)
                }catch (e:Exception){e.printStackTrace()}
            }
            else -> { // toggle favorite
                // The snackbar starts with empty text; each branch below sets its message before
                // it is shown.
                val snackBar = Snackbar.make(
                    view,
                    "",
                    Snackbar.LENGTH_SHORT
                )

                val textView = snackBar.view.findViewById<TextView>(R.id.snackbar_text)
                val typeFace = ResourcesCompat.getFont(activity, R.font.main_font)!!
                // Both !! assertions make a missing font or missing snackbar text view crash the
                // click instead of falling back.
                textView!!.typeface = typeFace

                // remove from favorite list
                if (activity.favoritesManager.getFavorites().contains(activity.service.id)){
                    activity.favoritesManager.saveFavorites(activity.favoritesManager.getFavorites().also {
                        if (it.contains(activity.service.id))
                            it.remove(activity.service.id)
                    })

                    activity.binding.layoutToolbar.img2.setImageResource(R.drawable.ic_favorite_empty)
                    snackBar.setText(R.string.success_delete_from_favorite)
                }  // add to favorite list
                else {
                    // Clearing any existing copy of the id before adding it keeps the id in the
                    // list at most once.
                    activity.favoritesManager.saveFavorites(activity.favoritesManager.getFavorites().also {
                        if (it.contains(activity.service.id))
                            it.remove(activity.service.id)

                        it.add(activity.service.id)
                    })

                    activity.binding.layoutToolbar.img2.setImageResource(R.drawable.ic_favorite)
                    snackBar.setText(R.string.success_add_to_favorite)
                }

                // The snackbar is shown after the save and the icon swap, in either branch.
                snackBar.show()
            }
        }

    }
}
