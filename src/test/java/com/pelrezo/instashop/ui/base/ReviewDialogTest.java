/*
 * Opens BaseActivity's review dialog on a NotifTestActivity for a logged-in user and checks both
 * outcomes of btnSubmit. A rated, non-empty review reaches the backend store, sets the "rated"
 * preference and closes the dialog. An empty one sets an error on tilReview, sends nothing and
 * leaves the dialog open.
 */
package com.pelrezo.instashop.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.notif_test.NotifTestActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J22: the review dialog sends a rated review, and refuses an empty one. */
@RunWith(RobolectricTestRunner.class)
public class ReviewDialogTest {
    @Rule
    public final Backend backend = new Backend().loggedIn("review@example.com", 0);
    /**
     * Held as BaseActivity because showReviewDialog, reviewDialog and getPrefs are reached through
     * that type; NotifTestActivity is the screen built to host them.
     */
    private BaseActivity activity;

    @Before
    public void openTheDialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotifTestActivity.class);
        // setup takes the activity through create, start and resume, so the dialog opened next has
        // a visible window to attach to.
        activity = Robolectric.buildActivity(NotifTestActivity.class, intent).setup().get();
        activity.showReviewDialog();
    }

    @Test
    public void ratedReviewIsSentAndRemembered() {
        AlertDialog dialog = activity.reviewDialog;
        ((RatingBar) dialog.findViewById(R.id.rating)).setRating(4);
        ((EditText) dialog.findViewById(R.id.tieReview)).setText("Fast and reliable");
        dialog.findViewById(R.id.btnSubmit).performClick();
        // The test waits on the "rated" flag and only then reads the store's first review, which
        // must carry the typed text and the rating 4.
        AppTestSupport.idleUntil(() -> activity.getPrefs().getPreferences().getBoolean("rated", false));
        assertEquals("Fast and reliable", backend.store.reviews().get(0).get("text").getAsString());
        // Compared as a float with zero tolerance, since the 4 set on the RatingBar must arrive
        // unchanged.
        assertEquals(4f, backend.store.reviews().get(0).get("rating").getAsFloat(), 0f);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyReviewIsRefusedWithoutARequest() {
        AlertDialog dialog = activity.reviewDialog;
        dialog.findViewById(R.id.btnSubmit).performClick();
        // This condition is already true, so the call is there for the idling idleUntil does, not
        // to wait for a state.
        AppTestSupport.idleUntil(() -> true);
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.tilReview)).getError());
        // The store stays empty and the dialog open: the empty text is refused by the app before
        // any request is made.
        assertTrue(backend.store.reviews().isEmpty());
        assertTrue(dialog.isShowing());
    }
}
