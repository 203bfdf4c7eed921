// Stand-in for kotlin.Unit under the name common.UnitValue: hands out kotlin-stdlib's Unit.INSTANCE.
package common;

import kotlin.Unit;

public final class UnitValue {
    public static final Unit VALUE = Unit.INSTANCE;

    private UnitValue() {
    }
}
