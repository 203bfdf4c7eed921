// Stand-in for an R8 outline class (firebase-encoders FieldDescriptor building, string concat, AudioFocusRequest check).
package com.google.crypto.tink.shaded.protobuf;

import android.media.AudioFocusRequest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class e {
    private e() {
    }

    // FieldDescriptor.Builder.withProperty: the properties keyed by their type.
    public static Object u(Class type, Object property) {
        Map<Class, Object> properties = new HashMap<>();
        properties.put(type, property);
        return properties;
    }

    // FieldDescriptor.Builder.build: the properties frozen.
    public static Object C(Object properties) {
        return Collections.unmodifiableMap((Map) properties);
    }

    public static String k(String a, Object b, String c, Object d, String e) {
        return a + b + c + d + e;
    }

    public static boolean D(Object request) {
        return request instanceof AudioFocusRequest;
    }

    public static String o(StringBuilder builder, Object a, Object b) {
        return builder.append(a).append(b).toString();
    }
}
