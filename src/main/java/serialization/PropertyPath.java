/*
 * A stack of names, pushed when a property is entered and popped when it is left; toString joins
 * the names with dots inside brackets.
 */
package serialization;

import java.util.ArrayList;
import java.util.List;

/**
 * The property names from the root to the value being written, e.g. [ items.name ].
 */
public class PropertyPath {
    private final List<String> names = new ArrayList<>();

    public PropertyPath push(String name) {
        names.add(name);
        return this;
    }

    public String pop() {
        // Popping an empty path returns null instead of throwing, and an empty path prints as "[
        // ]".
        return names.isEmpty() ? null : names.remove(names.size() - 1);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[ ");
        for (int i = 0; i < names.size(); i++) {
            sb.append(i == 0 ? "" : ".").append(names.get(i));
        }
        return sb.append(" ]").toString();
    }
}
