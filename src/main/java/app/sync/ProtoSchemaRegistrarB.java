/*
 * Singleton SchemaRegistrar that, when its class is initialized, passes ProtoMessageType and
 * ProtoFieldInfo entries numbered 1 to 7 with ProtoDefaultFlag.DEFAULT through e.u and then e.C;
 * reject never returns normally.
 */
package app.sync;

import com.google.crypto.tink.shaded.protobuf.e;

import app.encoding.SchemaRegistrar;
import app.camera.factory.LogFormat;

public final class ProtoSchemaRegistrarB implements SchemaRegistrar {
	public static final ProtoSchemaRegistrarB INSTANCE = new ProtoSchemaRegistrarB();

	static {
		// Runs once per class initialization, after INSTANCE is assigned, and in field-number
		// order.
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(1, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(2, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(3, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(4, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(5, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(6, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(7, ProtoDefaultFlag.DEFAULT)));
	}

	public ProtoSchemaRegistrarB() {
	}

	/**
	 * Throws whatever LogFormat.unsupported builds from value; target is not read.
	 */
	@Override
    public final void reject(Object value, Object target) {
        throw LogFormat.unsupported(value);
    }
}
