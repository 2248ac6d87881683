/*
 * Stores favourite service ids as one comma-joined string under key "ids" in the "favorites"
 * preferences file. Every call reads or rewrites the whole list, so getFavorites, saveFavorites
 * and toggleFavorite work on the same stored text whichever instance runs them.
 */
package favorites

import android.content.Context
import android.content.SharedPreferences

/**
 * Keeps the ids of the user's favourite services in SharedPreferences, as a comma-separated list.
 */
class FavoritesManager private constructor(context: Context) {

    private val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("favorites", Context.MODE_PRIVATE)

    fun getFavorites(): ArrayList<Long> {
        val ids = ArrayList<Long>()
        // An unset or empty value splits to one empty piece, which the filter drops, so it gives
        // an empty list. "3,7" gives [3, 7], and a non-numeric piece makes toLong throw.
        preferences.getString(KEY, "")!!.split(",").filter { it.isNotEmpty() }.mapTo(ids) { it.toLong() }
        return ids
    }

    fun saveFavorites(ids: ArrayList<Long>) {
        preferences.edit().putString(KEY, ids.joinToString(",")).apply()
    }

    /** Adds the id, or removes it when already saved; returns true when it was removed. */
    fun toggleFavorite(id: Long): Boolean {
        val ids = getFavorites()
        val removed = ids.remove(id)
        if (!removed) ids.add(id)
        saveFavorites(ids)
        return removed
    }

    companion object {
        private const val KEY = "ids"

        /** The list lives in the preferences, so every instance sees the same ids. */
        fun getInstance(context: Context): FavoritesManager = FavoritesManager(context)
    }
}
