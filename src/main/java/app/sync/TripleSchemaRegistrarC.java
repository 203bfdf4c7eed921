/*
 * Singleton SchemaRegistrar. Its class initializer passes ProtoFieldInfo entries numbered 1, 2 and
 * 3 for ProtoMessageType, all with the DEFAULT flag, through e.u and e.C.
 */
package app.sync;

import app.camera.factory.LogFormat;
import app.encoding.SchemaRegistrar;
import com.google.crypto.tink.shaded.protobuf.e;

public final class TripleSchemaRegistrarC implements SchemaRegistrar {

    public static final TripleSchemaRegistrarC INSTANCE = new TripleSchemaRegistrarC();

    /**
     * Runs once, at class initialization, after INSTANCE is assigned.
     */
    static
    {
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(1, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(2, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(3, ProtoDefaultFlag.DEFAULT)));
    }

    @Override
    public final void reject(Object o, Object o2)
    {
        // Never returns normally; o2 is ignored.
        throw LogFormat.unsupported(o);
    }

}
