// Stand-in for Gson's UnsafeAllocator: hands on to gson 2.13.2's UnsafeAllocator.INSTANCE.
package json;

import com.google.gson.internal.UnsafeAllocator;

public final class InstanceAllocator {
    public static final InstanceAllocator shared = new InstanceAllocator();

    public Object allocate(Class cls) throws Exception {
        return UnsafeAllocator.INSTANCE.newInstance(cls);
    }
}
