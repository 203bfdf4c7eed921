// Stand-in for Play services' AIDL stub base (com.google.android.gms.internal.*.zzb): a Binder that is its own interface.
package binder;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public class BinderServiceBase extends Binder implements IInterface {
    public BinderServiceBase(String descriptor, int flags) {
        if (descriptor != null) attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
