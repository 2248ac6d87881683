/*
 * Turns the rows of transport_contexts that have at least one event into TransportContext objects.
 * Kind 0 runs the query on a database and passes the cursor, with the shared ONE instance, to
 * EventStore.withCursor; kind 1 is that cursor reader, and every other kind only advances a cursor
 * and reports whether a row was there. The static instances ZERO to FOUR give one reusable object
 * per kind.
 */
package app.handlers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.firebase.FirebaseCommonRegistrar;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.util.PriorityMapping;

import billing.client.PurchaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Several small functions merged into one class; {@code kind} selects the body that {@link #apply} runs.
 */
public final class EventStoreFunction implements EventStore.Function, PurchaseHelper.Callback {

    public final static EventStoreFunction ZERO = new EventStoreFunction(0);
    public final static EventStoreFunction ONE = new EventStoreFunction(1);
    public final static EventStoreFunction TWO = new EventStoreFunction(2);
    public final static EventStoreFunction THREE = new EventStoreFunction(3);
    public final static EventStoreFunction FOUR = new EventStoreFunction(4);
    public final int kind;

    public EventStoreFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 0:
                SQLiteDatabase database = (SQLiteDatabase) obj;
                // The join with events plus distinct keeps one row per context even when it has
                // many events; the column order here fixes the indexes that kind 1 reads.
                return (List) EventStore.withCursor(database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), ONE);
            case 1:
                Cursor cursor = (Cursor) obj;
                ArrayList arrayList = new ArrayList();
                while (cursor.moveToNext()) {
                    TransportContext.Builder builder = TransportContext.builder();
                    // Column 0 (_id) is selected but not read; the name, priority and extras come
                    // from columns 1, 2 and 3.
                    builder.setBackendName(cursor.getString(1));
                    Priority priority = PriorityMapping.valueOf(cursor.getInt(2));
                    TransportContext.Builder implBuilder = builder;
                    implBuilder.setPriority(priority);
                    String extras = cursor.getString(3);
                    // Extras are stored as Base64 text and decoded with default flags; a null
                    // column stays null instead of becoming an empty array.
                    implBuilder.setExtras(extras == null ? null : Base64.decode(extras, 0));
                    arrayList.add(implBuilder.build());
                }
                return arrayList;
            default:
                return Boolean.valueOf(((Cursor) obj).moveToNext());
        }
    }

    @Override
    public final void onComplete() {
    }

}
