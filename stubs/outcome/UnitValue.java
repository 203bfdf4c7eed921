// Stand-in for kotlin.Unit under the name outcome.UnitValue: hands out kotlin-stdlib's Unit.INSTANCE.
package outcome;

import kotlin.Unit;

public final class UnitValue {
    public static final Unit INSTANCE = Unit.INSTANCE;

    private UnitValue() {
    }
}
