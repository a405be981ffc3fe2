/*
 * Stores address booking rows in the local SQLite table address_booking and converts them between
 * the stored form, the AddressBooking model and the AddressBookingVO that callers pass in or
 * receive. Writes go from the VO through the converter to a model, then through toContentValues to
 * ContentValues; reads go from a cursor through readFromCursor to a model, then to a VO. Rows are
 * soft-deleted: every read filters on is_exist equal to the EXIST ordinal, insert marks new rows
 * EXIST and updateExist flips the flag, while the update methods match rows whatever that flag
 * holds. Enum fields are stored as ordinals, so the order of those enum constants is part of the
 * stored format. Every write method catches its exceptions and returns -1 instead of throwing.
 */
package app.driver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.allatec.gojek.driver.model.AddressBooking;
import com.allatec.gojek.driver.model.AddressBookingStatus;
import com.allatec.gojek.driver.model.JobType;
import com.allatec.gojek.driver.model.StatusExist;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.converter.AddressBookingVoConverter;

import java.util.ArrayList;
import java.util.List;

public class AddressBookingDao extends BaseDao<AddressBooking> {

    private static final String logTag = AddressBookingDao.class.getSimpleName();
    /**
     * Created by the first getInstance call; the Context from that first call is the one handed to
     * BaseDao, and contexts passed in later calls are ignored.
     */
    private static AddressBookingDao instance;

    /**
     * One converter, shared by every method of the single instance, does the VO/model mapping in
     * both directions.
     */
    private AddressBookingVoConverter converter = new AddressBookingVoConverter();

    public static AddressBookingDao getInstance(Context context) {
        if (instance == null) {
            instance = new AddressBookingDao(context);
        }
        return instance;
    }

    private AddressBookingDao(Context context) {
        super(context);
    }

    /**
     * Inserts one booking as an existing row and returns the row id from insertOrThrow, or -1 when
     * the insert throws or the row cannot be read back. A null or zero status is replaced by UNSET
     * before conversion; for example a VO with status 0 is stored with UNSET's ordinal. That
     * replacement is written into the caller's VO itself.
     */
    public final Integer insert(AddressBookingVO addressBookingVO) {
        if (addressBookingVO.getStatus() == null || addressBookingVO.getStatus().equals(0)) {
            addressBookingVO.setStatus(AddressBookingStatus.UNSET.ordinal());
        }

        SQLiteDatabase db = null;
        if (dbHelper != null)
            db = dbHelper.getWritableDatabase();

        ContentValues addressBookingContentValues = new ContentValues();
        AddressBooking addressBooking = new AddressBooking();

        converter.convertVoToModel(addressBooking, addressBookingVO);
        // Forced to EXIST so the read-back through getById, which only sees rows whose is_exist
        // equals EXIST, can find the row just written.
        addressBooking.setExist(StatusExist.EXIST);
        // The id goes into the values only when the VO carried one; otherwise the column is left
        // for the table to fill.
        toContentValues(addressBookingContentValues, addressBooking);
        try {
            // insertOrThrow raises an exception on failure rather than returning -1, so every
            // failed insert ends in one of the catch blocks below.
            Long idReturn = db.insertOrThrow(
                    "address_booking",
                    null,
                    addressBookingContentValues
            );

            // The row is looked up by the id taken from the VO, or by idReturn when the VO has no
            // id. It counts as saved only if that id selects an existing row.
            if (getById(addressBooking.getId() != null ? addressBooking.getId() : idReturn.intValue()) == null) {
                Log.e(logTag, "Failed to add, saved data not found");
                return -1;
            } else
                return idReturn.intValue();
        } catch (SQLiteConstraintException ex) {
            Log.e(logTag, "Failed insert addressBooking, SQLiteConstraintException, " + ex.getMessage());
            return -1;
        } catch (SQLiteException sqle) {
            Log.e(logTag, "Failed insert addressBooking, SQLiteException : " + sqle.getMessage());
            return -1;
        } catch (Exception e) {
            Log.e(logTag, "Failed insert addressBooking, " + e.getMessage());
            return -1;
        }
    }

