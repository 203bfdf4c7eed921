// Stand-in for an AIDL service interface of Play services.
package app.sync;

import android.os.IInterface;

public interface BinderServiceContract extends IInterface {
}
