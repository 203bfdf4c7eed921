/*
 * Singleton SchemaRegistrar. When the class is initialized, it passes four ProtoFieldInfo entries
 * for ProtoMessageType through e.u and then e.C. They are numbered 1 to 4 and all use
 * ProtoDefaultFlag.DEFAULT. The class keeps no instance state.
 */
package app.sync;

import app.camera.factory.LogFormat;
import app.encoding.SchemaRegistrar;
import com.google.crypto.tink.shaded.protobuf.e;

public final class QuadSchemaRegistrar implements SchemaRegistrar {

    public static final QuadSchemaRegistrar INSTANCE = new QuadSchemaRegistrar();

    /**
     * Runs once, at class initialization, after INSTANCE has been assigned. Field numbers go in
     * ascending order with no gaps.
     */
    static
    {
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(1, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(2, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(3, ProtoDefaultFlag.DEFAULT)));
        e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(4, ProtoDefaultFlag.DEFAULT)));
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
