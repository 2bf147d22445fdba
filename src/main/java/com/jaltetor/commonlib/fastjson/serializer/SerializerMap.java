/*
 * Maps classes to serializers and answers a lookup by climbing a class's interfaces and
 * superclasses, falling back to an optional parent map. getSerializer is the entry point and hands
 * findSerializer a fresh ResolveState. Results found elsewhere are written back under the concrete
 * class through register, which does nothing once frozen is set.
 */
package com.jaltetor.commonlib.fastjson.serializer;

import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

public class SerializerMap extends ConcurrentHashMap<Class, Serializer> {
    protected boolean frozen = false;
    private SerializerMap parent;

    public SerializerMap(){};

    public SerializerMap(SerializerMap parent) {
        this.parent = parent;
    }

    /**
     * Searches depth first. An exact key wins, and any array class maps to the Arrays entry.
     * Otherwise each interface is tried in declaration order before the superclass, and a null
     * class ends a branch with null, whether it comes past Object or from an interface's
     * superclass.
     */
    private Serializer findSerializer(Class clz, Class original, ResolveState resolveState) {
        if (clz == null) {
            return null;
        }

        if (containsKey(clz)) {
            if (clz != original) {
                resolveState.setResolved(false);
            }

            return get(clz);
        } else if (clz.isArray()) {
            resolveState.setResolved(false);
            return get(Arrays.class);
        } else {
            Class[] interfaces = clz.getInterfaces();
            for (Class intf:interfaces) {
                Serializer serializer = findSerializer(intf, original, resolveState);
                if (serializer != null) {
                    return serializer;
                }
            }
            return findSerializer(clz.getSuperclass(), original, resolveState);
        }
    }
    public Serializer register(Class c, Serializer serializer) {
        if (!frozen) {
            put(c, serializer);
        }
        return serializer;
    }

    public Serializer getSerializer(Object object) {
        ResolveState resolveState = new ResolveState();
        // A null object is looked up under void.class.
        Class cl = object == null ? void.class : object.getClass();
        Serializer serializer = findSerializer(cl, cl, resolveState);
        if (serializer == null && parent != null) {
            serializer = parent.getSerializer(object);
            if (serializer != null) {
                register(object == null ? void.class : object.getClass(), serializer);
            }
        }
        if (!resolveState.isResolved()) {
            register(cl, serializer);
        }
        return serializer;
    }

    public class ResolveState {
        public boolean resolved;

        public void setResolved(boolean resolved) {
            this.resolved = resolved;
        }

        public boolean isResolved() {
            return resolved;
        }
    }

}
