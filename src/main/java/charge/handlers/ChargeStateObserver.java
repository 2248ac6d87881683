/*
 * Reacts to LiveData updates carrying a Resource (Loading, Error or Success) for one of two
 * ChargeActivity requests, chosen by kind. Kind 0 drives the status view and fills the product
 * grid. Every other kind shows progress on the submit button and then opens the returned payment
 * URL. Values of any other type fall through every branch and change nothing.
 */
package charge.handlers;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Observer;

import com.pelrezo.instashop.R;
import com.pelrezo.instashop.charge.handlers.GridAdapter;
import com.pelrezo.instashop.data.remote.callbacks.PayStartCallback;
import com.pelrezo.instashop.data.remote.callbacks.ProductsCallback;
import com.pelrezo.instashop.ui.charge.ChargeActivity;

import app.data.Resource;

/**
 * Kind 0: the store's products fill the grid; kind 1: a started payment opens its payment page.
 */
public final class ChargeStateObserver implements Observer {
    public final ChargeActivity activity;
    public final int kind;

    public ChargeStateObserver(ChargeActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onChanged(Object value) {
        switch (kind) {
            case 0:
                if (value instanceof Resource.Loading) {
                    activity.binding.uiStatusView.showLoading();
                } else if (value instanceof Resource.Error) {
                    activity.binding.uiStatusView.showRefresh();
                    activity.showError((Resource.Error) value);
                } else if (value instanceof Resource.Success) {
                    // The grid's list is replaced rather than merged: clearing before addAll stops
                    // repeated Success values from duplicating rows, and notifyDataSetChanged
                    // redraws every cell.
                    ProductsCallback products = (ProductsCallback) ((Resource.Success) value).data;
                    GridAdapter adapter = activity.getGridAdapter();
                    adapter.products.clear();
                    adapter.products.addAll(products.getList());
                    adapter.notifyDataSetChanged();
                    // An empty result still clears the grid, but it shows the sorry and
                    // charge-impossible texts instead of hiding the status view.
                    if (products.getList().isEmpty()) {
                        activity.binding.uiStatusView.showEmpty(R.string.sorry, R.string.charge_impossible);
                    } else {
                        activity.binding.uiStatusView.hide();
                    }
                }
                return;
            // Every non-zero kind lands here. Progress is hidden on both Error and Success, so the
            // button stops spinning whichever way the request ends.
            default:
                if (value instanceof Resource.Loading) {
                    activity.showProgress(activity.binding.btnSubmit);
                } else if (value instanceof Resource.Error) {
                    activity.hideProgress(activity.binding.btnSubmit);
                    activity.showError((Resource.Error) value);
                } else if (value instanceof Resource.Success) {
                    activity.hideProgress(activity.binding.btnSubmit);
                    String url = ((PayStartCallback) ((Resource.Success) value).data).getPay_start_url();
                    // ACTION_VIEW with the parsed URL hands the payment page to whichever
                    // installed app handles that link.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
        }
    }
}
