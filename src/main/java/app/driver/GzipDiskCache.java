/*
 * File store whose writes are gzip-compressed. It reuses the parent's setup unchanged and only
 * overrides how the output stream for a destination file is opened.
 */
package app.driver;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public final class GzipDiskCache extends AnalyticsFileStore {
    public GzipDiskCache(Context context, File externalDirectory, String dataMapJsonFileName, 
                  String dataMapJsonFileExtension) throws IOException {
        super(context, externalDirectory, dataMapJsonFileName, dataMapJsonFileExtension);
    }

    /**
     * Wraps a FileOutputStream in a GZIPOutputStream. Closing the returned stream writes the gzip
     * trailer and closes the file.
     */
    @Override public final OutputStream openOutputStream(File destinationFile) throws IOException {
        return new GZIPOutputStream(new FileOutputStream(destinationFile));
    }
}
