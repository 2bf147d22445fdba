/*
 * A chain of identity sets, one per nesting level. add records only in this level, while contains
 * also searches every ancestor, so an object counts as repeated anywhere up the chain. Identity
 * decides membership, not equals.
 */
package serialization;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * The objects on the current path (by identity): this level's plus its parent's.
 */
public class ReferenceSet {
    private final ReferenceSet parent;
    private final Set<Object> own = Collections.newSetFromMap(new IdentityHashMap<>());

    public ReferenceSet(ReferenceSet parent) {
        this.parent = parent;
    }

    public boolean add(Object o) {
        return own.add(o);
    }

    public boolean contains(Object o) {
        return own.contains(o) || (parent != null && parent.contains(o));
    }

    public ReferenceSet getParent() {
        return parent;
    }
}
