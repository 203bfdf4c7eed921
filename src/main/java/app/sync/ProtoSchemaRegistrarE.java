/*
 * Singleton SchemaRegistrar that, when its class is initialized, passes ProtoMessageType and
 * ProtoFieldInfo entries 1 and 2 with ProtoDefaultFlag.DEFAULT through e.u and then e.C.
 */
package app.sync;

import com.google.crypto.tink.shaded.protobuf.e;

import app.encoding.SchemaRegistrar;
import app.camera.factory.LogFormat;

public final class ProtoSchemaRegistrarE implements SchemaRegistrar {
	public static final ProtoSchemaRegistrarE INSTANCE = new ProtoSchemaRegistrarE();

	static {
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(1, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(2, ProtoDefaultFlag.DEFAULT)));
	}

	public ProtoSchemaRegistrarE() { }

	/**
	 * Throws whatever LogFormat.unsupported builds from value, and ignores target.
	 */
	@Override
    public final void reject(Object value, Object target) {
        throw LogFormat.unsupported(value);
    }
}
