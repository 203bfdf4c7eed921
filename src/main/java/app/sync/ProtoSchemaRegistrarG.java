/*
 * Singleton SchemaRegistrar that, when its class is initialized, passes ProtoMessageType and
 * ProtoFieldInfo entries numbered 1 to 3 with ProtoDefaultFlag.DEFAULT through e.u and then e.C;
 * reject never returns normally.
 */
package app.sync;

import com.google.crypto.tink.shaded.protobuf.e;

import app.encoding.SchemaRegistrar;
import app.camera.factory.LogFormat;

public final class ProtoSchemaRegistrarG implements SchemaRegistrar {
	public static final ProtoSchemaRegistrarG INSTANCE = new ProtoSchemaRegistrarG();

	static {
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(1, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(2, ProtoDefaultFlag.DEFAULT)));
		e.C(e.u(ProtoMessageType.class, new ProtoFieldInfo(3, ProtoDefaultFlag.DEFAULT)));
	}

	public ProtoSchemaRegistrarG() {
	}

	/**
	 * Throws whatever LogFormat.unsupported builds from value; target is not read.
	 */
	@Override
    public final void reject(Object value, Object target) {
        throw LogFormat.unsupported(value);
    }
}
