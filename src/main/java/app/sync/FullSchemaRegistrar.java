/*
 * Singleton SchemaRegistrar that declares the largest field set in this package. When the class is
 * initialized, it passes one ProtoFieldInfo for ProtoMessageType through e.u and then e.C for each
 * field number from 1 to 14, all with ProtoDefaultFlag.DEFAULT. The registrar has no instance
 * state. Its only method, reject, always ends by throwing.
 */
package app.sync;

import app.camera.factory.LogFormat;
import app.encoding.SchemaRegistrar;
import com.google.crypto.tink.shaded.protobuf.e;

public final class FullSchemaRegistrar implements SchemaRegistrar {

    public static final FullSchemaRegistrar INSTANCE = new FullSchemaRegistrar();

    /**
     * Runs once, when the class is first initialized, and only after INSTANCE on the line above
     * has been created. The calls go in ascending field order, 1 through 14, with no gaps or
     * repeats. To add field 15, add another line in the same form after field 14.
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
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(9, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(10, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(11, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(12, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(13, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(14, ProtoDefaultFlag.DEFAULT)));
    }

    /**
     * Never returns normally. It throws what LogFormat.unsupported builds from o and ignores o2.
     */
    @Override
    public final void reject(Object o, Object o2)
    {
        throw LogFormat.unsupported(o);
    }

}
