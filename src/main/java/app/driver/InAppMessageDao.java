/*
 * Stores in-app messages in the in_app_message table and converts between database rows,
 * InAppMessageData models and InAppMessageDataVO values. One shared instance is created on first
 * request. Writes take a VO, convert it to a model and map its id, message_id and message into
 * column values; reads map cursor columns back through readCursor and the converter into VOs.
 * Write methods report failure as -1 instead of throwing, and reads return null or an empty list
 * when nothing matches.
 */
package app.driver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.allatec.gojek.driver.model.InAppMessageData;
import com.allatec.gojek.driver.model.vo.InAppMessageDataVO;

import java.util.ArrayList;
import java.util.List;

public class InAppMessageDao extends BaseDao<InAppMessageData> {
    public static final String TAG = InAppMessageDao.class.getSimpleName();

    /**
     * Used only by getAll for converting a whole list; single-row conversions go through the
     * static converter methods.
     */
    private InAppMessageDataConverter converter = new InAppMessageDataConverter();
    private static InAppMessageDao instance;

    @Override
    public final String getTableName() {
        return "in_app_message";
    }

    /**
     * Creates the single instance on first call; the context from that first call is the one kept,
     * and contexts passed later are ignored.
     */
    public static InAppMessageDao getInstance(Context context) {
        if(instance == null){
            instance = new InAppMessageDao(context);
        }
        return instance;
    }

    private InAppMessageDao(Context context) {
        super(context);
    }

    /**
     * Column positions come from the shared name-to-index map, so every query here must request
     * ApiResult.MessageColumns.columnNames for those indexes to line up with the cursor.
     */
    private static void readCursor(Cursor cursor, InAppMessageData message) {
        message.setId(cursor.getInt(ApiResult.MessageColumns.indexByName
                .get("id")));
        message.setMessageId(cursor.getString(ApiResult.MessageColumns.indexByName
                .get("message_id")));
        message.setMessage(cursor.getString(ApiResult.MessageColumns.indexByName
                .get("message")));
    }

    /**
     * Returns the new row id once the row can be read back, or -1 if the insert throws or the row
     * is not found. The read-back uses the model's id when set, otherwise the row id SQLite
     * returned; for example a VO with no id inserted as row 7 is looked up by id 7.
     */
    public final Integer insert(InAppMessageDataVO vo) {
        SQLiteDatabase sqlitedb = (dbHelper != null) ? dbHelper.getWritableDatabase() : null;

        ContentValues values = new ContentValues();
        InAppMessageData model = new InAppMessageData();
        InAppMessageDataConverter.voToModel(model, vo);
        Log.d(TAG, "InAppMessageData model received " + model.toString());

        values.put("id", model.getId());
        values.put("message_id", model.getMessageId());
        values.put("message", model.getMessage());

        try {
            Long insertId = sqlitedb.insertOrThrow(getTableName(), null, values);
            InAppMessageDataVO saved = getById(model.getId() != null ? model.getId() : insertId.intValue());
            if (saved != null) {
                return insertId.intValue();
            } else {
                Log.e(TAG, "Saved inAppMessageData " + model.getId() + " is not found");
            }
        } catch (SQLiteConstraintException e) {
            Log.e(TAG, "Failed insert inAppMessageData, SQLiteConstraintException : " + e.getMessage());
        } catch (SQLException e) {
            Log.e(TAG, "Failed insert inAppMessageData, SQLException : " + e);
        } catch (Exception e) {
            Log.e(TAG, "Failed insert inAppMessageData, " + e.getMessage());
        }
        return -1;
    }

