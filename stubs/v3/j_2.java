// Stand-in for a Play services task-completion source (obfuscated v3.j_2): `a` is its linked task.
package v3;

public final class j_2 {
    public static final class Task {
        public boolean complete;

        /** Completes the task without a result; false if it was already complete. */
        public synchronized boolean j() {
            if (complete) {
                return false;
            }
            complete = true;
            return true;
        }
    }

    public final Task a = new Task();
}
