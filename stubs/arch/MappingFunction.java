// Stand-in for androidx.arch.core.util.Function.
package arch;

public interface MappingFunction {
    Object apply(Object input);
}
