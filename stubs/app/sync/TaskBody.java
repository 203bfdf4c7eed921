// Stand-in for Guava's InterruptibleTask (OwnedRunnable only describes it).
package app.sync;

public class TaskBody {
}
