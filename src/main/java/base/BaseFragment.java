/*
 * Base class for the auth fragments. After the view is created it calls the page's initViews. Its
 * helpers reach the host activity for settings, the progress indicator and error display, so the
 * host must be a BaseActivity.
 */
package base;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.data.Resource;

import com.pelrezo.instashop.data.models.AppSettingModel;
import com.pelrezo.instashop.ui.base.BaseActivity;

/**
 * Base of the auth pages. Progress and errors are shown through the host BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * A page hook with no caller in this class; initViews is the point where the page wires its
     * listeners.
     */
    public abstract void setupListeners();

    /** Called once the view exists; the page sets its listeners and fills its views here. */
    public abstract void initViews(View view);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the framework's own setup, so initViews works on a view that is already
        // attached to the fragment.
        initViews(view);
    }

    /** The settings the launch request stored, as the host BaseActivity reads them. */
    public final AppSettingModel getSettings() {
        // requireActivity throws while the fragment is detached, and the cast fails if the host is
        // not a BaseActivity; the same holds for the three helpers below.
        return ((BaseActivity) requireActivity()).getAppSettings();
    }

    /**
     * The view is passed on to the activity, which decides how progress is shown for it.
     */
    public final void showLoading(View view) {
        ((BaseActivity) requireActivity()).showProgress(view);
    }

    public final void hideLoading(View view) {
        ((BaseActivity) requireActivity()).hideProgress(view);
    }

    public final void showError(Resource.Error error) {
        ((BaseActivity) requireActivity()).showError(error);
    }
}
