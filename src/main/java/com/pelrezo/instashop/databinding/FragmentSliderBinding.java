/*
 * Holds the views of one slide and builds itself from them. inflate creates the layout and hands
 * it to bind, which finds frameClick and then imgCover under the root before casting the root to
 * CardView.
 */
package com.pelrezo.instashop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBindings;

import com.pelrezo.instashop.R;

/** View binding of fragment_slider (one slide of the home slider). */
public final class FragmentSliderBinding {
    public final CardView root;
    public final FrameLayout frameClick;
    public final ImageView imgCover;

    public FragmentSliderBinding(CardView root, FrameLayout frameClick, ImageView imgCover) {
        this.root = root;
        this.frameClick = frameClick;
        this.imgCover = imgCover;
    }

    public static FragmentSliderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false and adds the view by hand only when asked, so bind always
        // gets the layout's own root and not the parent.
        View view = inflater.inflate(R.layout.fragment_slider, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /** Binds an inflated fragment_slider; a missing view throws with its resource name. */
    public static FragmentSliderBinding bind(View view) {
        // id is updated before each lookup, so a failure names the view that was missing.
        int id = R.id.frameClick;
        FrameLayout frameClick = ViewBindings.findChildViewById(view, id);
        if (frameClick != null) {
            id = R.id.imgCover;
            ImageView imgCover = ViewBindings.findChildViewById(view, id);
            if (imgCover != null) {
                // The cast requires the layout root to be a CardView.
                return new FragmentSliderBinding((CardView) view, frameClick, imgCover);
            }
        }
        throw new NullPointerException("Missing required view with ID: "
                .concat(view.getResources().getResourceName(id)));
    }
}
