/*
 * Keeps point rows in the SQLite table point through one shared instance. insertPoint copies a
 * GoKilatPoint into a GoKilatPointModel and writes that model's fields to columns. queryByJobId
 * reads rows with a given job_id back into models, and queryDtosByJobId turns those models into
 * GoKilatPoint objects. The pairs code to booking_id, name to type, label to address, priority to
 * job_id and address to bookable_type are written out in both insertPoint and queryByJobId, so any
 * change must be made in both.
 */
package app.driver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class PointStore extends BaseDao<GoKilatPointModel> {

	private static final String TAG10 = PointStore.class.getSimpleName();
	private BookingModelVoConverter converter;

	private static PointStore instance;

	/**
	 * The first call creates the instance with its context; later calls return that instance and
	 * ignore their argument.
	 */
	public static PointStore getInstance(Context pContext) {
		if (instance == null) {
			instance = new PointStore(pContext);
		}

		return instance;
	}

	private PointStore(Context pContext) {
		super(pContext);
		converter = new BookingModelVoConverter();
	}

	@Override
	protected final String getTableName() {
		return "point";
	}

	/**
	 * Returns the new row id, or -1 on failure, and every SQLite or other error is logged here rather than thrown.
	 */
	public final Integer insertPoint(GoKilatPoint pDto) {
		SQLiteDatabase db;
		// With no dbHelper, db stays null and insertOrThrow throws NullPointerException, which the
		// last catch turns into -1.
		if (dbHelper != null) {
			db = dbHelper.getWritableDatabase();
		} else {
			db = null;
		}

		ContentValues values = new ContentValues();
		GoKilatPointModel vo = new GoKilatPointModel();
		BookingModelVoConverter.copyVoToModel(vo, pDto);
		// A null id leaves the id column out of the insert rather than writing null.
		if (vo.getId() != null) {
			values.put("id", vo.getId());
		}
		values.put("booking_id", vo.code);
		values.put("type", vo.name);
		values.put("latitude", vo.latitude);
		values.put("longitude", vo.longitude);
		values.put("address", vo.label);
		values.put("job_id", vo.priority);
		values.put("bookable_type", vo.address);

		try {
			long rowId = db.insertOrThrow(getTableName(), null, values);

			return (int) rowId;
		} catch (SQLiteConstraintException sqlEx) {
			Log.e(TAG10, "Failed insert GoKilatPoint, SQLiteConstraintException, " + sqlEx.getMessage());
		} catch (SQLiteException sqlEx) {
			Log.e(TAG10, "Failed insert GoKilatPoint, SQLiteException : " + sqlEx.getMessage());
		} catch (Exception e) {
			Log.e(TAG10, "Failed insert GoKilatPoint, " + e.getMessage());
		}
		return -1;
	}

	public final ArrayList queryByJobId(Integer pJobId) {
		ArrayList<GoKilatPointModel> points = new ArrayList<GoKilatPointModel>();

		SQLiteDatabase db;
		if (dbHelper != null)
			db = dbHelper.getReadableDatabase();
		else
			db = null;

		String[] columns = ApiResult.AddressColumns.columnNames;
		String where = "job_id=?";
		// String.valueOf turns a null job id into the text null, so the query then looks for that
		// text.
		String[] args = {
				String.valueOf(pJobId)
		};
		Cursor c = db.query(getTableName(), columns, where, args, null, null, null, null);

		if (c == null)
			return points;

		GoKilatPointModel vo;

		if (c.moveToFirst()) {
			do {

				vo = new GoKilatPointModel();
				// Column positions are looked up by name through indexByName, so that map must
				// agree with the order of columnNames passed to the query.
				vo.setId(c.getInt(ApiResult.AddressColumns.indexByName.get("id")));
				vo.priority = c.getInt(ApiResult.AddressColumns.indexByName.get("job_id"));
				vo.code = c.getString(ApiResult.AddressColumns.indexByName.get("booking_id"));
				vo.name = c.getString(ApiResult.AddressColumns.indexByName.get("type"));
				vo.latitude = c.getDouble(ApiResult.AddressColumns.indexByName.get("latitude"));
				vo.longitude = c.getDouble(ApiResult.AddressColumns.indexByName.get("longitude"));
				vo.label = c.getString(ApiResult.AddressColumns.indexByName.get("address"));
				vo.address = c.getString(ApiResult.AddressColumns.indexByName.get("bookable_type"));
				points.add(vo);

			} while (c.moveToNext());
		}

		// When there are no rows, the loop is skipped and the empty list is returned after the
		// cursor is closed.
		c.close();

		return points;
	}

	public final ArrayList queryDtosByJobId(Integer pJobId) {
		List<GoKilatPointModel> points = queryByJobId(pJobId);

		ArrayList<GoKilatPoint> dtos = new ArrayList<GoKilatPoint>();
		// One GoKilatPoint is made per model, in the order the rows were read.
		for (GoKilatPointModel vo : points) {
			GoKilatPoint dto = new GoKilatPoint();
			BookingModelVoConverter.copyModelToVo(vo, dto);
			dtos.add(dto);
		}

		return dtos;
	}

}
