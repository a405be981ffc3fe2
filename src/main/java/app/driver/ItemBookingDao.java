/*
 * Keeps item_booking rows in SQLite through one shared DAO and converts between ItemBookingVO, the
 * ItemBooking model, and ContentValues or cursor rows. Writes pass through
 * ItemBookingConverter.copyVoToModel and putValues before insert or update; reads pass through
 * readValues and copyModelToVo. insertAll and sync each batch a list for one address id inside a
 * single transaction, and deleteByAddressId clears that address's rows. The database handles come
 * from the inherited dbHelper.
 */
package app.driver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.allatec.gojek.driver.model.ItemBooking;
import com.allatec.gojek.driver.model.vo.ItemBookingVO;

import java.util.ArrayList;
import java.util.List;

public final class ItemBookingDao extends BaseDao <ItemBooking> {

    /**
     * Shared instance made by getInstance; only the context from the first call is kept.
     */
    private static ItemBookingDao instance;
    private final static String TAG = ItemBooking.class.getSimpleName();
    private ItemBookingConverter converter;

    /** Gives singleton instance */
    public static ItemBookingDao getInstance(final Context context) {
        // Created on the first call; later calls return the same object and ignore their context
        // argument.
        if (instance == null) {
            instance = new ItemBookingDao(context);
        }
        return instance;
    }

    private ItemBookingDao(final Context context) {
        super(context);
        converter = new ItemBookingConverter();
    }

    @Override
    protected String getTableName() {
        // Table name used by every query, insert, update and delete in this class.
        return "item_booking";
    }

    /**
     * Fills the values from the model's getters; the id is put only when non-null, so an insert
     * for a model without an id leaves that column out.
     */
    private static void putValues(final ContentValues values, final ItemBooking itemBooking) {

        if (itemBooking.getId() != null) {
            values.put("id", itemBooking.getId());
        }
        values.put("job_id", itemBooking.getJobId());
        values.put("address_id", itemBooking.getAddressId());
        values.put("item_id", itemBooking.getItemId());
        values.put("item_name", itemBooking.getItemName());
        values.put("image_url", itemBooking.getImageUrl());
        values.put("quantity", itemBooking.getQuantity());
        values.put("price", itemBooking.getPrice());
        values.put("notes", itemBooking.getNotes());
    }

    /**
     * Copies one cursor row into the model and finds each column's position through
     * ApiResult.ItemColumns.indexByName; every query here projects ItemColumns.columnNames for
     * this.
     */
    private static void readValues(final Cursor c, final ItemBooking itemBooking) {
        itemBooking.setId(c.getInt(ApiResult.ItemColumns.indexByName.get("id")));
        itemBooking.setJobId(c.getInt(ApiResult.ItemColumns.indexByName.get("job_id")));
        itemBooking.setAddressId(c.getInt(ApiResult.ItemColumns.indexByName.get("address_id")));
        itemBooking.setItemId(c.getInt(ApiResult.ItemColumns.indexByName.get("item_id")));
        itemBooking.setItemName(c.getString(ApiResult.ItemColumns.indexByName.get("item_name")));
        itemBooking.setImageUrl(c.getString(ApiResult.ItemColumns.indexByName.get("image_url")));
        itemBooking.setQuantity(c.getInt(ApiResult.ItemColumns.indexByName.get("quantity")));
        itemBooking.setNotes(c.getString(ApiResult.ItemColumns.indexByName.get("notes")));
        itemBooking.setPrice(c.getInt(ApiResult.ItemColumns.indexByName.get("price")));
    }

