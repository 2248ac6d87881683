/*
 * Opens SupportActivity from the drawer over fourteen replies put in the backend store, and checks
 * how its adapter pages and sends. The first load gives at least ten items, with the newest,
 * "Answer 14", at position 0. Scrolling to the last loaded item must fetch the rest until all
 * fourteen are there, with "Answer 1" last. A sent message goes in at position 0 as TYPE_SENT, and
 * blank text sends nothing.
 */
package com.pelrezo.instashop.ui.support;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.pelrezo.instashop.AppTestSupport;
import com.pelrezo.instashop.AppTestSupport.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.support.MessageAdapter;

/** J16: the support chat from the drawer pages its messages and sends one. */
@RunWith(RobolectricTestRunner.class)
public class SupportActivityTest {
    @Rule
    public final Backend backend = new Backend().loggedIn("chat@example.com", 0);

    @Before
    public void fourteenAnswers() {
        // Replies numbered 1 to 14 in the order they are added, so the newest is "Answer 14", and
        // there are more than the ten items the tests wait for on the first load.
        for (int i = 1; i <= 14; i++) {
            backend.store.reply(backend.user.getId(), "Answer " + i);
        }
    }

    private SupportActivity start() {
        return AppTestSupport.fromDrawer(drawer -> drawer.dmvSupport, SupportActivity.class);
    }

    @Test
    public void scrollingToTheOldestLoadsTheNextPage() {
        SupportActivity activity = start();
        RecyclerView list = (RecyclerView) activity.binding.g;
        // At least ten rather than exactly ten, so the wait does not fix the size of the first
        // page.
        AppTestSupport.idleUntil(() -> activity.getAdapter().getItemCount() >= 10);
        assertEquals("Answer 14", activity.getAdapter().items.get(0).getText());
        assertEquals(View.VISIBLE, ((View) activity.binding.e).getVisibility());
        assertEquals(MessageAdapter.TYPE_RECEIVED, activity.getAdapter().getItemViewType(0));
        // Scrolling to the last loaded item must fetch the next page. The wait also needs
        // scrollListener.isLoading to be false, so the load has finished rather than merely
        // started.
        list.scrollToPosition(activity.getAdapter().getItemCount() - 1);
        AppTestSupport.idleUntil(() -> activity.getAdapter().getItemCount() == 14 && !activity.scrollListener.isLoading);
        // Position 13 is the last of fourteen, which must be the oldest reply.
        assertEquals("Answer 1", activity.getAdapter().items.get(13).getText());
    }

    @Test
    public void sentMessageShownFirstWithTheSendButtonBack() {
        SupportActivity activity = start();
        AppTestSupport.idleUntil(() -> activity.getAdapter().getItemCount() >= 10);
        EditText field = (EditText) activity.binding.b;
        field.setText("Where is my order?");
        ((View) activity.binding.c).performClick();
        // The new message must land at position 0, ahead of every reply.
        AppTestSupport.idleUntil(() -> "Where is my order?".equals(activity.getAdapter().items.get(0).getText()));
        assertEquals(MessageAdapter.TYPE_SENT, activity.getAdapter().getItemViewType(0));
        assertEquals("", field.getText().toString());
        assertEquals(View.VISIBLE, ((View) activity.binding.c).getVisibility());
        assertEquals(View.GONE, ((View) activity.binding.f).getVisibility());
    }

    @Test
    public void emptyMessageIsNotSent() {
        SupportActivity activity = start();
        AppTestSupport.idleUntil(() -> activity.getAdapter().getItemCount() >= 10);
        ((EditText) activity.binding.b).setText("   ");
        ((View) activity.binding.c).performClick();
        // This condition is already true, so the call is there for the idling idleUntil does, not
        // to wait for a state.
        AppTestSupport.idleUntil(() -> true);
        // The store is counted directly over pages 0 and 1: a total still at fourteen means the
        // three spaces never became a message.
        assertEquals(14, backend.store.messages(backend.user.getId(), backend.user.getToken(), 0).getAsJsonArray("list").size()
                + backend.store.messages(backend.user.getId(), backend.user.getToken(), 1).getAsJsonArray("list").size());
        assertEquals(View.VISIBLE, ((View) activity.binding.c).getVisibility());
    }
}
