package view.reveal;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewAnimationUtils;

import com.google.android.material.circularreveal.CircularRevealWidget;

/**
 * Helpers for circular reveal animations.
 */
public final class CircularReveal {
    /**
     * Creates an animator that moves the widget's reveal info to the given center and radius
     * while playing a circular reveal of the view from its current radius.
     *
     * @throws IllegalStateException if the widget has no reveal info
     */
    public static Animator createRevealAnimator(
            CircularRevealWidget widget,
            float centerX,
            float centerY,
            float minRadius
    ) {
        final Animator objInfoBeginAnim = ObjectAnimator.ofObject(
                /* target */
                widget,

                /* property */
                CircularRevealWidget.CircularRevealProperty.CIRCULAR_REVEAL,

                CircularRevealWidget.CircularRevealEvaluator.CIRCULAR_REVEAL,

                /* values */
                new CircularRevealWidget.RevealInfo(centerX, centerY, minRadius)
        );

        // The current radius becomes the clip's start radius, so reveal info must be set before
        // this call.
        CircularRevealWidget.RevealInfo updateInfo = widget.getRevealInfo();
        if (updateInfo == null) {
            throw new IllegalStateException(
                    "Caller must set a non-null RevealInfo before calling this.");
        }

        // The widget must be a View, or this cast throws. The centers are truncated, so 10.7
        // becomes 10.
        Animator objInfoFinishAnim = ViewAnimationUtils.createCircularReveal(
                (View) widget,
                (int) centerX,
                (int) centerY,
                updateInfo.radius,
                minRadius
        );


        AnimatorSet transitionReveal = new AnimatorSet();
        // Both start at once, so the stored reveal info and the visible clip move toward the same
        // circle together.
        transitionReveal.playTogether(objInfoBeginAnim, objInfoFinishAnim);
        return transitionReveal;
    }
}