    /**
     * Overwrites every mapped column of the row whose id equals the VO's id and returns the number
     * of rows changed, 0 when no row has that id, or -1 on error. Unlike insert it neither
     * defaults the status nor sets the exist flag, so a null status keeps the stored one and a
     * model with no exist flag writes ordinal 1 to is_exist. The row is matched even if it is
     * soft-deleted.
     */
    public final Integer update(AddressBookingVO addressBookingVO) {
        SQLiteDatabase db = null;
        if (dbHelper != null)
            db = dbHelper.getWritableDatabase();

        ContentValues addressBookingContentValues = new ContentValues();
        AddressBooking addressBooking = new AddressBooking();
        converter.convertVoToModel(addressBooking, addressBookingVO);
        toContentValues(addressBookingContentValues, addressBooking);
        try {
            return db.update(
                    "address_booking",
                    addressBookingContentValues,
                    "id = ?",
                    new String[]{
                            (String.valueOf(addressBookingVO.getId()))
                    }
            );
        } catch (SQLiteException sqle) {
            Log.e(logTag, "Failed update addressBooking, SQLiteException : " + sqle.getMessage());
            return -1;
        } catch (Exception e) {
            Log.e(logTag, "failed update addressBooking " + addressBooking.getId() + ", " + e.getMessage());
            return -1;
        }
    }

    /**
     * Returns the VO for the row with this id only while that row is marked EXIST, otherwise null,
     * so a soft-deleted row reads as absent. The query is outside any try block, so database
     * errors reach the caller instead of becoming null.
     */
    public final AddressBookingVO getById(Integer id) {
        SQLiteDatabase db = null;
        if (dbHelper != null)
            db = dbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                "address_booking",
                ApiResult.OrderAddressColumns.columnNames,
                "id=? AND is_exist=?",
                new String[]{
                        String.valueOf(id),
                        String.valueOf(StatusExist.EXIST.ordinal())
                },
                null,
                null,
                null,
                null
        );

        AddressBookingVO addressBookingVO = null;
        if (cursor != null) {
            // Returning here avoids moveToFirst and readFromCursor on a cursor that has no row to
            // read.
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            cursor.moveToFirst();

            AddressBooking addressBooking = new AddressBooking();
            readFromCursor(cursor, addressBooking);

            addressBookingVO = new AddressBookingVO();
            converter.convertModelToVo(addressBooking, addressBookingVO);

            cursor.close();
        }

