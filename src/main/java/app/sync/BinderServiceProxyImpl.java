/*
 * Passes the remote IBinder, descriptor and transaction code offset unchanged to BinderProxyBase,
 * and declares BinderServiceContract without adding any members of its own.
 */
package app.sync;

import android.os.IBinder;

public final class BinderServiceProxyImpl extends binder.BinderProxyBase implements BinderServiceContract {
    public BinderServiceProxyImpl(IBinder remote, String descriptor, int transact_code_offset) {
        super(remote, descriptor, transact_code_offset);
    }

}
