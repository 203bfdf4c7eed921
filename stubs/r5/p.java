// Stand-in for a kotlin function type whose invoke was lost (obfuscated r5.p): the kotlin.Function marker.
package r5;

public interface p extends kotlin.Function {
}
