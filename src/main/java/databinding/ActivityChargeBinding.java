/*
 * Holds the wallet charge screen's views as final fields, set once by a constructor that finds
 * nothing itself. Beside the toolbar binding and the status view, it covers the amount entry
 * (edtAmount inside tilAmount, with txtMin and txtMax), the balance and description texts, a
 * reload image and the submit button. It also holds two lists: recyclerGateways inside
 * linearGateways, and recyclerView.
 */
package databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrezo.instashop.ui.custom_view.UiStatusView;

import toolbar.ToolbarBinding;

/** View binding of activity_charge (wallet charge). */
public final class ActivityChargeBinding {
    public final LinearLayout root;
    public final TextView btnSubmit;
    public final TextInputEditText edtAmount;
    public final ImageView imgReload;
    public final ToolbarBinding layoutToolbar;
    public final LinearLayout linearGateways;
    public final NestedScrollView nestedContent;
    /**
     * The two RecyclerViews share a type, so swapping recyclerGateways and recyclerView in a
     * constructor call compiles without error.
     */
    public final RecyclerView recyclerGateways;
    public final RecyclerView recyclerView;
    public final TextInputLayout tilAmount;
    /**
     * The four TextViews (txtBalance, txtDesc, txtMax, txtMin) also share a type and come in
     * alphabetical order in the constructor.
     */
    public final TextView txtBalance;
    public final TextView txtDesc;
    public final TextView txtMax;
    public final TextView txtMin;
    public final UiStatusView uiStatusView;

    public ActivityChargeBinding(LinearLayout root, TextView btnSubmit, TextInputEditText edtAmount,
            ImageView imgReload, ToolbarBinding layoutToolbar, LinearLayout linearGateways,
            NestedScrollView nestedContent, RecyclerView recyclerGateways, RecyclerView recyclerView,
            TextInputLayout tilAmount, TextView txtBalance, TextView txtDesc, TextView txtMax, TextView txtMin,
            UiStatusView uiStatusView) {
        this.root = root;
        this.btnSubmit = btnSubmit;
        this.edtAmount = edtAmount;
        this.imgReload = imgReload;
        this.layoutToolbar = layoutToolbar;
        this.linearGateways = linearGateways;
        this.nestedContent = nestedContent;
        this.recyclerGateways = recyclerGateways;
        this.recyclerView = recyclerView;
        this.tilAmount = tilAmount;
        this.txtBalance = txtBalance;
        this.txtDesc = txtDesc;
        this.txtMax = txtMax;
        this.txtMin = txtMin;
        this.uiStatusView = uiStatusView;
    }
}
