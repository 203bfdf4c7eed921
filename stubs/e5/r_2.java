// Stand-in for kotlin.sequences.GeneratorSequence (obfuscated e5.r_2): hands on to SequencesKt.generateSequence.
package e5;

import java.util.Iterator;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class r_2<T> implements Sequence<T> {
    private final Sequence<T> sequence;

    public r_2(Function0<? extends T> seed, Function1<? super T, ? extends T> next) {
        this.sequence = SequencesKt.<T>generateSequence(seed, next);
    }

    @Override
    public Iterator<T> iterator() {
        return sequence.iterator();
    }
}