    /**
     * write to db
     */
    private Integer insert(final ItemBookingVO itemBookingVO) {
        // The VO is first copied into a fresh model, whose fields then become the column values.
        final SQLiteDatabase db = (dbHelper != null) ? dbHelper.getWritableDatabase() : null;

        final ContentValues values = new ContentValues();

        final ItemBooking item = new ItemBooking();
        ItemBookingConverter.copyVoToModel(item, itemBookingVO);
        putValues(values, item);

        // Returns the new row id, or -1 when any exception is raised; each failure is logged and
        // swallowed, so callers only see the -1.
        Integer rc = -1;
        try {
            // insertOrThrow returns the SQLite row id as a long, and intValue keeps its low 32
            // bits.
            rc = Long.valueOf(db.insertOrThrow(getTableName(), null, values)).intValue();
        } catch (SQLiteConstraintException ex) {
            Log.e(TAG, "Failed insert itemBooking, SQLiteConstraintException, " + ex.getMessage());
            rc = -1;
        } catch (SQLiteException ex) {
            Log.e(TAG, "Failed insert addressBooking, SQLiteException : " + ex.getMessage());
            rc = -1;
        } catch (Exception ex) {
            Log.e(TAG, "Failed insert itemBooking, " + ex.getMessage());
            rc = -1;
        }
        return rc;
    }

    /**
     * update row in db
     */
    private Integer update(final ItemBookingVO itemBookingVO) {
        // Matches the row by the VO's id and returns the number of rows changed: 0 when no row has
        // that id, -1 on any exception.
        final SQLiteDatabase db = (dbHelper != null) ? dbHelper.getWritableDatabase() : null;
        Integer rc = -1;

        final ContentValues values = new ContentValues();

        final ItemBooking item = new ItemBooking();
        ItemBookingConverter.copyVoToModel(item, itemBookingVO);
        putValues(values, item);

        try {
            rc = db.update(getTableName(), values, "id = ?", new String[]{String.valueOf(itemBookingVO.getId())});
        } catch (SQLiteException ex) {
            Log.e(TAG, "Failed update itemBooking " + item.getId() + ", get SQLiteException : " + ex.getMessage());
            rc = -1;
        } catch (Exception ex) {
            Log.e(TAG, "failed update itemBooking " + item.getId() + ", " + ex.getMessage());
            rc = -1;
        }

        return rc;
    }

    /**
     * Returns a new list of VOs for each row whose address_id equals the argument; a null cursor
     * or no matching rows gives an empty list.
     */
    public final ArrayList<ItemBookingVO> getByAddressId(Integer addressId) {
        ArrayList<ItemBookingVO> list = new ArrayList<ItemBookingVO>();
        final SQLiteDatabase db = (dbHelper != null) ? dbHelper.getReadableDatabase() : null;
        String tableName = getTableName();
        Cursor c = db.query(tableName, ApiResult.ItemColumns.columnNames, "address_id=? ", new String[]{String.valueOf(addressId)}, null, null, null, null);

        if (c == null) {
            return list;
        }

        if (c.moveToFirst()) {
            do {
                ItemBooking item = new ItemBooking();
                readValues(c, item);
                ItemBookingVO vo = new ItemBookingVO();
                ItemBookingConverter.copyModelToVo(item, vo);
                list.add(vo);
            } while (c.moveToNext());
        }
        c.close();
        return list;
    }

