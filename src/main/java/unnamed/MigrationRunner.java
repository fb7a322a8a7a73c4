/*
 * Holds the list of database upgrade steps, here a single one, each applied to an open
 * SQLiteDatabase.
 */
package unnamed;

import android.database.sqlite.SQLiteDatabase;

import java.util.Collections;
import java.util.List;

public final class MigrationRunner {
    public static final List<Migration> migrations = Collections.singletonList(TransportContextMigration.INSTANCE);

    public interface Migration {
        void upgrade(SQLiteDatabase database);
    }
}
