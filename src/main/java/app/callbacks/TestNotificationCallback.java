/*
 * Handles the reply to the test-notification request on the notification test screen. It always
 * ends the progress state of the view in binding.third first, so that view never stays busy.
 */
package app.callbacks;

import android.view.View;

import app.feature.TextBinder;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.remote.callbacks.BaseCallback;
import com.pelrezo.instashop.ui.notif_test.NotifTestActivity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The reply to sendTestNotification: ends the submit view's progress and toasts the server's
 * message, or the test error when the request was refused or failed.
 */
public final class TestNotificationCallback implements Callback<BaseCallback> {
    public final NotifTestActivity activity;

    public TestNotificationCallback(NotifTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<BaseCallback> call, Response<BaseCallback> response) {
        activity.hideProgress((View) activity.binding.third);
        BaseCallback body = response.body();
        // Retrofit leaves the body null for a refused HTTP status, so such a reply lands in the
        // error branch, like a reply whose success is false.
        if (body != null && body.isSuccess()) {
            TextBinder.showToast(activity, body.getMessage());
        } else {
            TextBinder.showToastRes(activity, R.string.notification_test_error);
        }
    }

    @Override
    public void onFailure(Call<BaseCallback> call, Throwable t) {
        // A network or conversion failure means there is no reply, so the generic connection error
        // is shown.
        activity.hideProgress((View) activity.binding.third);
        TextBinder.showToastRes(activity, R.string.connection_error);
    }
}
