package app.upload;

import android.database.sqlite.SQLiteDatabase;

/**
 * Binds one target to one event context. b expects the target to be an x3.q_2; c expects an
 * EventUploader.
 */
@SuppressWarnings("unused")
public final class ContextEventCheck implements y3.b_2.a_2, x3.q_2.a_2 {

    public final Object target;

    public final s3.i_2 eventContext;

    public ContextEventCheck(Object target, s3.i_2 eventContext) {
        this.target = target; this.eventContext = eventContext;
    }

    //===============================================================================================

    // Tells whether any event is stored for the context
    @Override
    public final Object b(Object obj) {
        x3.q_2 store = (x3.q_2) target;
        s3.i_2 context = eventContext;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        p3.b_2 encoding = x3.q_2.s;
        Long contextId = store.k(database, context);
        // An unknown context answers false without querying. LIMIT 1 stops at the first matching
        // event.
        return contextId == null ? Boolean.FALSE
                : (Boolean) x3.q_2.y(store.h()
                .rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{contextId.toString()}), x3.o_2.r);
    }

    @Override
    public final Object c() {
        // Reads the context's events from the uploader's event store.
        return ((EventUploader) target).eventStore.j(eventContext);
    }
}
