/*
 * A schema step that adds an extras BLOB column to transport_contexts. It replaces the
 * (backend_name, priority) index with a unique index that also covers extras.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.List;

public final class TransportContextMigration implements MigrationRunner.Migration {

    /**
     * A single shared instance; the class holds no state.
     */
    public static final TransportContextMigration INSTANCE = new TransportContextMigration();

    @Override
    public final void upgrade(SQLiteDatabase database) {
        // Reading the list makes sure MigrationRunner is initialized.
        List<MigrationRunner.Migration> migrations = MigrationRunner.migrations;
        database.execSQL("ALTER TABLE transport_contexts ADD COLUMN extras BLOB");
        // The new index is created before the old one is dropped. The statements run in order, and
        // an SQL failure throws out of upgrade.
        database.execSQL("CREATE UNIQUE INDEX contexts_backend_priority_extras on transport_contexts(backend_name, priority, extras)");
        database.execSQL("DROP INDEX contexts_backend_priority");
    }
}
