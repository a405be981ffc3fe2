/*
 * Stores bids in the SQLite table bid and converts between the BidVO objects callers use and the
 * Bid rows kept in the database. Writes go from VO to model through BidConverter, then from model
 * to ContentValues; reads run the reverse way, from cursor to model to VO. Every read projects the
 * columns of ApiResult.BidColumns so that fromCursor can find each column by name. insert, update
 * and updateStatus catch exceptions from their database call and return -1, while the find and
 * delete methods let database errors reach the caller.
 */
package app.driver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.allatec.gojek.driver.model.Bid;
import com.allatec.gojek.driver.model.BidStatus;
import com.allatec.gojek.driver.model.vo.BidVO;

import java.util.Date;

public class BidRepository extends BaseDao<Bid> {
    public static final String TAG = BidRepository.class.getSimpleName();
    private static BidRepository instance;
    private BidConverter converter = new BidConverter();

    /**
     * The instance is created lazily on the first call; the context passed on later calls is
     * ignored because the stored instance is returned as is.
     */
    public static BidRepository getInstance(Context mContext) {
        if (instance == null) {
            instance = new BidRepository(mContext);
        }
        return instance;
    }

    private BidRepository(Context mContext) {
        super(mContext);
    }

    /**
     * Returns the row id that insertOrThrow generated, after findById confirms the bid can be read
     * back. Returns -1 when the read-back finds nothing or anything in the try throws.
     */
    public final Integer insert(BidVO bid) {
        Long generatedId;
        // If dbHelper is null, db is null and the insert inside the try throws, so the generic
        // catch turns that into -1.
        SQLiteDatabase db = this.dbHelper != null ? this.dbHelper.getWritableDatabase() : null;
        ContentValues values = new ContentValues();
        Bid entity = new Bid();
        BidConverter.copyVoToModel(entity, bid);
        Log.d(TAG, "Bid model received " + entity.toString());
        // This runs before the try, so a bid without a delivered time or start time throws from
        // toContentValues to the caller instead of returning -1.
        toContentValues(values, entity);
        try {
            generatedId = db.insertOrThrow("bid", null, values);
            // The read-back uses the bid's own id, or generatedId when the bid has no id.
            if (!(findById(entity.getId() != null ? entity.getId() : generatedId.intValue()) == null)) {
                // The success value is always generatedId, even when the bid carried its own id:
                // for a bid with id 42 the check is findById(42), but the return is the row id
                // reported by the insert.
                return generatedId.intValue();
            }
            Log.e(TAG, "Saved bid " + entity.getId() + " is not found");
            return -1;
        } catch (SQLiteConstraintException e) {
            Log.e(TAG, "Failed insert bid, SQLiteConstraintException : " + e.getMessage());
            return -1;
        } catch (SQLException e2) {
            Log.e(TAG, "Failed insert bid, SQLException : " + e2);
            return -1;
        } catch (Exception e3) {
            Log.e(TAG, "Failed insert bid, " + e3.getMessage());
            return -1;
        }
    }

    /**
     * Rewrites the row whose id matches the bid's id and returns the number of rows changed: 0
     * when no row has that id, or -1 when the update throws. time_end and bid_status are left out
     * when null, so those columns keep their stored values.
     */
    public final Integer update(BidVO bidVo) {
        SQLiteDatabase db = this.dbHelper != null ? this.dbHelper.getWritableDatabase() : null;
        ContentValues values = new ContentValues();
        Bid bid = new Bid();
        BidConverter.copyVoToModel(bid, bidVo);
        toContentValues(values, bid);
        try {
            return db.update("bid", values, "id = ?", new String[]{String.valueOf(bid.getId())});
        } catch (SQLException e) {
            Log.e(TAG, "Failed update bid, SQLException : " + e);
            return -1;
        } catch (Exception e2) {
            Log.d(TAG, "Failed update bid " + bid.getId() + ", " + e2.getMessage());
            return -1;
        }
    }

    public final BidVO findById(Integer bidId) {
        SQLiteDatabase db = this.dbHelper != null ? this.dbHelper.getReadableDatabase() : null;
        String[] bidColumnStrArr = ApiResult.BidColumns.columnNames;
        String[] selectionArgs = new String[1];
        selectionArgs[0] = String.valueOf(bidId);
        Cursor cursor = db.query("bid", bidColumnStrArr, "id=?", selectionArgs, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            Bid bid = new Bid();
            fromCursor(cursor, bid);
            BidVO bidVo = new BidVO();
            BidConverter.copyModelToVo(bid, bidVo);
            cursor.close();
            return bidVo;
        }
        return null;
    }

    /**
     * Takes the first row the query returns for the job. The query has no ORDER BY, so when
     * several bids share a job, which one comes back is not fixed.
     */
    public final BidVO findByJobId(Integer jobId) {
        SQLiteDatabase db = this.dbHelper != null ? this.dbHelper.getReadableDatabase() : null;
        String[] bidColumnStrArr = ApiResult.BidColumns.columnNames;
        String[] selectionArgs = new String[1];
        selectionArgs[0] = String.valueOf(jobId);
        Cursor cursor = db.query("bid", bidColumnStrArr, "job_id=?", selectionArgs, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            Bid bid = new Bid();
            fromCursor(cursor, bid);
            BidVO bidVo = new BidVO();
            BidConverter.copyModelToVo(bid, bidVo);
            cursor.close();
            return bidVo;
        }
        return null;
    }

