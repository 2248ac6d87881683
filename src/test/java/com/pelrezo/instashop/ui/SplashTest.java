/*
 * Drives the launcher SplashActivity against the HTTP server run by the Backend rule and checks
 * where it routes. With a saved user it goes to MainActivity carrying that user and the server's
 * settings. With a description setting it goes to FakeActivity, and with an update_version setting
 * it stops at the update dialog that the splash keeps in updateDialog. Each test first changes the
 * backend store or the saved session, then calls launch, and reads the outcome through startNext
 * or that dialog. One test stops the server to reach the try-again state and starts it again
 * before the retry.
 */
package com.pelrezo.instashop.ui;

import static com.pelrezo.instashop.AppTestSupport.idleUntil;
import static com.pelrezo.instashop.AppTestSupport.launch;
import static com.pelrezo.instashop.AppTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pelrezo.instashop.AppTestSupport.Backend;
import com.pelrezo.instashop.R;
import com.pelrezo.instashop.data.models.UserModel;
import com.pelrezo.instashop.ui.fake.FakeActivity;
import com.pelrezo.instashop.ui.main.MainActivity;
import com.pelrezo.instashop.ui.splash.SplashActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.session.UserManager;

/** J1 app start and routing, J19 description page: the launcher activity against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void launchKeepsTheUserAndSettingsAndOpensHome() {
        backend.logIn("sara@example.com", 0);
        SplashActivity splash = launch();
        MainActivity main = startNext(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        // The drawer's name comes from the user the backend holds for this login, so a wrong or
        // missing session would show a different text here.
        assertEquals("Test User", main.binding.layoutDrawer.txtName.getText().toString());
        assertEquals(backend.server.apiUrl().replace("/v6/", "/v2/"), main.getAppSettings().getApi_base_url());
    }

    @Test
    public void aSessionTheBackendDoesNotKnowIsCleared() {
        // A user with id 7 is saved locally without ever logging in through the Backend rule, so
        // the launch reply cannot accept its token; the splash must still reach MainActivity but
        // leave no one logged in.
        UserManager.Companion.getInstance(RuntimeEnvironment.getApplication())
                .saveUser(new UserModel(7, "Old", "User", "old@example.com", "0", "", "stale-token", ""));
        startNext(launch(), MainActivity.class);
        assertFalse(UserManager.Companion.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void aDescriptionOpensTheDescriptionPageWithClickableHashtags() {
        // With a description set, launch leads to FakeActivity instead of MainActivity, and the
        // text holds exactly one hashtag, so exactly one ClickableSpan is expected.
        backend.store.setSetting("description", "Grow your page #insta_growth today");
        FakeActivity page = startNext(launch(), FakeActivity.class);
        TextView text = (TextView) page.binding.third;
        assertEquals("Grow your page #insta_growth today", text.getText().toString());
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] tags = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, tags.length);
        // The span must cover only the tag, from the "#" to the end of the word, and stop before
        // the space and "today".
        assertEquals("#insta_growth", spanned.subSequence(spanned.getSpanStart(tags[0]), spanned.getSpanEnd(tags[0])).toString());
        // Clicking the span copies the tag, so the clipboard's first item must match the span's
        // text.
        tags[0].onClick(text);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#insta_growth", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aNewerVersionOffersAnUpdateAndLaterGoesHome() {
        // Without update_force the dialog keeps txtLater visible, and clicking it lets the splash
        // go on to MainActivity.
        backend.store.setSetting("update_version", 700);
        SplashActivity splash = launch();
        // updateDialog is null until the launch reply has been handled, so the condition checks
        // for null before asking whether it is showing.
        idleUntil(() -> splash.updateDialog != null && splash.updateDialog.isShowing());
        View later = splash.updateDialog.findViewById(R.id.txtLater);
        assertEquals(View.VISIBLE, later.getVisibility());
        later.performClick();
        startNext(splash, MainActivity.class);
    }

    @Test
    public void aForcedUpdateHidesLaterAndOnlyLeadsToTheStore() {
        backend.store.setSetting("update_version", 700);
        backend.store.setSetting("update_force", true);
        SplashActivity splash = launch();
        idleUntil(() -> splash.updateDialog != null && splash.updateDialog.isShowing());
        assertEquals(View.GONE, splash.updateDialog.findViewById(R.id.txtLater).getVisibility());
        splash.updateDialog.findViewById(R.id.txtUpdate).performClick();
        Intent store = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + splash.getPackageName(), store.getDataString());
        // Back closes the dialog, and with it the app.
        splash.updateDialog.cancel();
        idleUntil(splash::isFinishing);
        // getNextStartedActivity already took the store intent, so null here means nothing else
        // was started after the cancel, MainActivity included.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withTheBackendDownTryAgainResends() throws Exception {
        // With the server stopped, the launch request fails and txtTryAgain turns visible with the
        // try_again text. The server is started again before the click, so the resent request
        // reaches MainActivity.
        backend.server.stop();
        SplashActivity splash = launch();
        TextView tryAgain = (TextView) splash.binding.txtTryAgain;
        idleUntil(() -> tryAgain.getVisibility() == View.VISIBLE);
        assertEquals(splash.getString(R.string.try_again), tryAgain.getText().toString());
        backend.start();
        tryAgain.performClick();
        startNext(splash, MainActivity.class);
    }
}
