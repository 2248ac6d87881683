/*
 * A LinearLayout that inflates view_drawer_menu, whose root must be a MaterialCardView with a
 * txtTitle TextView inside it. It shows a title read from the view's XML attributes, which
 * setTitle can replace later. Taps land on the card and are forwarded to this view's performClick,
 * so click listeners set on DrawerMenuView itself fire.
 */
package com.pelrezo.instashop.ui.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.material.card.MaterialCardView
import com.pelrezo.instashop.R

import databinding.DrawerMenuBinding

import com.pelrezo.instashop.R.styleable as StyleableAttrs

import androidx.viewbinding.ViewBindings as ViewFinder

class DrawerMenuView(context: Context?, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private var binding: DrawerMenuBinding

    init {
        val inflater = context?.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        // Inflated with attachToRoot false and then added by hand, so the layout root takes its
        // layout params from this parent.
        val view = inflater.inflate(R.layout.view_drawer_menu, this, false)
        addView(view)
        val card = view as MaterialCardView
        val title = ViewFinder.findChildViewById(view, R.id.txtTitle) as TextView?
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.txtTitle)
            )
        binding = DrawerMenuBinding(card, card, title)
        val typedArray = context!!.theme.obtainStyledAttributes(
            attrs, StyleableAttrs.DrawerMenuView, 0, 0
        )
        // Index 0 is the first attribute declared in the DrawerMenuView styleable; if the
        // attribute is absent, getString returns null and the title stays empty.
        binding.title.text = typedArray.getString(0)
        // recycle hands the TypedArray back to the system, so it must not be read after this.
        typedArray.recycle()
        binding.card.setOnClickListener {
            performClick()
        }
    }

    fun setTitle(title: String) {
        binding.title.text = title
    }
}
