// Stand-in for Apache Tika ParsingReader's default executor: a daemon thread per task.
package org.apache.tika.parser;

import org.apache.tika.metadata.Metadata;

public class ParsingReader {
    public static void execute(Metadata metadata, Runnable task) {
        String name = metadata.get("resourceName");
        Thread thread = new Thread(task, name != null ? "Apache Tika: " + name : "Apache Tika");
        thread.setDaemon(true);
        thread.start();
    }
}
