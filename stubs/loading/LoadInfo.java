// Stand-in for media3 MediaLoadData.
package loading;

public final class LoadInfo {
    public final int dataType;

    public LoadInfo(int dataType) {
        this.dataType = dataType;
    }
}
