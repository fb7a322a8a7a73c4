/*
 * Caches databases by root url, so every lookup of the same root returns one shared
 * FirebaseDatabase.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives one FirebaseDatabase per database root.
 */
public class FirebaseDatabaseComponent {
    public final Map<String, FirebaseDatabase> databases = new HashMap<>();

    /**
     * The method is synchronized, so two threads asking for a new root cannot create two
     * instances.
     */
    public synchronized FirebaseDatabase get(String repoInfo) {
        FirebaseDatabase database = databases.get(repoInfo);
        if (database == null) {
            database = new FirebaseDatabase(repoInfo);
            databases.put(repoInfo, database);
        }
        return database;
    }
}
