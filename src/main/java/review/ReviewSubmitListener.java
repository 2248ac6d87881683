/*
 * On click, reads the star rating and the trimmed text from the dialog binding. If both are
 * present, it sends them through the activity's reviewRequest CallLiveData.
 */
package review;

import android.view.View;

import api.ApiRequestBuilder;

import app.feature.CallLiveData;

import bindings.DialogReviewBinding;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.base.BaseActivity;

/**
 * Submit of the review dialog: a rating and a text are both required, else the text field shows an
 * error and nothing is sent; the result goes to the activity's reviewResultListener
 * (CallbackDispatcher kind 5), which closes the dialog and stores "rated".
 */
public final class ReviewSubmitListener implements View.OnClickListener {
    public final DialogReviewBinding binding;
    public final BaseActivity activity;

    public ReviewSubmitListener(DialogReviewBinding binding, BaseActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        float rating = binding.rating.getRating();
        String text = String.valueOf(binding.tieReview.getText()).trim();
        // A rating of 0 means no star is chosen. Trimming makes a text of only spaces count as
        // empty.
        if (rating == 0f || text.isEmpty()) {
            binding.tilReview.setError(activity.getString(R.string.please_fill_fields));
            return;
        }
        CallLiveData liveData = (CallLiveData) activity.reviewRequest.getValue();
        // The same reviewResultListener is attached to the CallLiveData, and again, tied to the
        // activity's lifecycle, to whatever load returns.
        liveData.observe(activity.reviewResultListener);
        // The request carries "1", the user id, the second token, the rating and the text, in that
        // order.
        liveData.load(ApiRequestBuilder.INSTANCE.getService(false).sendReview("1", activity.getUserId(), activity.getToken2(), rating, text), activity)
                .observe(activity, activity.reviewResultListener);
    }
}
