package unnamed;

/**
 * The realtime database at one root url.
 */
public class FirebaseDatabase {
    public final String repoInfo;
    public final Object lock = new Object();

    public FirebaseDatabase(String repoInfo) {
        this.repoInfo = repoInfo;
    }
}
