// Stand-in for the session that owns a scanner and the scope scan flows run in.
package scan;

import scope.JobScope;

public final class ScanSession {
    public final Scanner scanner;

    public ScanSession(JobScope scope) {
        this.scanner = new Scanner(scope);
    }

    public static final class Scanner {
        public final JobScope scope;

        Scanner(JobScope scope) {
            this.scope = scope;
        }
    }
}
