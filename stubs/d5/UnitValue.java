// Stand-in for kotlin.Unit under the name d5.UnitValue: hands out kotlin-stdlib's Unit.INSTANCE.
package d5;

import kotlin.Unit;

public final class UnitValue {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private UnitValue() {
    }
}
