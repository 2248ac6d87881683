package app.handlers;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class AddExtrasMigration implements Migrations.Migration {

    public static final AddExtrasMigration INSTANCE = new AddExtrasMigration();

    @Override
    public final void upgrade(SQLiteDatabase database) {
        // Reading the list makes sure the migration registry is initialized.
        List<Migrations.Migration> migrations = Migrations.ALL;
        database.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB");
        // The new unique index is built before the old one is dropped. Existing rows get NULL
        // extras, which SQLite treats as distinct in a unique index.
        database.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)");
        database.execSQL("DROP INDEX contexts_backend_priority");
    }
}
