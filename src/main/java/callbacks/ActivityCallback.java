/*
 * Routes a hashtag click to one action chosen by kind, and casts target to that action's type only
 * when the click happens.
 */
package callbacks;

import com.pelrezo.instashop.ui.fake.FakeActivity;

import app.feature.TextBinder;
import hashtag.HashTagHighlighter;

/**
 * Callbacks of several screens; kind selects the one run on target: 2 a hashtag tapped on the
 * description page (copied, with its #, to paste elsewhere).
 */
public final class ActivityCallback implements HashTagHighlighter.OnHashTagClickListener {
    public final Object target;
    public final int kind;

    public ActivityCallback(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onHashTagClicked(String hashTag) {
        // Every kind except 2 ignores the click. For kind 2, target must be a FakeActivity, or the
        // cast throws ClassCastException.
        switch (kind) {
            case 2:
                TextBinder.copyText((FakeActivity) target, "#" + hashTag);
                return;
        }
    }
}
