// Stand-in for an obfuscated Kotlin lambda (T.a_2) capturing a PluginHandler; hands on to kotlin Function0.
package T;

import app.voice.PluginHandler;

import kotlin.jvm.functions.Function0;

public final class a_2 implements Function0<Object> {
    private final PluginHandler owner;

    public a_2(PluginHandler owner) {
        this.owner = owner;
    }

    /** The captured handler (the lazy value of kind 4; nothing reads it). */
    @Override
    public Object invoke() {
        return owner;
    }
}
