/*
 * Holds one payment row's views as final fields, set once by the constructor: the operator image,
 * an inner parent layout, and texts for amount, creation time, description, reference id and type.
 * The caller supplies every view.
 */
package com.pelrezo.instashop.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

/** View binding of item_pay (one row of the payments history). */
public final class ItemPayBinding {
    public final CardView root;
    public final ImageView imgOperator;
    public final LinearLayout linearParent;
    public final TextView txtAmount;
    public final TextView txtCreated;
    public final TextView txtDesc;
    public final TextView txtRefId;
    public final TextView txtType;

    /**
     * The five texts share the type TextView, so swapped arguments compile without error.
     */
    public ItemPayBinding(CardView root, ImageView imgOperator, LinearLayout linearParent, TextView txtAmount,
            TextView txtCreated, TextView txtDesc, TextView txtRefId, TextView txtType) {
        this.root = root;
        this.imgOperator = imgOperator;
        this.linearParent = linearParent;
        this.txtAmount = txtAmount;
        this.txtCreated = txtCreated;
        this.txtDesc = txtDesc;
        this.txtRefId = txtRefId;
        this.txtType = txtType;
    }
}
