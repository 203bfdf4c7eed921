/*
 * Abstract base declaring derive, which takes a name and a Function1, and resolve for subclasses,
 * plus a helper that formats a value with a name.
 */
package app.sync;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public abstract class ValueDescriptor {
	public abstract ValueDescriptor derive(String name, Function1 transform);

	public abstract Object resolve();

	public static String describeValue(Object value, String name) {
		// A null value fails here, while a null name is appended as "null"; describeValue(5,
		// "width") gives "width value: 5".
		Intrinsics.checkNotNullParameter(value, "value");
		StringBuilder sb = new StringBuilder();
		sb.append(name);
		sb.append(" value: ");
		sb.append(value);
		return sb.toString();
	}

}
