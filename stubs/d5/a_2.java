// Stand-in for the kotlin.Function marker under its obfuscated name d5.a_2.
package d5;

public interface a_2 extends kotlin.Function {
}
