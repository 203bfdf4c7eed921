/*
 * Builds a Kotlin Pair of the fixed name "sprd" and the given token. Both are lower-cased with
 * Locale.US.
 */
package app.sync;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import java.util.Locale;

public abstract class LowerCasePairs {

    public static Pair toLowerPair(String token)
    {
        // Locale.US makes lower-casing independent of the device locale, so Turkish dotless-i
        // rules, for example, do not apply.
        Locale locale = Locale.US;
        Intrinsics.checkNotNullExpressionValue(locale, "US");
        String provider = "sprd";
        String providerLower = provider.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(providerLower, "toLowerCase(...)");
        // A null token throws NullPointerException here.
        String tokenLower = token.toLowerCase(locale);
        Intrinsics.checkNotNullExpressionValue(tokenLower, "toLowerCase(...)");
        return new Pair(providerLower, tokenLower);
    }

}
