/*
 * Int operator chosen by id: ids 0 and 2 return the larger of the input and the target PcmLevel's
 * peak, ids 1 and 3 the larger of the input and its rms, and any other id returns the input
 * unchanged.
 */
package app.pelvalin;

import java.util.function.IntUnaryOperator;

public final class ClampOperator implements IntUnaryOperator {
    public final int id;
    public final Object target;

    public ClampOperator(Object obj, int i) {
        this.id = i;
        this.target = obj;
    }

    @Override
    public final int applyAsInt(int i) {
        // Ids 0 to 3 require target to be a PcmLevel or the cast throws. For example, input 120
        // with peak 300 gives 300, and input 500 gives 500.
        switch (this.id) {
            case 0:
                return Math.max(i, ((PcmLevel) this.target).peak);
            case 1:
                return Math.max(i, ((PcmLevel) this.target).rms);
            case 2:
                return Math.max(i, ((PcmLevel) this.target).peak);
            case 3:
                return Math.max(i, ((PcmLevel) this.target).rms);
            default:
                if (i > Integer.MAX_VALUE) {
                    throw new IllegalArgumentException(String.format("Request %,d exceeds maximum %,d",
                            Integer.valueOf(i), Integer.valueOf(Integer.MAX_VALUE)));
                }
                return i;
        }
    }
}
