package app.handlers;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class AddPayloadEncodingMigration implements Migrations.Migration {

    public static final AddPayloadEncodingMigration INSTANCE = new AddPayloadEncodingMigration();

    @Override
    public final void upgrade(SQLiteDatabase database) {
        // Reading the list makes sure the migration registry is initialized.
        List<Migrations.Migration> migrations = Migrations.ALL;
        // Existing rows get NULL payload_encoding.
        database.execSQL("ALTER TABLE events ADD COLUMN payload_encoding TEXT");
    }
}
