// Stand-in for Play services' AIDL proxy base (zza): keeps the remote binder, its descriptor and transaction-code offset.
package binder;

import android.os.IBinder;
import android.os.IInterface;

public class BinderProxyBase implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int codeOffset;

    public BinderProxyBase(IBinder remote, String descriptor, int codeOffset) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.codeOffset = codeOffset;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }
}
