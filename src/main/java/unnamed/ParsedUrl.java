/*
 * Pairs the root text with a Path whose constructor drops empty pieces. So "/a//b/" keeps the
 * segments a and b, size is 2, and toString gives "/a/b". An empty or "/" path gives size 0 and
 * "/".
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A database url split into its root (scheme://host[:port]) and the path below it.
 */
public class ParsedUrl {
    public final String repoInfo;
    public final Path path;

    public ParsedUrl(String repoInfo, Path path) {
        this.repoInfo = repoInfo;
        this.path = path;
    }

    public static class Path {
        private final List<String> segments = new ArrayList<>();
        public final int size;

        public Path(String path) {
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
            size = segments.size();
        }

        @Override
        public String toString() {
            return "/" + TextUtils.join("/", segments);
        }
    }
}
