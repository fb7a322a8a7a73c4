/*
 * Splits a database URL into its root (scheme and authority) and its path.
 */
package unnamed;

import java.net.URI;
import java.net.URISyntaxException;

public class Utilities {
    public static ParsedUrl parseUrl(String url) {
        try {
            URI uri = new URI(url);
            return new ParsedUrl(uri.getScheme() + "://" + uri.getRawAuthority(), new ParsedUrl.Path(uri.getPath()));
        } catch (URISyntaxException e) {
            // A syntax error becomes an unchecked DatabaseException that carries the URL.
            throw new DatabaseException("Invalid Firebase Database url specified: " + url, e);
        }
    }
}
