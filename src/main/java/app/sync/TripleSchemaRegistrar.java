/*
 * Singleton SchemaRegistrar. Its class initializer passes ProtoFieldInfo entries numbered 3, 4 and
 * 5 for ProtoMessageType, all with the DEFAULT flag, through e.u and e.C.
 */
package app.sync;

import app.camera.factory.LogFormat;
import app.encoding.SchemaRegistrar;
import com.google.crypto.tink.shaded.protobuf.e;

public final class TripleSchemaRegistrar implements SchemaRegistrar {

    public static final TripleSchemaRegistrar INSTANCE = new TripleSchemaRegistrar();

    /**
     * Numbering starts at 3, not 1, and runs once after INSTANCE is assigned.
     */
    static
    {
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(3, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(4, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(5, ProtoDefaultFlag.DEFAULT)));
    }

    @Override
    public final void reject(Object o, Object o2)
    {
        // Never returns normally; o2 is ignored.
        throw LogFormat.unsupported(o);
    }

}
