/*
 * A FrameLayout that inflates view_ui_status and switches between four states: an empty message, a
 * retry frame, a progress bar, and fully hidden. Each state method sets the visibility of the
 * progress bar, the refresh frame and the inflated NestedScrollView root, then sets this view's
 * own visibility, and only after that notifies the optional listener, so the listener sees the new
 * state. The layout must contain all five ids looked up in init, or construction throws a
 * NullPointerException naming the missing one.
 */
package com.pelrezo.instashop.ui.custom_view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.pelrezo.instashop.R

import databinding.UiStatusBinding

import androidx.viewbinding.ViewBindings as ViewFinder

class UiStatusView(context: Context, attrs: AttributeSet?) :
    FrameLayout(context, attrs) {

    private var binding: UiStatusBinding
    /**
     * Optional; every notification is skipped while it is null. It can be set after construction,
     * because the click lambda reads it at tap time.
     */
    var listener: StateListener? = null

    init {
        val inflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater
        val view = inflater.inflate(R.layout.view_ui_status, this, false)
        addView(view)
        fun missingView(id: Int) =
            NullPointerException("Missing required view with ID: " + view.resources.getResourceName(id))
        val refresh = ViewFinder.findChildViewById(view, R.id.vusFrameRefresh) as FrameLayout?
            ?: throw missingView(R.id.vusFrameRefresh)
        val empty = ViewFinder.findChildViewById(view, R.id.vusLinearEmpty) as LinearLayout?
            ?: throw missingView(R.id.vusLinearEmpty)
        val progress = ViewFinder.findChildViewById(view, R.id.vusProgressBar) as ProgressBar?
            ?: throw missingView(R.id.vusProgressBar)
        val text = ViewFinder.findChildViewById(view, R.id.vusTxtText) as TextView?
            ?: throw missingView(R.id.vusTxtText)
        val title = ViewFinder.findChildViewById(view, R.id.vusTxtTitle) as TextView?
            ?: throw missingView(R.id.vusTxtTitle)
        binding = UiStatusBinding(view as NestedScrollView, refresh, empty, progress, text, title)
        // A tap on the refresh frame is reported as onRetry and changes no visibility by itself.
        binding.refresh.setOnClickListener {
            listener?.onRetry()
        }
    }

    /**
     * title and message are string resource ids. The message goes through getText, which keeps
     * styled spans, while the title gets plain text from getString. The listener is told through
     * onHidden.
     */
    fun showEmpty(title: Int, message: Int) {
        binding.progress.visibility = GONE
        binding.refresh.visibility = GONE
        binding.root.visibility = VISIBLE
        visibility = VISIBLE
        binding.title.text = context.getString(title)
        binding.text.text = context.getText(message)
        listener?.onHidden()
    }

    fun showRefresh() {
        binding.progress.visibility = GONE
        binding.refresh.visibility = VISIBLE
        binding.root.visibility = GONE
        visibility = VISIBLE
        listener?.onRefresh()
    }

    fun showLoading() {
        binding.progress.visibility = VISIBLE
        binding.refresh.visibility = GONE
        binding.root.visibility = GONE
        visibility = VISIBLE
        listener?.onLoading()
    }

    fun hide() {
        binding.progress.visibility = GONE
        binding.refresh.visibility = GONE
        binding.root.visibility = GONE
        visibility = GONE
        listener?.onContentHidden()
    }

    /**
     * Each callback has exactly one trigger: onRefresh comes from showRefresh, onRetry from a tap
     * on the refresh frame, onLoading from showLoading, onHidden from showEmpty, and
     * onContentHidden from hide.
     */
    interface StateListener {

        fun onRefresh()

        fun onRetry()

        fun onLoading()

        fun onHidden()

        fun onContentHidden()
    }

}
