package app.sync;

import app.camera.factory.LogFormat;
import app.encoding.SchemaRegistrar;
import com.google.crypto.tink.shaded.protobuf.e;

/**
 * Registers field numbers 1 through 8 in ascending order, one call each, during class
 * initialization.
 */
public final class OctoSchemaRegistrar implements SchemaRegistrar {

    public static final OctoSchemaRegistrar INSTANCE = new OctoSchemaRegistrar();

    /**
     * INSTANCE is already assigned here, because static initializers run in textual order.
     */
    static
    {
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(1, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(2, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(3, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(4, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(5, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(6, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(7, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(8, ProtoDefaultFlag.DEFAULT)));
    }

    /**
     * Never returns normally; o2 is ignored.
     */
    @Override
    public final void reject(Object o, Object o2)
    {
        throw LogFormat.unsupported(o);
    }

}
