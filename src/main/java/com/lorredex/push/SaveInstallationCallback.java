/*
 * Completes one device-installation save. Each outcome updates the registering flags on the shared
 * client, notifies the request's register callback at most once, posts status events, and counts
 * down a latch that another thread waits on. Success also resets the retry counter, may fetch a
 * deferred deep link for a new install, records the installation in shared preferences and starts
 * or restarts the push service; failure schedules a backoff retry instead. Both paths count down
 * the latch as their last step, so a waiter sees the finished state.
 */
package com.lorredex.push;

import java.util.Locale;
import java.util.concurrent.CountDownLatch;

import app.push.internal.Logger;

public final class SaveInstallationCallback implements Callback {

    public final AdpPushClient.RegistrationTask registration;
    /**
     * Counted down as the final step of both onSuccess and onFailure.
     */
    public final CountDownLatch _installationLatch;

    public SaveInstallationCallback(AdpPushClient.RegistrationTask registration, CountDownLatch _installationLatch) {
        this.registration = registration;
        this._installationLatch = _installationLatch;
    }

    @Override
    public final void onSuccess(Object o) {
        Logger.debug(AdpPushClient.TAG, "installation.save().onSuccess()");
        Logger.debug(AdpPushClient.TAG,
                String.format(Locale.getDefault(), "installation onSuccess called in `%s` Thread (%d)",
                        Thread.currentThread().getName(), Thread.currentThread().getId()));
        registration.client.registering = false;
        registration.client.registeredOnce = true;
        // Resets the static retry counter that all registrations share.
        AdpPushClient.installationRetries = 0;
        Logger.info("AdpPushLibrary", "Device saved: " + registration.device.installationId);
        registration.client.eventBus.post(AppState.REGISTERED);
        if (registration.request.registerCallback != null) {
            registration.request.registerCallback.onSuccess(registration.request.userId.decode());
            // Cleared after the call so a later outcome for the same request does not notify it
            // again.
            registration.request.registerCallback = null;
        }
        // The deferred deep link is requested only for a new install, and only when a deep-link or
        // deferred-data listener is registered.
        if (registration.client.isNewInstall) {
            if (registration.client.onDeeplinkResponseListener != null
                    || registration.client.deferredDataListener != null) {
                registration.client.getDeferredDeepLink();
            }
        }
        registration.client._isLoggedInNow = false;
        registration.client.isNewInstall = false;
        registration.client.userHash = "";
        registration.client.isLaunched = false;
        // apply writes asynchronously, so the flag may not be on disk yet when the latch is
        // released.
        registration.client.getSharedPreferences()
                .edit()
                .putBoolean("chabokInstallation", true)
                .apply();
        // A restarting registration marks subscriptions dirty before sending RESTART; otherwise
        // the service just gets START.
        if (registration.restart) {
            AdpPushClient.get().makeSubsDirty();
            PushService.sendAction(registration.client.getApplicationContext(), "RESTART");
        } else {
            PushService.sendAction(registration.client.getApplicationContext(), "START");
        }
        Logger.debug(AdpPushClient.TAG, "_installationLatch countdown");
        _installationLatch.countDown();
    }

    @Override
    public final void onFailure(Throwable t) {
        Logger.debug(AdpPushClient.TAG, "installation.save().onError()");
        Logger.debug(AdpPushClient.TAG,
                String.format(Locale.getDefault(), "installation onError called in `%s` Thread (%d)",
                        Thread.currentThread().getName(), Thread.currentThread().getId()));
        registration.client.registering = false;
        // Unlike success, the retry counter is left as is, and a retry is scheduled after the
        // failure events are posted.
        registration.client.registeredOnce = false;
        if (registration.request.registerCallback != null) {
            registration.request.registerCallback.onFailure(t);
            registration.request.registerCallback = null;
        }
        Logger.error(AdpPushClient.TAG, "Cannot save device, Reason: " + t, t);
        registration.client.eventBus.post(ConnectionStatus.DISCONNECTED);
        registration.client.eventBus.post(ChabokCommunicateStatus.FailInstallationReq);
        registration.client.retryRegistrationBackoff();
        Logger.debug(AdpPushClient.TAG, "_installationLatch countdown");
        _installationLatch.countDown();
    }
}
