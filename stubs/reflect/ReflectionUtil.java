// Stand-in for Gson's ReflectionHelper: hands on to gson 2.13.2's ReflectionHelper.
package reflect;

import java.lang.reflect.Constructor;

import com.google.gson.internal.reflect.ReflectionHelper;

import shared.AccessSupport;

public final class ReflectionUtil {
    public static AccessSupport support;

    public static String describe(Constructor constructor) {
        return ReflectionHelper.constructorToString(constructor);
    }
}
