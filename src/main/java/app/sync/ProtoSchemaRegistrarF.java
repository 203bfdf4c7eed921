/*
 * Singleton SchemaRegistrar that, when its class is initialized, passes ProtoMessageType and
 * ProtoFieldInfo entries numbered 1 to 9 with ProtoDefaultFlag.DEFAULT through e.u and then e.C;
 * reject never returns normally.
 */
package app.sync;

import com.google.crypto.tink.shaded.protobuf.e;

import app.encoding.SchemaRegistrar;
import app.camera.factory.LogFormat;

public final class ProtoSchemaRegistrarF implements SchemaRegistrar {
	public static final ProtoSchemaRegistrarF INSTANCE = new ProtoSchemaRegistrarF();

	static {
		// Runs once per class initialization, after INSTANCE is assigned, and in ascending
		// field-number order. Constructing further instances does not repeat these calls.
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(1, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(2, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(3, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(4, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(5, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(6, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(7, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(8, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(9, ProtoDefaultFlag.DEFAULT)));
	}

	public ProtoSchemaRegistrarF() {
	}

	/**
	 * Throws whatever LogFormat.unsupported builds from value; target is not read.
	 */
	@Override
    public final void reject(Object value, Object target) {
        throw LogFormat.unsupported(value);
    }
}
