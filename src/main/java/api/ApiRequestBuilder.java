/*
 * Builds and caches the Retrofit service for the backend and offers static helpers for number
 * formatting, status colours, the status bar and connectivity. getService rebuilds the service
 * only when none exists or the base URL property has changed. Every Retrofit callback it produces
 * runs on the main thread. The formatting and colour helpers depend only on their input string.
 */
package api;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.pelrezo.instashop.R;

import java.text.DecimalFormat;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import com.pelrezo.instashop.data.remote.ApiService;

/**
 * Holds the one Retrofit service of the shop backend, plus small helpers the screens share. The
 * base URL is the system property "instashop.api".
 */
public final class ApiRequestBuilder {
    public static final ApiRequestBuilder INSTANCE = new ApiRequestBuilder();

    /**
     * The cached service and the URL it was built for; getService compares the two before reusing
     * the service.
     */
    private ApiService service;
    private String baseUrl;

    private ApiRequestBuilder() {
    }

    /** The flag is passed by the callers (true for the auth and gateway calls); it selects nothing. */
    public final synchronized ApiService getService(boolean flag) {
        // The property is read on every call, so changing it swaps the service on the next call.
        String url = System.getProperty("instashop.api", "http://127.0.0.1:8090/api/v6/");
        // The method is synchronized, so two threads cannot both find no service and build it
        // twice.
        if (this.service == null || !url.equals(this.baseUrl)) {
            Handler main = new Handler(Looper.getMainLooper());
            this.baseUrl = url;
            // callbackExecutor posts each callback to the main looper, so onResponse and onFailure
            // may touch views. Retrofit rejects a base URL that does not end in "/", so build
            // throws for such a property.
            this.service = new Retrofit.Builder()
                    .baseUrl(url)
                    .addConverterFactory(GsonConverterFactory.create())
                    .callbackExecutor(main::post)
                    .build()
                    .create(ApiService.class);
        }
        return this.service;
    }

    /** Groups the digits of an amount: "12500" gives "12,500"; text that is no number comes back as is. */
    public static String formatAmount(String amount) {
        try {
            // The pattern has no fraction digits, so "1234.56" becomes "1,235" under
            // DecimalFormat's half-even rounding. The separator and digits follow the default
            // locale.
            return new DecimalFormat("#,###").format(Double.parseDouble(amount.trim()));
        } catch (RuntimeException e) {
            // This also catches the NullPointerException of a null amount, which then comes back
            // as null.
            return amount;
        }
    }

    /** Groups the digits of a count or price, as formatAmount does. */
    public static String formatNumber(String number) {
        return formatAmount(number);
    }

    /** The colour of an order status, e.g. "completed" gives R.color.status_completed. */
    public static int getStatusColorRes(String status) {
        // Lowercased with Locale.ROOT, so "Completed" matches and the default locale cannot change
        // the letters. A null status throws.
        switch (status.toLowerCase(Locale.ROOT)) {
            case "pending":
                return R.color.status_pending;
            case "processing":
                return R.color.status_processing;
            case "inprogress":
                return R.color.status_inprogress;
            case "completed":
                return R.color.status_completed;
            case "partial":
                return R.color.status_partial;
            case "canceled":
            // Failed and errored orders share the canceled colour.
            case "fail":
            case "error":
                return R.color.status_canceled;
            case "refunded":
                return R.color.status_refunded;
            default:
                return R.color.gray;
        }
    }

    /** Dark status bar icons when light is true (API 23 and above). */
    public static void setLightStatusBar(boolean light, Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Read-modify-write keeps every other visibility flag as it was and flips only the
        // light-status-bar bit.
        int flags = decor.getSystemUiVisibility();
        if (light) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service and no active network both count as offline.
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    public static void log(String message) {
        Log.d("ApiRequestBuilder", message);
    }

    /** A callback for calls whose reply nobody reads. */
    public static final class NoOpCallback<T> implements Callback<T> {
        @Override
        public void onResponse(Call<T> call, Response<T> response) {
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
        }
    }
}