    /**
     * Inserts every VO in one transaction, and VOs without an address id get the given one, which
     * changes the caller's objects; a null or empty list returns before the database is opened.
     */
    public final void insertAll(Integer addressId, List<ItemBookingVO> itemBookingVOs) {
        if (itemBookingVOs == null || itemBookingVOs.isEmpty()) {
            return;
        }

        SQLiteDatabase db = (dbHelper != null) ? dbHelper.getWritableDatabase() : null;

        db.beginTransaction();

        try {
            for (ItemBookingVO item : itemBookingVOs) {
                ContentValues values = new ContentValues();
                if (item.getAddressId() == null) {
                    item.setAddressId(addressId);
                }
                ItemBooking itemBooking = new ItemBooking();
                ItemBookingConverter.copyVoToModel(itemBooking, item);
                putValues(values, itemBooking);
                // insertOrThrow raises on a failed row and jumps past setTransactionSuccessful, so
                // the whole batch rolls back: a failure on the third of five VOs leaves none of
                // the five stored.
                db.insertOrThrow(getTableName(), null, values);
            }
            //if done, set transaction successful
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "failed add list of itemBooking, " + ex.getMessage());
        } finally {
            Log.d(TAG, "end transaction add list of itemBooking");
            // endTransaction in finally commits only when the transaction was marked successful,
            // and it must run even after an exception to end the transaction.
            db.endTransaction();
        }
    }

    /**
     * Upserts each VO by id inside one transaction: if a row already holds that id it is updated,
     * otherwise the VO is inserted. Unlike insertAll, the address id is not copied onto the VOs,
     * and a null or empty list returns early.
     */
    public final void sync(Integer addressId, List<ItemBookingVO> itemBookingVOs) {

        if (itemBookingVOs == null || itemBookingVOs.isEmpty()) {
            return;
        }

        SQLiteDatabase db = (dbHelper != null) ? dbHelper.getWritableDatabase() : null;
        SQLiteDatabase dbRead = (dbHelper != null) ? dbHelper.getReadableDatabase() : null;

        /** get all data item by addressId,
         * if data from VO already in DB table update data
         * else insert data from VO into DB table
         */
        List<ItemBooking> dataItemBooking = new ArrayList<>();
        // Reads the rows already stored for this address into dataItemBooking before any writes.
        Cursor c = dbRead.query(getTableName(), ApiResult.ItemColumns.columnNames, "address_id=? ", new String[]{String.valueOf(addressId)}, null, null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {
                do {
                    ItemBooking item = new ItemBooking();
                    readValues(c, item);
                    dataItemBooking.add(item);
                } while (c.moveToNext());

            }
            c.close();
        }

        db.beginTransaction();
        try {

            for (ItemBookingVO item : itemBookingVOs) {
                Integer idItem = item.getId();
                ItemBooking itemBooking = null;

                // Looks up each VO's id on its own, and an empty result means insert; for example,
                // VOs with ids 5 and 9 against a table holding only row 5 update 5 and insert 9.
                Cursor cs = dbRead.query(getTableName(), ApiResult.ItemColumns.columnNames, "id=? ", new String[]{String.valueOf(idItem)}, null, null, null, null);
                if (cs != null) {
                    if (cs.getCount() == 0) {
                        itemBooking = null;
                    } else {
                        cs.moveToFirst();
                        itemBooking = new ItemBooking();
                        readValues(cs, itemBooking);
                    }
                    cs.close();
                }

                if (itemBooking != null) {
                    Log.d(TAG, "itemBooking " + item.getId() + " is already exist, data must be updated");
                    // insert and update catch their own exceptions and return -1, so one failing
                    // row is only logged and neither stops the loop nor rolls back the others.
                    Integer update = update(item);
                    Log.d(TAG, "update result for itemBooking " + item.getId() + " >> " + update);
                } else {
                    Log.d(TAG, "itemBooking " + item.getId() + " is not exist, data must be added");
                    Integer addId = insert(item);
                    Log.d(TAG, "insert result for itemBooking " + item.getId() + " >> " + addId);
                }
            }

            for (ItemBooking itemDb : dataItemBooking) {
                boolean isContain = containsId(itemDb.getId(), itemBookingVOs);
            }

            //if done, set transaction successful
            db.setTransactionSuccessful();
        } catch (Exception ex) {
            Log.e(TAG, "failed add list of itemBooking, " + ex.getMessage());
        } finally {
            Log.d(TAG, "end transaction add list of itemBooking");
            db.endTransaction();
        }
    }

    /**
     * Matches by VO id. A VO with a null id matches nothing.
     */
    private static boolean containsId(Integer id, List<ItemBookingVO> list) {
        // Compares with equals, not identity, so equal boxed ids match whichever Integer instances
        // hold them.
        for (ItemBookingVO vo : list) {
            if (id.equals(vo.getId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delete all data untuk addressId
     */
    public final Integer deleteByAddressId(Integer addressId) {
        // Returns the number of rows removed (0 when the address has none), or -1 after logging
        // any exception.
        final SQLiteDatabase db = (dbHelper != null) ? dbHelper.getWritableDatabase() : null;
        Integer rc = -1;
        try {
            rc = db.delete(getTableName(), "address_id = ?", new String[]{String.valueOf(addressId)});
        } catch (SQLException ex) {
            Log.e(TAG, "Failed delete " + getTableName() + ", SQLException : " + ex);
            rc = -1;
        } catch (Exception ex) {
            Log.e(TAG, "Failed delete item_booking, " + ex.getMessage());
            rc = -1;
        }

        return rc;
    }

}
