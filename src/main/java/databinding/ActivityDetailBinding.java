/*
 * Holds the service detail screen's views, including its order form, and builds itself from an
 * inflated layout. inflate creates activity_detail with no parent and hands the root to bind. bind
 * finds the toolbar and scrollView under the root, then finds every form view under scrollView
 * through find, and passes them to the constructor in its alphabetical parameter order. Any failed
 * lookup stops bind at once with a NullPointerException that names the missing id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.pelrezo.instashop.R;

import toolbar.ToolbarBinding;

/** View binding of activity_detail (service detail and order form). */
public final class ActivityDetailBinding {
    public final LinearLayout root;
    public final MaterialButton btnCheckOffCode;
    public final MaterialButton btnSubmit;
    public final CheckBox checkPrivacy;
    public final TextInputEditText edtCount;
    public final TextInputEditText edtCustomComment;
    public final TextInputEditText edtLink;
    public final TextInputEditText edtOffCode;
    /**
     * Kept as a plain View; bind does not cast it, so a view of any type with this id is accepted.
     */
    public final View focusHolder;
    public final ToolbarBinding layoutToolbar;
    public final LinearLayout linearOffCode;
    public final ProgressBar progressCheckOffCode;
    public final ProgressBar progressSubmit;
    public final NestedScrollView scrollView;
    public final TextInputLayout tilCount;
    public final TextInputLayout tilCustomComment;
    public final TextInputLayout tilLink;
    public final TextView txtDesc;
    public final TextView txtHaveOffCode;
    public final TextView txtMax;
    public final TextView txtMin;
    public final TextView txtPrice;
    public final TextView txtPrivacy;
    public final TextView txtTitle;
    public final TextView txtTotalPrice;

    /**
     * Parameters run alphabetically by field, with root first; many share a type, so a misplaced
     * argument in bind compiles and only shows at run time.
     */
    public ActivityDetailBinding(LinearLayout root, MaterialButton btnCheckOffCode, MaterialButton btnSubmit,
            CheckBox checkPrivacy, TextInputEditText edtCount, TextInputEditText edtCustomComment,
            TextInputEditText edtLink, TextInputEditText edtOffCode, View focusHolder, ToolbarBinding layoutToolbar,
            LinearLayout linearOffCode, ProgressBar progressCheckOffCode, ProgressBar progressSubmit,
            NestedScrollView scrollView, TextInputLayout tilCount, TextInputLayout tilCustomComment,
            TextInputLayout tilLink, TextView txtDesc, TextView txtHaveOffCode, TextView txtMax, TextView txtMin,
            TextView txtPrice, TextView txtPrivacy, TextView txtTitle, TextView txtTotalPrice) {
        this.root = root;
        this.btnCheckOffCode = btnCheckOffCode;
        this.btnSubmit = btnSubmit;
        this.checkPrivacy = checkPrivacy;
        this.edtCount = edtCount;
        this.edtCustomComment = edtCustomComment;
        this.edtLink = edtLink;
        this.edtOffCode = edtOffCode;
        this.focusHolder = focusHolder;
        this.layoutToolbar = layoutToolbar;
        this.linearOffCode = linearOffCode;
        this.progressCheckOffCode = progressCheckOffCode;
        this.progressSubmit = progressSubmit;
        this.scrollView = scrollView;
        this.tilCount = tilCount;
        this.tilCustomComment = tilCustomComment;
        this.tilLink = tilLink;
        this.txtDesc = txtDesc;
        this.txtHaveOffCode = txtHaveOffCode;
        this.txtMax = txtMax;
        this.txtMin = txtMin;
        this.txtPrice = txtPrice;
        this.txtPrivacy = txtPrivacy;
        this.txtTitle = txtTitle;
        this.txtTotalPrice = txtTotalPrice;
    }

    public static ActivityDetailBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the layout attributes on the XML root are not applied; attaching
        // the root is left to the caller.
        return bind(inflater.inflate(R.layout.activity_detail, null, false));
    }

    /**
     * Binds an inflated activity_detail; a missing view throws with its resource name. The form's
     * views are looked up inside scrollView, so the toolbar's own txtTitle is not taken for the
     * service title.
     */
    public static ActivityDetailBinding bind(View view) {
        // layoutToolbar and scrollView are searched from the root, so a failure here throws before
        // any form view is looked up.
        View layoutToolbar = find(view, R.id.layoutToolbar);
        // The cast requires scrollView to be a NestedScrollView; any other type throws
        // ClassCastException here.
        NestedScrollView scrollView = (NestedScrollView) find(view, R.id.scrollView);
        // Java evaluates the arguments left to right, so the root cast comes first and the
        // exception names the first form view that is missing in this order.
        return new ActivityDetailBinding((LinearLayout) view,
                (MaterialButton) find(scrollView, R.id.btnCheckOffCode),
                (MaterialButton) find(scrollView, R.id.btnSubmit),
                (CheckBox) find(scrollView, R.id.checkPrivacy),
                (TextInputEditText) find(scrollView, R.id.edtCount),
                (TextInputEditText) find(scrollView, R.id.edtCustomComment),
                (TextInputEditText) find(scrollView, R.id.edtLink),
                (TextInputEditText) find(scrollView, R.id.edtOffCode),
                find(scrollView, R.id.focusHolder),
                ToolbarBinding.bind(layoutToolbar),
                (LinearLayout) find(scrollView, R.id.linearOffCode),
                (ProgressBar) find(scrollView, R.id.progressCheckOffCode),
                (ProgressBar) find(scrollView, R.id.progressSubmit),
                scrollView,
                (TextInputLayout) find(scrollView, R.id.tilCount),
                (TextInputLayout) find(scrollView, R.id.tilCustomComment),
                (TextInputLayout) find(scrollView, R.id.tilLink),
                (TextView) find(scrollView, R.id.txtDesc),
                (TextView) find(scrollView, R.id.txtHaveOffCode),
                (TextView) find(scrollView, R.id.txtMax),
                (TextView) find(scrollView, R.id.txtMin),
                (TextView) find(scrollView, R.id.txtPrice),
                (TextView) find(scrollView, R.id.txtPrivacy),
                (TextView) find(scrollView, R.id.txtTitle),
                (TextView) find(scrollView, R.id.txtTotalPrice));
    }

    /**
     * Returns the view with this id found under parent, or throws NullPointerException with the
     * id's resource name; getResourceName itself throws if the resources do not know the id.
     */
    private static View find(View parent, int id) {
        View view = ViewBindings.findChildViewById(parent, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(parent.getResources().getResourceName(id)));
        }
        return view;
    }
}
