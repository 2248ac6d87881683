/*
 * Relays the outcome of an installation task: each result first posts a status event on the
 * client's event bus, then forwards to the task's optional callback if one is set.
 */
package com.lorredex.push;

public final class InstallationCallback implements Callback {

    public final AdpPushClient.InstallationTask registration;

    public InstallationCallback(AdpPushClient.InstallationTask registration) {
        this.registration = registration;
    }

    @Override
    public final void onSuccess(Object o) {
        registration.client.eventBus.post(ChabokCommunicateStatus.InstallationSuccessfullySent);

        if (registration.callback != null) {
            // Forwards the task's stored result, not the object o passed in.
            registration.callback.onSuccess(registration.result);
        }
    }

    @Override
    public final void onFailure(Throwable throwable) {
        registration.client.eventBus.post(ChabokCommunicateStatus.FailInstallationReq);

        if (registration.callback != null) {
            registration.callback.onFailure(throwable);
        }
    }
}
