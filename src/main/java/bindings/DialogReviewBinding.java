/*
 * Holds the review dialog's views as final references, set once in parameter order: a submit
 * button, the review container, a rating bar, and a text input with its wrapping layout, all under
 * a FrameLayout root.
 */
package bindings;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRatingBar;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/** View binding of dialog_review. */
public final class DialogReviewBinding {
    public final FrameLayout root;
    public final MaterialButton btnSubmit;
    public final LinearLayout linearReview;
    public final AppCompatRatingBar rating;
    public final TextInputEditText tieReview;
    public final TextInputLayout tilReview;

    /**
     * The arguments are stored exactly as given, with no lookup or null check.
     */
    public DialogReviewBinding(FrameLayout root, MaterialButton btnSubmit, LinearLayout linearReview,
            AppCompatRatingBar rating, TextInputEditText tieReview, TextInputLayout tilReview) {
        this.root = root;
        this.btnSubmit = btnSubmit;
        this.linearReview = linearReview;
        this.rating = rating;
        this.tieReview = tieReview;
        this.tilReview = tilReview;
    }
}
