/*
 * Stands in for Firebase Cloud Messaging, which cannot be had here (no Google project, no network):
 * a Robolectric shadow of FirebaseMessaging that hands out this device's FCM token (or fails, as
 * FCM does when it has none) and takes topic subscriptions, and the sending side of FCM, which
 * hands data messages and new tokens to the app's FirebaseMessagingService (the service the
 * manifest registers for com.google.firebase.MESSAGING_EVENT), and takes a server's pushes to a
 * token (push; the backend stand-in's fcm hook). src/test/resources/robolectric.properties names
 * it as a shadow for every test.
 */
package stubs.fcm;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.ShadowConstants;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@Implements(value = FirebaseMessaging.class, isInAndroidSdk = false)
public class FcmStandIn {
    public static final String DEFAULT_TOKEN = "fcm-stand-in-token";

    /** Topics this device subscribed to in the running test. */
    public static final List<String> topics = new ArrayList<>();
    private static String token;
    private static FirebaseMessaging instance;
    private static Application app;

    /** Each test runs on a new Application: the stand-in starts afresh for it (token, topics). */
    private static void forThisTest() {
        if (app != RuntimeEnvironment.getApplication()) {
            app = RuntimeEnvironment.getApplication();
            token = DEFAULT_TOKEN;
            topics.clear();
            instance = null;
        }
    }

    /** The token FCM gives this device; null when FCM has none (getToken then fails). */
    public static void setToken(String newToken) {
        forThisTest();
        token = newToken;
    }

    /**
     * This works with no FirebaseApp set up, unlike FirebaseMessaging.getInstance, which fails
     * when the default FirebaseApp has not been initialized.
     */
    @Implementation
    protected static FirebaseMessaging getInstance() {
        forThisTest();
        if (instance == null) {
            try {
                // FirebaseMessaging is built by Firebase's component runtime from a Google project's
                // settings; the stand-in has neither, so it allocates a bare instance whose public
                // calls this shadow answers.
                Field field = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
                field.setAccessible(true);
                instance = (FirebaseMessaging) ((sun.misc.Unsafe) field.get(null)).allocateInstance(FirebaseMessaging.class);
                // No constructor ran, so tie the instance to this shadow by hand.
                Field shadow = FirebaseMessaging.class.getDeclaredField(ShadowConstants.CLASS_HANDLER_DATA_FIELD_NAME);
                shadow.setAccessible(true);
                shadow.set(instance, new FcmStandIn());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    @Implementation
    protected Task<String> getToken() {
        forThisTest();
        return token != null ? Tasks.forResult(token) : Tasks.forException(new IOException("SERVICE_NOT_AVAILABLE"));
    }

    /**
     * Any topic name is taken, repeats included, and nothing leaves the device; FCM rejects topic
     * names outside its allowed characters and length.
     */
    @Implementation
    protected Task<Void> subscribeToTopic(String topic) {
        forThisTest();
        topics.add(topic);
        return Tasks.forResult(null);
    }

    /** Delivers a data message to the app as FCM does. */
    public static void send(Map<String, String> data) {
        Bundle bundle = new Bundle();
        bundle.putString("from", "stand-in");
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        // onMessageReceived runs here on the caller's thread, on a service object built for this
        // one message; FCM calls it on a background thread of the running service.
        service().onMessageReceived(new RemoteMessage(bundle));
    }

    /**
     * FCM's sending side, as a server calls it from any thread: the data message reaches this
     * device later, on its main thread, when the token is this device's; otherwise it is dropped.
     */
    public static void push(String toToken, Map<String, String> data) {
        new Handler(Looper.getMainLooper()).post(() -> {
            forThisTest();
            if (toToken.equals(token)) {
                send(data);
            }
        });
    }

    /** FCM gave this device a new token. */
    public static void refreshToken(String newToken) {
        setToken(newToken);
        service().onNewToken(newToken);
    }

    @SuppressWarnings("unchecked")
    private static FirebaseMessagingService service() {
        Intent intent = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentServices(intent, 0);
        if (found.isEmpty()) {
            throw new IllegalStateException("no service receives com.google.firebase.MESSAGING_EVENT");
        }
        try {
            Class<? extends FirebaseMessagingService> cls = (Class<? extends FirebaseMessagingService>)
                    Class.forName(found.get(0).serviceInfo.name);
            return Robolectric.buildService(cls, intent).create().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
