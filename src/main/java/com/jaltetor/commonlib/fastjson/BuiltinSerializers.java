/*
 * Builds one shared, prefilled SerializerMap that pairs value types with serializers, each wrapped
 * in its own DelegatingSerializer. The anonymous subclass's instance initializer runs after the
 * SerializerMap constructor, so frozen is still false while these registrations go in. Setting
 * frozen to true at the end makes every later register call on this map return its argument
 * without storing it. That keeps the table fixed even when getSerializer tries to cache lookups
 * into it.
 */
package com.jaltetor.commonlib.fastjson;

import java.util.Arrays;
import java.util.Map;

import com.jaltetor.commonlib.fastjson.serializer.SerializerMap;

import json.serializer.BooleanSerializer;
import json.serializer.ArraySerializer;
import json.serializer.DelegatingSerializer;
import json.serializer.IterableSerializer;
import json.serializer.BeanSerializer;
import json.serializer.ClassSerializer;
import json.serializer.NullSerializer;
import json.serializer.EnumSerializer;
import json.serializer.ToStringSerializer;
import json.serializer.MapSerializer;
import json.serializer.StringSerializer;
import json.serializer.NumberSerializer;

public class BuiltinSerializers {
    /**
     * Other classes reach these keys through findSerializer's walk: an ArrayList reaches the
     * Iterable entry through its interfaces, and a class with no listed ancestor falls back to the
     * Object entry.
     */
    public static final SerializerMap builtins = new SerializerMap() {
        {
            register(void.class, new DelegatingSerializer (new NullSerializer ()) );
            register(Object.class, new DelegatingSerializer (new BeanSerializer ()) );
            register(Class.class, new DelegatingSerializer (new ClassSerializer ()) );
            // One BooleanSerializer instance backs both boolean and Boolean, and NumberSerializer
            // and ToStringSerializer are shared the same way below.
            BooleanSerializer booleanCodec = new BooleanSerializer ();
            register(boolean.class, new DelegatingSerializer (booleanCodec));
            register(Boolean.class, new DelegatingSerializer (booleanCodec) );
            NumberSerializer numberCodec = new NumberSerializer ();
            register(Number.class, new DelegatingSerializer (numberCodec ));
            register(Integer.class, new DelegatingSerializer (numberCodec ));
            register(int.class, new DelegatingSerializer (numberCodec ));
            register(Long.class, new DelegatingSerializer (numberCodec ));
            register(long.class, new DelegatingSerializer (numberCodec ));
            register(Double.class, new DelegatingSerializer (numberCodec ));
            register(double.class, new DelegatingSerializer (numberCodec ));
            register(Float.class, new DelegatingSerializer (numberCodec ));
            register(float.class, new DelegatingSerializer (numberCodec ));
            register(String.class, new DelegatingSerializer (new StringSerializer () ));
            ToStringSerializer charCodec = new ToStringSerializer ();
            register(Character.class, new DelegatingSerializer (charCodec) );
            register(char.class, new DelegatingSerializer (charCodec) );
            register(Enum.class, new DelegatingSerializer (new EnumSerializer ()) );
            register(Iterable.class, new DelegatingSerializer (new IterableSerializer () ));
            register(Map.class, new DelegatingSerializer (new MapSerializer () ));
            // java.util.Arrays serves only as a key here, because findSerializer sends every array
            // class, such as int[] or String[], to this entry.
            register(Arrays.class, new DelegatingSerializer (new ArraySerializer () ));

            frozen = true;
        }
    };

    public static SerializerMap getBuiltins() {
        return builtins;
    }
}
