/*
 * Checks what creating the push library's content provider does at app start: the client takes the
 * application context, loads the production configuration and turns realtime and push
 * notifications on. It also checks that the installation this registers is stored on the REST
 * server with the device's FCM token, and with the new token after a refresh. Each test starts the
 * REST server and broker first; PushTestSupport.stop clears everything afterwards.
 */
package com.lorredex.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelrezo.instashop.MyApplication;

import stubs.fcm.FcmStandIn;

@RunWith(RobolectricTestRunner.class)
public class PushStartTest {
    private final PushTestSupport support = new PushTestSupport();

    @Before
    public void startStandIns() throws Exception {
        support.startStandIns();
    }

    @After
    public void stop() throws Exception {
        support.stop();
    }

    @Test
    public void appStartConfiguresProductionFromResourcesWithTheProvidersContext() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        // Robolectric built the application but created no content provider, so the client has no
        // context yet.
        assertNull(AdpPushClient.getContext());

        PushTestSupport.createContentProvider();

        // The context the provider hands over is the application object itself, not a wrapper of
        // it.
        assertSame(app, AdpPushClient.getContext());
        assertEquals("production", AdpPushClient.getConfig().getEnvironment());
        assertTrue(AdpPushClient.get().isEnabledRealtime());
        assertTrue(AdpPushClient.get().isEnabledPushNotification());
    }

    /** The installation is registered, its id stored, and it carries FCM's token for this device, the new one after a refresh. */
    @Test
    public void theInstallationIsRegisteredWithTheDevicesFcmToken() throws Exception {
        PushTestSupport.createContentProvider();

        // shouldBeSticky turning true is what this code waits on as the sign that registration
        // finished and the installation id is set.
        PushTestSupport.waitFor("a registered installation", () -> AdpPushClient.get().shouldBeSticky());
        String id = AdpPushClient.get().getInstallationId();
        assertNotNull(id);
        JsonObject stored = support.rest.installation(id);
        assertNotNull(stored);
        assertEquals("android", stored.get("deviceType").getAsString());
        assertEquals(AdpPushClient.get().getAppId(), stored.get("appId").getAsString());

        // The token reaches the installation asynchronously, so it is polled for, against the
        // token FcmStandIn gives by default.
        PushTestSupport.waitFor("the FCM token on the installation", () -> deviceToken(id).equals(FcmStandIn.DEFAULT_TOKEN));
        FcmStandIn.refreshToken("fcm-refreshed-token");
        // A refresh must be pushed to the same installation id, not produce a new installation.
        PushTestSupport.waitFor("the refreshed token on the installation", () -> deviceToken(id).equals("fcm-refreshed-token"));
    }

    /**
     * Returns an empty string when the stored installation has no deviceToken yet, so the waits
     * above can compare with equals before the token arrives.
     */
    private String deviceToken(String installationId) {
        JsonObject stored = support.rest.installation(installationId);
        return stored.has("deviceToken") ? stored.get("deviceToken").getAsString() : "";
    }
}