        return addressBookingVO;
    }

    /**
     * The name reported to BaseDao; every query in this class spells the same table name out
     * directly, so the two must change together.
     */
    @Override
    protected final String getTableName() {
        return "address_booking";
    }

    /**
     * @param values          will be modified by this method
     * @param addressBooking  the entity which will be filled into values (id only when set)
     */
    private static void toContentValues(ContentValues values, AddressBooking addressBooking) {
        if (addressBooking.getId() != null)
            values.put("id", addressBooking.getId());
        values.put("job_id", addressBooking.getJobId());
        values.put("origin_name", addressBooking.getOriginName());
        values.put("origin_address", addressBooking.getOriginAddress());
        values.put("origin_lat", addressBooking.getOriginLat());
        values.put("origin_lon", addressBooking.getOriginLon());
        values.put("origin_note", addressBooking.getOriginNote());

        values.put("destination_name", addressBooking.getDestinationName());
        values.put("destination_address", addressBooking.getDestinationAddress());
        values.put("destination_lat", addressBooking.getDestinationLat());
        values.put("destination_lon", addressBooking.getDestinationLon());
        values.put("destination_note", addressBooking.getDestinationNote());

        values.put("detail_address", addressBooking.getDetailAddress());
        // getServiceType() must not be null here since ordinal() is called on it directly;
        // readFromCursor maps the stored ordinal back through JobType.values().
        values.put("service_type", addressBooking.getServiceType().ordinal());
        values.put("price", addressBooking.getPrice());
        values.put("distance", addressBooking.getDistance());
        values.put("received_by", addressBooking.getReceivedBy());
        // Leaving the column out when the status is null means an update keeps the status already
        // stored.
        if (addressBooking.getStatus() != null)
            values.put("address_booking_status", addressBooking.getStatus().ordinal());
        values.put("item_name", addressBooking.getItemName());
        values.put("image_url", addressBooking.getImageUrl());
        values.put("item_price", addressBooking.getItemPrice());
        values.put("origin_contact_name", addressBooking.getOriginContactName());
        values.put("origin_contact_phone", addressBooking.getOriginContactPhone());
        values.put("destination_contact_name", addressBooking.getDestinationContactName());
        values.put("destination_contact_phone", addressBooking.getDestinationContactPhone());
        values.put("merchant_id", addressBooking.getMerchantId());
        values.put("merchant_phone", addressBooking.getMerchantPhone());
        // A model with no exist flag is written with ordinal 1.
        values.put("is_exist", addressBooking.getExist() != null ? addressBooking.getExist().ordinal() : 1);
        values.put("shopping_actual_price", addressBooking.getShoppingActualPrice());
    }

    /**
     * Fills every field of the model from the cursor's current row, using positions looked up by
     * column name in ApiResult.OrderAddressColumns.indexByName. Every query in this class projects
     * OrderAddressColumns.columnNames, the column set those positions are read against, so a
     * cursor built with another projection would put values in the wrong fields.
     */
    private static void readFromCursor(Cursor cursor, AddressBooking addressBooking) {
        addressBooking.setId(cursor.getInt(ApiResult.OrderAddressColumns.indexByName.get("id")));
        addressBooking.setJobId(cursor.getInt(ApiResult.OrderAddressColumns.indexByName.get("job_id")));

        addressBooking.setOriginName(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("origin_name")));
        addressBooking.setOriginAddress(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("origin_address")));
        addressBooking.setOriginLat(cursor.getDouble(ApiResult.OrderAddressColumns.indexByName.get("origin_lat")));
        addressBooking.setOriginLon(cursor.getDouble(ApiResult.OrderAddressColumns.indexByName.get("origin_lon")));
        addressBooking.setOriginNote(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("origin_note")));

        addressBooking.setDestinationName(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("destination_name")));
        addressBooking.setDestinationAddress(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("destination_address")));
        addressBooking.setDestinationLat(cursor.getDouble(ApiResult.OrderAddressColumns.indexByName.get("destination_lat")));
        addressBooking.setDestinationLon(cursor.getDouble(ApiResult.OrderAddressColumns.indexByName.get("destination_lon")));
        addressBooking.setDestinationNote(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("destination_note")));

        addressBooking.setDetailAddress(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("detail_address")));
        Integer serviceTypeOrdinal = cursor.getInt(ApiResult.OrderAddressColumns.indexByName.get("service_type"));
        if (serviceTypeOrdinal == null) serviceTypeOrdinal = 0;
        // The stored ordinal is mapped back through values(), so an ordinal outside the enum's
        // range throws ArrayIndexOutOfBoundsException; a stored 5 with fewer than six JobType
        // constants fails here.
        addressBooking.setServiceType(JobType.values()[serviceTypeOrdinal]);
        addressBooking.setPrice(cursor.getDouble(ApiResult.OrderAddressColumns.indexByName.get("price")));
        addressBooking.setDistance(cursor.getDouble(ApiResult.OrderAddressColumns.indexByName.get("distance")));
        addressBooking.setReceivedBy(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("received_by")));
        Integer statusOrdinal = cursor.getInt(ApiResult.OrderAddressColumns.indexByName.get("address_booking_status"));
        if (statusOrdinal == null) statusOrdinal = 0;
        // Same ordinal mapping as for the service type, here against AddressBookingStatus.
        addressBooking.setStatus(AddressBookingStatus.values()[statusOrdinal]);
        addressBooking.setItemName(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("item_name")));
        addressBooking.setImageUrl(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("image_url")));
        addressBooking.setItemPrice(cursor.getDouble(ApiResult.OrderAddressColumns.indexByName.get("item_price")));
        addressBooking.setOriginContactName(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("origin_contact_name")));
        addressBooking.setOriginContactPhone(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("origin_contact_phone")));
        addressBooking.setDestinationContactName(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("destination_contact_name")));
        addressBooking.setDestinationContactPhone(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("destination_contact_phone")));
        addressBooking.setMerchantId(cursor.getInt(ApiResult.OrderAddressColumns.indexByName.get("merchant_id")));
        addressBooking.setMerchantPhone(cursor.getString(ApiResult.OrderAddressColumns.indexByName.get("merchant_phone")));
        Integer statusExistOrdinal = cursor.getInt(ApiResult.OrderAddressColumns.indexByName.get("is_exist"));
        if (statusExistOrdinal == null) statusExistOrdinal = 1;
        // The exist flag is mapped back the same way, so it is readable only while StatusExist
        // keeps its constant order.
        addressBooking.setExist(StatusExist.values()[statusExistOrdinal]);
        addressBooking.setShoppingActualPrice(cursor.getDouble(ApiResult.OrderAddressColumns.indexByName.get("shopping_actual_price")));
    }

    /**
     * Returns models, not VOs, for every EXIST row of the job, in whatever order SQLite yields
     * them since the query has no ORDER BY; an empty list means no row matched.
     */
    public final ArrayList<AddressBooking> getByJobId(Integer jobId) {
        SQLiteDatabase db = null;
        if (dbHelper != null)
            db = dbHelper.getReadableDatabase();

        ArrayList<AddressBooking> addressBookings = new ArrayList<>();
        Cursor cursor = db.query(
                "address_booking",
                ApiResult.OrderAddressColumns.columnNames,
                "job_id=? AND is_exist=?",
                new String[]{
                        String.valueOf(jobId),
                        String.valueOf(StatusExist.EXIST.ordinal())
                },
                null,
                null,
                null,
                null
        );

        if (cursor == null) return addressBookings;

        // moveToFirst returns false on an empty cursor, so the loop body never runs and the empty
        // list is returned after the cursor is closed.
        if (cursor.moveToFirst()) {
            do {
                AddressBooking addressBooking = new AddressBooking();
                readFromCursor(cursor, addressBooking);
                addressBookings.add(addressBooking);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return addressBookings;
    }

    /**
     * Converts each model from getByJobId with the shared converter, keeping the list order; an
     * empty model list gives an empty VO list.
     */
    public final ArrayList<AddressBookingVO> getVosByJobId(Integer jobId) {
        List<AddressBooking> addressBookings = getByJobId(jobId);
        ArrayList<AddressBookingVO> addressBookingVoList = new ArrayList<>();
        for (AddressBooking addressBooking : addressBookings) {
            AddressBookingVO addressBookingVO = new AddressBookingVO();
            converter.convertModelToVo(addressBooking, addressBookingVO);
            addressBookingVoList.add(addressBookingVO);
        }
        return addressBookingVoList;
    }

    /**
     * Changes only the status column of the row with this id, whether or not it is soft-deleted,
     * and returns the changed-row count, 0 for an unknown id, or -1 on error.
     */
    public final Integer updateStatusById(Integer id, AddressBookingStatus status) {
        SQLiteDatabase db = null;
        if (dbHelper != null)
            db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        // status must not be null: ordinal() runs before the try block, so a null status throws to
        // the caller instead of giving -1.
        values.put("address_booking_status", status.ordinal());
        try {
            return db.update(
                    "address_booking",
                    values,
                    "id = ?",
                    new String[]{
                            (String.valueOf(id))
                    }
            );
        } catch (SQLiteException sqle) {
            Log.e(logTag, "Failed update addressBooking status, SQLiteException : " + sqle.getMessage());
            return -1;
        } catch (Exception e) {
            Log.e(logTag, "Failed update status addressBooking " + id + ", " + e.getMessage());
            return -1;
        }
    }

    /**
     * Like updateStatusById but matches on job_id, so every row of the job changes, soft-deleted
     * ones included; a job with three rows returns 3.
     */
    public final Integer updateStatusByJobId(Integer jobId, AddressBookingStatus status) {
        SQLiteDatabase db = null;
        if (dbHelper != null)
            db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("address_booking_status", status.ordinal());
        try {
            return db.update(
                    "address_booking",
                    values,
                    "job_id = ?",
                    new String[]{
                            (String.valueOf(jobId))
                    }
            );
        } catch (SQLiteException sqle) {
            Log.e(logTag, "Failed update addressBooking status by jobId, SQLiteException : " + sqle.getMessage());
            return -1;
        } catch (Exception e) {
            Log.e(logTag, "Failed update status addressBooking byJobId " + jobId + ", " + e.getMessage());
            return -1;
        }
    }

    /**
     * Sets only received_by on the row with this id; a null receivedBy stores SQL NULL. Returns
     * the changed-row count, or -1 on error.
     */
    public final Integer updateReceivedBy(Integer id, String receivedBy) {
        SQLiteDatabase db = null;
        if (dbHelper != null)
            db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("received_by", receivedBy);
        try {
            return db.update(
                    "address_booking",
                    values,
                    "id = ?",
                    new String[]{
                            (String.valueOf(id))
                    }
            );
        } catch (SQLiteException sqle) {
            Log.e(logTag, "Failed update receivedBy addressBooking, SQLiteException : " + sqle.getMessage());
            return -1;
        } catch (Exception e) {
            Log.e(logTag, "Failed update receivedBy AddressBooking " + id + ", " + e.getMessage());
            return -1;
        }
    }

    /**
     * The id parameter is matched against job_id. Returns the first EXIST row of the job whose
     * status differs from the given one, or null when there is none; with several such rows the
     * query has no ORDER BY, so which one comes first is up to SQLite. Rows whose status column is
     * NULL never match, since a comparison with NULL is not true in SQL.
     */
    public final AddressBookingVO getVoByJobIdExcludingStatus(Integer id, AddressBookingStatus status) {
        SQLiteDatabase db = null;
        if (dbHelper != null)
            db = dbHelper.getReadableDatabase();

        Cursor cursor = db.query(
                "address_booking",
                ApiResult.OrderAddressColumns.columnNames,
                "job_id=? AND address_booking_status!=? AND is_exist=?",
                new String[]{
                        String.valueOf(id),
                        String.valueOf(status.ordinal()),
                        String.valueOf(StatusExist.EXIST.ordinal())
                },
                null,
                null,
                null,
                null
        );

        AddressBookingVO addressBookingVO = null;
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }

            cursor.moveToFirst();

            AddressBooking addressBooking = new AddressBooking();
            readFromCursor(cursor, addressBooking);
            addressBookingVO = new AddressBookingVO();
            converter.convertModelToVo(addressBooking, addressBookingVO);

            cursor.close();
        }

        return addressBookingVO;
    }

    /**
     * List form of getVoByJobIdExcludingStatus, with the same filter, converting all matching rows
     * and returning an empty list when none match.
     */
    public final ArrayList<AddressBookingVO> listVosByJobIdExcludingStatus(Integer id, AddressBookingStatus status) {
        SQLiteDatabase db = null;
        if (dbHelper != null)
            db = dbHelper.getReadableDatabase();

        ArrayList<AddressBookingVO> addressBookingVOs = new ArrayList<>();
        Cursor cursor = db.query(
                "address_booking",
                ApiResult.OrderAddressColumns.columnNames,
                "job_id=? AND address_booking_status!=? AND is_exist=?",
                new String[]{
                        String.valueOf(id),
                        String.valueOf(status.ordinal()),
                        String.valueOf(StatusExist.EXIST.ordinal())
                },
                null,
                null,
                null,
                null
        );

        if (cursor == null) return addressBookingVOs;

        if (cursor.moveToFirst()) {
            do {
                AddressBooking addressBooking = new AddressBooking();
                readFromCursor(cursor, addressBooking);

                AddressBookingVO addressBookingVO = new AddressBookingVO();
                converter.convertModelToVo(addressBooking, addressBookingVO);

                addressBookingVOs.add(addressBookingVO);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return addressBookingVOs;
    }

    /**
     * Sets is_exist on one row. Writing any value other than EXIST hides the row from every read
     * in this class, and writing EXIST makes it visible again. Returns the changed-row count, or
     * -1 on error. exist must not be null, since ordinal() runs before the try block.
     */
    public final Integer updateExist(Integer id, StatusExist exist) {
        SQLiteDatabase db = null;
        if (dbHelper != null)
            db = dbHelper.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("is_exist", exist.ordinal());
        try {
            return db.update(
                    "address_booking",
                    values,
                    "id = ?",
                    new String[]{
                            (String.valueOf(id))
                    }
            );
        } catch (SQLiteException sqle) {
            Log.e(logTag, "Failed update addressBooking status exist, SQLiteException : " + sqle.getMessage());
            return -1;
        } catch (Exception e) {
            Log.e(logTag, "Failed update status exist addressBooking " + id + ", " + e.getMessage());
            return -1;
        }
    }
}
