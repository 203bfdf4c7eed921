/*
 * Singleton SchemaRegistrar. Its class initializer passes a single ProtoFieldInfo, number 1 with
 * the DEFAULT flag, for ProtoMessageType through e.u and e.C.
 */
package app.sync;

import app.camera.factory.LogFormat;
import app.encoding.SchemaRegistrar;
import com.google.crypto.tink.shaded.protobuf.e;

public final class SingleSchemaRegistrar implements SchemaRegistrar {

    public static final SingleSchemaRegistrar INSTANCE = new SingleSchemaRegistrar();

    static
    {
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(1, ProtoDefaultFlag.DEFAULT)));
    }

    @Override
    public final void reject(Object o, Object o2)
    {
        // Never returns normally; it throws what LogFormat.unsupported(o) builds and ignores o2.
        throw LogFormat.unsupported(o);
    }

}
