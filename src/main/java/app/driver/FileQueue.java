package app.driver;

import java.io.File;

/** The queue file of analytics events. */
final class FileQueue {
    final File file;

    FileQueue(File file) {
        this.file = file;
    }
}
