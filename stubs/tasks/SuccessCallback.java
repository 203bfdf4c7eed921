// Stand-in for Play services OnSuccessListener.
package tasks;

public interface SuccessCallback {
    void onResult(Object result);
}
