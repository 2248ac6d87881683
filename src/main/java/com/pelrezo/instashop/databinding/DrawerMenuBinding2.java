/*
 * Holds the home drawer's views: thirteen DrawerMenuView rows, one per menu entry, plus the
 * profile image and the name, email and new-message-count texts. Every field is final and set once
 * by the constructor, which takes the views in alphabetical field order. It finds no views itself,
 * so the caller must already have looked each one up. ActivityMainBinding carries an instance as
 * layoutDrawer.
 */
package com.pelrezo.instashop.databinding;

import android.widget.ImageView;
import android.widget.TextView;

import com.pelrezo.instashop.ui.custom_view.DrawerMenuView;

/** View binding of view_drawer (the home screen's drawer, included as layoutDrawer). */
public final class DrawerMenuBinding2 {
    /**
     * The dmv rows are passed by position and all share one type, so two swapped rows in a
     * constructor call still compile and only show up on screen.
     */
    public final DrawerMenuView dmvAboutUs;
    public final DrawerMenuView dmvApi;
    public final DrawerMenuView dmvCharge;
    public final DrawerMenuView dmvFaq;
    public final DrawerMenuView dmvLogout;
    public final DrawerMenuView dmvNotificationTest;
    public final DrawerMenuView dmvOrders;
    public final DrawerMenuView dmvPays;
    public final DrawerMenuView dmvPrivacy;
    public final DrawerMenuView dmvReview;
    public final DrawerMenuView dmvSupport;
    public final DrawerMenuView dmvTelegramChannel;
    public final DrawerMenuView dmvTelegramSupport;
    public final ImageView imgProfile;
    public final TextView txtEmail;
    public final TextView txtName;
    /**
     * Plain text view for the new-message count; nothing here formats or limits the number shown.
     */
    public final TextView txtNewMessageCount;

    public DrawerMenuBinding2(DrawerMenuView dmvAboutUs, DrawerMenuView dmvApi, DrawerMenuView dmvCharge,
            DrawerMenuView dmvFaq, DrawerMenuView dmvLogout, DrawerMenuView dmvNotificationTest,
            DrawerMenuView dmvOrders, DrawerMenuView dmvPays, DrawerMenuView dmvPrivacy,
            DrawerMenuView dmvReview, DrawerMenuView dmvSupport, DrawerMenuView dmvTelegramChannel,
            DrawerMenuView dmvTelegramSupport, ImageView imgProfile, TextView txtEmail, TextView txtName,
            TextView txtNewMessageCount) {
        this.dmvAboutUs = dmvAboutUs;
        this.dmvApi = dmvApi;
        this.dmvCharge = dmvCharge;
        this.dmvFaq = dmvFaq;
        this.dmvLogout = dmvLogout;
        this.dmvNotificationTest = dmvNotificationTest;
        this.dmvOrders = dmvOrders;
        this.dmvPays = dmvPays;
        this.dmvPrivacy = dmvPrivacy;
        this.dmvReview = dmvReview;
        this.dmvSupport = dmvSupport;
        this.dmvTelegramChannel = dmvTelegramChannel;
        this.dmvTelegramSupport = dmvTelegramSupport;
        this.imgProfile = imgProfile;
        this.txtEmail = txtEmail;
        this.txtName = txtName;
        this.txtNewMessageCount = txtNewMessageCount;
    }
}
