// Stand-in for CameraX camera2-pipe graph arguments (library): opaque, handed on to the ResponseProvider.
package pipe;

public final class DispatchArgs {
}
