/*
 * Locates an analytics file and a sent-files directory under one root, wraps the file in a
 * FileQueue, and deletes sent files while logging each name. Use the four-argument constructor,
 * since the no-argument one leaves the context, files and queue null.
 */
package app.driver;

import android.content.Context;
import android.view.View;

import io.fabric.sdk.android.services.common.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.List;

public class AnalyticsFileStore {

	private Context context;
	private File rootDir;
	private String subDirName;
	public File analyticsFile;
	public FileQueue fileQueue;
	public File sentDir;

	public AnalyticsFileStore(Context context, File analyticsDir,
			String prodFileName, String sentDirName) throws IOException {
		this.context = context;
		this.rootDir = analyticsDir;
		this.subDirName = sentDirName;

		this.analyticsFile = new File(rootDir, prodFileName);
		this.fileQueue = new FileQueue(analyticsFile);
		this.sentDir = new File(rootDir, subDirName);

		// The sent directory, with any missing parents, is created only when it is absent.
		if (!sentDir.exists()) {
			sentDir.mkdirs();
		}
	}

	public AnalyticsFileStore() {
	}
	
	
	public interface OnViewReadyListener {
		void onViewReady(View v);
	}


	/**
	 * sentFiles must be non-null; each file's name is logged through the stored context before the
	 * file is deleted.
	 */
	public final void deleteSentFiles(List<File> sentFiles) {
		Iterator<File> iterator = sentFiles.iterator();
		while (iterator.hasNext()) {
			File sentFile = iterator.next();
			String msg = String.format("deleting sent analytics file %s",
					new Object[] { sentFile.getName() });
			CommonUtils.logControlled(context, msg);
			sentFile.delete();
		}
	}

	/**
	 * Writing starts at the beginning of the file and replaces any old content; the caller owns
	 * the stream and must close it.
	 */
	public OutputStream openOutputStream(File file)
			throws IOException {
		return (new FileOutputStream(file));
	}

}
