/*
 * Builds an in-memory transport_contexts table in its old form, runs
 * TransportContextMigration.INSTANCE.upgrade on it, and checks the result: the table gains an
 * extras column, and its only index is a unique one over backend_name, priority and extras.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransportContextMigrationTest {

    @Test
    public void upgradeAddsExtrasAndReplacesTheIndexWithAUniqueOne() {
        // create(null) opens an in-memory database, so every run starts empty.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE transport_contexts (_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL, priority INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX contexts_backend_priority on transport_contexts(backend_name, priority)");

        TransportContextMigration.INSTANCE.upgrade(db);

        // An INTEGER PRIMARY KEY aliases the rowid and has no sqlite_master index, so a single
        // name shows that the old index was dropped.
        assertEquals("contexts_backend_priority_extras", DatabaseUtils.stringForQuery(db,
                "SELECT group_concat(name) FROM sqlite_master WHERE type = 'index'", null));
        String insert = "INSERT INTO transport_contexts (backend_name, priority, extras) VALUES (?, ?, ?)";
        db.execSQL(insert, new Object[]{"cct", 1, new byte[]{1}});
        // The same backend and priority with different extras is accepted, so extras is part of
        // the unique key.
        db.execSQL(insert, new Object[]{"cct", 1, new byte[]{2}});
        // Repeating all three values breaks the unique index.
        assertThrows(SQLiteConstraintException.class, () -> db.execSQL(insert, new Object[]{"cct", 1, new byte[]{1}}));
    }
}
