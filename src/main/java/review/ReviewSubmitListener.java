package review;

import android.view.View;

import api.ApiRequestBuilder;

import app.feature.CallLiveData;
import app.feature.TextBinder;

import bindings.DialogReviewBinding;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.ui.base.BaseActivity;

/**
 * Submit of the review dialog: an empty text puts an error on the text field and sends nothing;
 * otherwise the rating and text are sent through the activity's storeHolder and the result goes
 * to backListener.
 */
public final class ReviewSubmitListener implements View.OnClickListener {
    public final DialogReviewBinding binding;
    public final BaseActivity activity;

    public ReviewSubmitListener(DialogReviewBinding binding, BaseActivity activity) {
        this.binding = binding;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String text = TextBinder.normalize(String.valueOf(binding.tieReview.getText()));
        if (text.isEmpty()) {
            binding.tilReview.setError(activity.getString(R.string.please_fill_fields));
            return;
        }
        binding.tilReview.setError(null);
        CallLiveData store = (CallLiveData) activity.storeHolder.getValue();
        store.observe(activity.backListener);
        store.load(ApiRequestBuilder.INSTANCE.getService(false).sendReview("1", activity.getUserId(), activity.getToken2(),
                binding.rating.getRating(), text), activity).observe(activity, activity.backListener);
    }
}
