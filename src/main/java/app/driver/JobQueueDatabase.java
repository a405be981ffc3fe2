package app.driver;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

/**
 * Contains helper methods for working with the job queue table
 *
 */
public class JobQueueDatabase {
	/**
	 * String constant having the file name of the class - For logging purposes
	 */
	private static final String TAG = JobQueueDatabase.class.getSimpleName();

	/**
	 * An instance of the {@link DriverDatabaseHelper} class
	 */
	private DriverDatabaseHelper dbHelper;

	/**
	 * An instance of the activity using it
	 */
	private Activity activity;

	/**
	 * An instance of the {@link JobQueueDatabase} class
	 */
	private static JobQueueDatabase instance;

	/**
	 * Returns an instance of the {@link JobQueueDatabase} class
	 *
	 * @param activity
	 * 		An instance of the activity using it
	 * @return An instance of the {@link JobQueueDatabase} class
	 */
	public static JobQueueDatabase getInstance(Activity activity) {
		// The instance is created on the first call; later calls ignore their activity argument
		// and return that first instance, which keeps the first activity.
		if (JobQueueDatabase.instance == null) {
			JobQueueDatabase.instance = new JobQueueDatabase(activity);
		}
		return JobQueueDatabase.instance;
	}

	/**
	 * Default constructor for the {@link JobQueueDatabase}
	 *
	 * @param activity
	 * 		An instance of the activity using this
	 */
	private JobQueueDatabase(Activity activity) {
		this.activity = activity;
		this.dbHelper = DriverDatabaseHelper.getInstance(this.activity);
	}

	/**
	 * Deletes the rows of the given job from the job queue table
	 *
	 * @param jobId
	 * 		The ID of the job to be deleted
	 * @return -1 if there's an exception, and the number of rows deleted if not
	 */
	public final Integer deleteJob(Integer jobId) {
		SQLiteDatabase db = this.dbHelper.getWritableDatabase();
		try {
			// The job ID is passed as a bound argument, so a null jobId becomes the string "null";
			// no matching row returns 0.
			Integer count = db.delete("job_queue", "job_id = ?", new String[] {String.valueOf(jobId)});
			return count;
		} catch (SQLiteException se) {
			Log.e(TAG, "Failed delete jobQueue - jobId " + jobId + ", SQLiteException : " + se.getMessage());
			// Both failure paths return -1, so callers cannot tell an SQLite error from any other
			// error by the result.
			return -1;
		} catch (Exception e) {
			Log.e(TAG, "Failed delete jobQueue - jobId" + jobId + ", " + e.getMessage());
		}
		return -1;
	}
}
