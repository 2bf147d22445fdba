/*
 * Has only the static createPathList, which wraps one path in a new growable list.
 */
package lists;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the path list the share dialog keeps per file format.
 */
public final class PathListFactory {

    private PathListFactory() {
    }

    /**
     * A mutable list holding the one path, so more paths of the same format can be added to it.
     */
    public static List<String> createPathList(String path) {
        // An ArrayList lets the caller append; a null path is stored as one null element.
        List<String> list = new ArrayList<>();
        list.add(path);
        return list;
    }
}
