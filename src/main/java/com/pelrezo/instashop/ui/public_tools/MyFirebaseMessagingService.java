/*
 * Handles incoming push messages and token refreshes. A message the push library recognises is
 * passed to that library whole. Other messages are routed by their "type" key: "one_user" shows a
 * notification only when a user is logged in and the message's "user_id" matches theirs,
 * "all_user" shows one to anyone, and any other type is dropped. A new token is given to the push
 * library and, for a logged-in user, sent to the API together with the user's id and token.
 */
package com.pelrezo.instashop.ui.public_tools;

import android.util.Log;

import androidx.collection.SimpleArrayMap;

import api.ApiRequestBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.lorredex.push.ChabokFirebaseMessaging;

import app.feature.NotificationHelper;

import kotlin.jvm.internal.Intrinsics;

import app.session.UserManager;

import com.pelrezo.instashop.data.remote.ApiService;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class MyFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Both helpers are built on first use; the user manager is fetched through its companion with
     * this service as context.
     */
    public final Lazy notifier = LazyKt.lazy(() -> new NotificationHelper());
    public final Lazy user = LazyKt.lazy(() -> (UserManager) UserManager.Companion.getInstance(MyFirebaseMessagingService.this));

    public final UserManager getUser() {
        return (UserManager) this.user.getValue();
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {
        Intrinsics.checkNotNullParameter(message, "p0");
        // Only one FirebaseMessagingService receives FCM: the push library's own messages go to it.
        if (ChabokFirebaseMessaging.isChabokPushNotification(message.getData())) {
            ChabokFirebaseMessaging.onMessageReceived(message, this);
            return;
        }
        super.onMessageReceived(message);
        Log.i("MyFirebaseMessagingTAG", "onMessageReceived: ");
        // A message with no "type" key gives null, which matches neither branch, so nothing is
        // shown.
        String type = (String) ((SimpleArrayMap) message.getData()).getOrDefault("type", null);
        // Missing "title", "message", "intent_type" or "data" keys reach showNotification as the
        // text "null", because String.valueOf turns a null object into that word.
        if (Intrinsics.areEqual(type, "one_user")) {
            if (getUser().isLoggedIn()) {
                String userId = (String) ((SimpleArrayMap) message.getData()).getOrDefault("user_id", null);
                // The stored id is a long, so it is turned into text before the compare. For user
                // 42 the message must carry exactly "42", and a missing user_id never matches.
                if (Intrinsics.areEqual(String.valueOf(getUser().getUserId()), userId)) {
                    ((NotificationHelper) this.notifier.getValue()).showNotification(this, String.valueOf(((SimpleArrayMap) message.getData()).getOrDefault("title", null)), String.valueOf(((SimpleArrayMap) message.getData()).getOrDefault("message", null)), String.valueOf(((SimpleArrayMap) message.getData()).getOrDefault("intent_type", null)), String.valueOf(((SimpleArrayMap) message.getData()).getOrDefault("data", null)));
                }
            }
        } else if (Intrinsics.areEqual(type, "all_user")) {
            ((NotificationHelper) this.notifier.getValue()).showNotification(this, String.valueOf(((SimpleArrayMap) message.getData()).getOrDefault("title", null)), String.valueOf(((SimpleArrayMap) message.getData()).getOrDefault("message", null)), String.valueOf(((SimpleArrayMap) message.getData()).getOrDefault("intent_type", null)), String.valueOf(((SimpleArrayMap) message.getData()).getOrDefault("data", null)));
        }
    }

    @Override
    public final void onNewToken(String s) {
        // The push library is told of the token before the server update, so it gets the token
        // even if the update fails.
        try {
            Intrinsics.checkNotNullParameter(s, "p0");
            super.onNewToken(s);
            ChabokFirebaseMessaging.refreshToken(s, this);
            if (getUser().isLoggedIn()) {
                ApiService client = ApiRequestBuilder.INSTANCE.getService(false);
                long userId = getUser().getUserId();
                UserManager user = getUser();
                // The token argument checks the login again and falls back to empty text.
                client.updateFcmToken("1", userId, user.isLoggedIn() ? user.getCurrentUser().getToken() : "", s).execute();
            }
        } catch (Throwable th) {
            // sneakyThrow itself throws, so this throw is never reached; the failure leaves
            // onNewToken with its original type instead of a wrapper.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any failure, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
