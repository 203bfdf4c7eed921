// Stand-in for Play services Task (the failure it ended with, or null).
package tasks;

public interface PendingTask {
    Exception getException();
}
