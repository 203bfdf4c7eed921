// Stand-in for kotlin.collections.MapsKt.mapOf under the name maps.MapBuilder: the same members as collections.MapBuilder, inherited.
package maps;

public final class MapBuilder extends collections.MapBuilder {
    private MapBuilder() {
    }
}