    /**
     * Same as findByJobId but sorted by id descending, so for bids with ids 3, 8 and 5 on one job
     * the bid with id 8 is returned.
     */
    public final BidVO findLatestByJobId(Integer jobId) {
        SQLiteDatabase db = this.dbHelper != null ? this.dbHelper.getReadableDatabase() : null;
        String[] bidColumnStrArr = ApiResult.BidColumns.columnNames;
        String[] selectionArgs = new String[1];
        selectionArgs[0] = String.valueOf(jobId);
        Cursor cursor = db.query("bid", bidColumnStrArr, "job_id=?", selectionArgs, null, null, "id DESC", null);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            Bid bid = new Bid();
            fromCursor(cursor, bid);
            BidVO bidVo = new BidVO();
            BidConverter.copyModelToVo(bid, bidVo);
            cursor.close();
            return bidVo;
        }
        return null;
    }

    @Override // app.driver.BaseDao
    protected final String getTableName() {
        return "bid";
    }

    /**
     * deliveredTime and timeStart are read without a null check and must be set. time_end and
     * bid_status are only written when present.
     */
    private static void toContentValues(ContentValues values, Bid bid) {
        values.put("id", bid.getId());
        values.put("job_id", bid.getJobId());
        values.put("delivered_time", Long.valueOf(bid.getDeliveredTime().getTime()));
        values.put("bid_time", bid.getBidTime());
        values.put("time_start", Long.valueOf(bid.getTimeStart().getTime()));
        if (bid.getTimeEnd() != null) {
            values.put("time_end", Long.valueOf(bid.getTimeEnd().getTime()));
        }
        values.put("waiting_time", bid.getWaitingTime());
        if (bid.getBidStatus() != null) {
            // The status is stored as its enum ordinal, so the order of the BidStatus constants
            // must not change or stored rows will decode as different statuses.
            values.put("bid_status", Integer.valueOf(bid.getBidStatus().ordinal()));
        }
        values.put("bid_version", bid.getBidVersion());
        values.put("participant_id", bid.getParticipantId());
    }

    /**
     * Reads columns by the positions in ApiResult.BidColumns.indexByName, which match only cursors
     * queried with BidColumns.columnNames as the projection, as the find methods do.
     */
    private static void fromCursor(Cursor cursor, Bid bid) {
        bid.setId(cursor.getInt(ApiResult.BidColumns.indexByName.get("id").intValue()));
        bid.setJobId(cursor.getInt(ApiResult.BidColumns.indexByName.get("job_id").intValue()));
        bid.setDeliveredTime(new Date(cursor.getLong(ApiResult.BidColumns.indexByName.get("delivered_time").intValue())));
        bid.setBidTime(cursor.getLong(ApiResult.BidColumns.indexByName.get("bid_time").intValue()));
        bid.setTimeStart(new Date(cursor.getLong(ApiResult.BidColumns.indexByName.get("time_start").intValue())));
        bid.setTimeEnd(new Date(cursor.getLong(ApiResult.BidColumns.indexByName.get("time_end").intValue())));
        bid.setWaitingTime(cursor.getLong(ApiResult.BidColumns.indexByName.get("waiting_time").intValue()));
        int bidStatusIndex = ApiResult.BidColumns.indexByName.get("bid_status").intValue();
        // A NULL status becomes null; otherwise the stored ordinal indexes BidStatus.values(), so
        // 2 gives the third constant, reversing toContentValues.
        bid.setBidStatus(cursor.isNull(bidStatusIndex) ? null : BidStatus.values()[cursor.getInt(bidStatusIndex)]);
        bid.setBidVersion(cursor.getInt(ApiResult.BidColumns.indexByName.get("bid_version").intValue()));
        bid.setParticipantId(cursor.getInt(ApiResult.BidColumns.indexByName.get("participant_id").intValue()));
    }

    /**
     * Changes only bid_status for the given id and returns the affected row count, or -1 on an
     * exception in the update. bidStatus must be non-null, since its ordinal is taken before the
     * try.
     */
    public final Integer updateStatus(Integer id, BidStatus bidStatus) {
        SQLiteDatabase db = this.dbHelper != null ? this.dbHelper.getWritableDatabase() : null;
        ContentValues data = new ContentValues();
        data.put("bid_status", Integer.valueOf(bidStatus.ordinal()));
        try {
            return db.update("bid", data, "id = ?", new String[]{String.valueOf(id)});
        } catch (SQLException e) {
            Log.e(TAG, "Failed update status bid, SQLException : " + e);
            return -1;
        } catch (Exception e2) {
            Log.e(TAG, "failed update status bid " + id + ", " + e2.getMessage());
            return -1;
        }
    }

    /**
     * Deletes every bid of the job and returns how many rows were removed; nothing here catches
     * errors from the delete.
     */
    public final Integer deleteByJobId(Integer jobId) {
        SQLiteDatabase db = this.dbHelper != null ? this.dbHelper.getWritableDatabase() : null;
        return db.delete("bid", "job_id = ?", new String[]{String.valueOf(jobId)});
    }
}