    /**
     * Overwrites all three columns of the row whose id matches the VO's id and returns the count
     * of rows changed, so 0 means no such row; any exception gives -1.
     */
    public final Integer update(InAppMessageDataVO vo) {
        SQLiteDatabase sqlitedb = (dbHelper != null) ? dbHelper.getWritableDatabase() : null;
        ContentValues values = new ContentValues();

        InAppMessageData model = new InAppMessageData();
        InAppMessageDataConverter.voToModel(model, vo);
        values.put("id", model.getId());
        values.put("message_id", model.getMessageId());
        values.put("message", model.getMessage());

        try {
            return sqlitedb.update(getTableName(), values,
                    "id = ?", new String[]{String.valueOf(model.getId())});
        } catch (SQLException e) {
            Log.e(TAG, "Failed update inAppMessageData, SQLException : " + e);
            return -1;
        } catch (Exception e) {
            Log.d(TAG, "Failed update inAppMessageData " + model.getId() + ", " + e.getMessage());
            return -1;
        }

    }

    /**
     * Removes every row with the given message_id and returns how many went. String.valueOf turns
     * a null id into the text null, which is then matched literally.
     */
    public final Integer deleteByMessageId(String messageId) {
        SQLiteDatabase sqlitedb = (dbHelper != null) ? dbHelper.getWritableDatabase() : null;
        try {
            return sqlitedb.delete("in_app_message",
                    "message_id = ?",
                    new String[]{String.valueOf(messageId)});
        } catch (SQLException e) {
            Log.e(TAG, "Failed delete in_app_message, SQLException : " + e);
            return -1;
        } catch (Exception e) {
            Log.e(TAG, "Failed delete in_app_message, " + e.getMessage());
            return -1;
        }
    }

    /**
     * Returns a raw list of VOs for all rows, in the order the query yields them; an empty table
     * or a null cursor gives an empty list.
     */
    public final ArrayList getAll() {
        List<InAppMessageData> models = new ArrayList<>();
        ArrayList<InAppMessageDataVO> vos = new ArrayList<>();
        SQLiteDatabase sqlitedb = (dbHelper != null) ? dbHelper.getReadableDatabase() : null;
        Cursor cursor = sqlitedb.query("in_app_message", ApiResult.MessageColumns.columnNames,
                null, null, null, null, null);

        if (cursor == null) {
            return vos;
        }
        if (cursor.moveToFirst()) {
            do {
                InAppMessageData message = new InAppMessageData();
                readCursor(cursor, message);
                models.add(message);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Rows are gathered as models first and converted in one pass after the cursor is closed.
        converter.convertModelToVo(models, vos);

        return vos;
    }

    /**
     * Returns the first matching row as a VO, or null when no row has that id or the query gives
     * no cursor.
     */
    public final InAppMessageDataVO getById(Integer id) {
        SQLiteDatabase sqlitedb = (dbHelper != null) ? dbHelper.getReadableDatabase() : null;
        Cursor cursor = sqlitedb.query("in_app_message", ApiResult.MessageColumns.columnNames,
                "id=?", new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            InAppMessageData model = new InAppMessageData();
            InAppMessageDao.readCursor(cursor, model);
            InAppMessageDataVO vo = new InAppMessageDataVO();
            InAppMessageDataConverter.modelToVo(model, vo);
            cursor.close();
            return vo;
        } else {
            return null;
        }
    }

    /**
     * Several rows can share a message_id; ordering by id descending makes this return the one
     * with the highest id.
     */
    public final InAppMessageDataVO getByMessageId(String messageId) {
        SQLiteDatabase sqlitedb = (dbHelper != null) ? dbHelper.getReadableDatabase() : null;
        Cursor cursor = sqlitedb.query("in_app_message", ApiResult.MessageColumns.columnNames, "message_id=?",
                new String[]{String.valueOf(messageId)}, null, null, "id DESC", null);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();

            InAppMessageData model = new InAppMessageData();
            readCursor(cursor, model);

            InAppMessageDataVO vo = new InAppMessageDataVO();
            InAppMessageDataConverter.modelToVo(model, vo);
            cursor.close();
            return vo;
        } else {
            return null;
        }
    }
}
