// Stand-in for Play services OnCompleteListener.
package tasks;

public interface CompleteCallback {
    void onComplete(PendingTask task);
}
