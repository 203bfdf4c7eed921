/*
 * Wraps a remote IBinder by passing it, the descriptor and the transaction code offset unchanged
 * to BinderProxyBase.
 */
package app.sync;

import android.os.IBinder;

public final class BinderServiceProxy extends binder.BinderProxyBase {
	public BinderServiceProxy(IBinder remote, String descriptor, int transact_code_offset) {
		super(remote, descriptor, transact_code_offset);
	}
}
