package com.jaltetor.commonlib.fastjson;

import java.util.Arrays;
import java.util.Map;

import com.jaltetor.commonlib.fastjson.serializer.SerializerMap;

import typecodec.FileDeleter;
import typecodec.ContactAppLauncher;
import typecodec.CodecSerializer;
import typecodec.ListUtils;
import typecodec.GenericObjectCodec;
import typecodec.PermissionArrays;
import typecodec.PermissionBuilder;
import typecodec.PermissionRequester;
import typecodec.RemoteBeanConverter;
import typecodec.SilentPermissionRequest;
import typecodec.StringCodec;
import typecodec.NumberCodec;

public class BuiltinSerializers {
    public static final SerializerMap builtins = new SerializerMap() {
        {
            register(void.class, new CodecSerializer (new PermissionBuilder ()) );
            register(Object.class, new CodecSerializer (new GenericObjectCodec ()) );
            register(Class.class, new CodecSerializer (new PermissionArrays ()) );
            FileDeleter booleanCodec = new FileDeleter ();
            register(boolean.class, new CodecSerializer (booleanCodec));
            register(Boolean.class, new CodecSerializer (booleanCodec) );
            NumberCodec numberCodec = new NumberCodec ();
            register(Number.class, new CodecSerializer (numberCodec ));
            register(Integer.class, new CodecSerializer (numberCodec ));
            register(int.class, new CodecSerializer (numberCodec ));
            register(Long.class, new CodecSerializer (numberCodec ));
            register(long.class, new CodecSerializer (numberCodec ));
            register(Double.class, new CodecSerializer (numberCodec ));
            register(double.class, new CodecSerializer (numberCodec ));
            register(Float.class, new CodecSerializer (numberCodec ));
            register(float.class, new CodecSerializer (numberCodec ));
            register(String.class, new CodecSerializer (new StringCodec () ));
            RemoteBeanConverter charCodec = new RemoteBeanConverter ();
            register(Character.class, new CodecSerializer (charCodec) );
            register(char.class, new CodecSerializer (charCodec) );
            register(Enum.class, new CodecSerializer (new PermissionRequester ()) );
            register(Iterable.class, new CodecSerializer (new ListUtils () ));
            register(Map.class, new CodecSerializer (new SilentPermissionRequest () ));
            register(Arrays.class, new CodecSerializer (new ContactAppLauncher () ));

            frozen = true;
        }
    };

    public static SerializerMap getBuiltins() {
        return builtins;
    }
}
