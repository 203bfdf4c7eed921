// Stand-in for kotlin.jvm.internal.Ref.ObjectRef under its obfuscated name s5.p: a mutable cell shared by lambdas.
package s5;

public final class p {
    public Object r;

    @Override
    public String toString() {
        return String.valueOf(r);
    }
}
