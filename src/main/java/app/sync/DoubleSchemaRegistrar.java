/*
 * Singleton SchemaRegistrar. Its class initializer passes two ProtoFieldInfo entries for
 * ProtoMessageType, numbered 1 and 2 with the DEFAULT flag, through e.u and then e.C. Its reject
 * never returns normally.
 */
package app.sync;

import app.camera.factory.LogFormat;
import app.encoding.SchemaRegistrar;
import com.google.crypto.tink.shaded.protobuf.e;

public final class DoubleSchemaRegistrar implements SchemaRegistrar {

    public static final DoubleSchemaRegistrar INSTANCE = new DoubleSchemaRegistrar();

    /**
     * Runs once, at class initialization, after INSTANCE above has been assigned.
     */
    static
    {
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(1, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(2, ProtoDefaultFlag.DEFAULT)));
    }

    @Override
    public final void reject(Object o, Object o2)
    {
        // The exception comes from LogFormat.unsupported(o), and o2 is ignored.
        throw LogFormat.unsupported(o);
    }

}
