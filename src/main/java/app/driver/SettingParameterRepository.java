/*
 * Keeps named string settings in the SQLite table setting_parameter, looked up by name. saveAll is
 * the public write path: for each setting it calls findByName and either inserts a new row or
 * updates the rows with that name. toContentValues and fromCursor map between SettingParameter
 * objects and rows, and fromCursor relies on the column positions in ApiResult.KeyValueColumns.
 */
package app.driver;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.allatec.gojek.driver.model.SettingParameter;

import java.util.List;

public class SettingParameterRepository extends BaseDao<SettingParameter> {
    private static final String TAG = SettingParameterRepository.class.getSimpleName();

    public SettingParameterRepository(Context mContext) {
        super(mContext);
    }

    /**
     * Returns the generated row id once findByName confirms a row with this name exists. Returns
     * -1 when that check fails or the insert throws; a null dbHelper also ends in -1 through the
     * last catch.
     */
    private Integer insert(SettingParameter data) {
        Log.d(TAG, "Start add SettingParameter to db");
        SQLiteDatabase db = this.dbHelper != null ? this.dbHelper.getWritableDatabase() : null;
        ContentValues data2 = new ContentValues();
        toContentValues(data2, data);
        try {
            Long generatedId = db.insertOrThrow("setting_parameter", null, data2);
            if (findByName(data.getName()) != null) {
                Log.d(TAG, "Success save SettingParameter " + data.getId() + " : " + generatedId.intValue());
                return generatedId.intValue();
            }
            Log.e(TAG, "Failed save SettingParameter " + data.getId() + " , saved data not found");
            return -1;
        } catch (SQLiteConstraintException e) {
            Log.e(TAG, "Failed insert job SQLiteConstraintException, " + e.getMessage());
            return -1;
        } catch (SQLiteException e2) {
            Log.e(TAG, "Failed insert job, SQLiteException : " + e2.getMessage());
            return -1;
        } catch (Exception e3) {
            Log.e(TAG, "Failed Insert, " + e3.getMessage());
            return -1;
        }
    }

    @Override // app.driver.BaseDao
    protected final String getTableName() {
        return "setting_parameter";
    }

    /**
     * Null fields are left out, so an insert lets those columns take their table defaults and an
     * update leaves them unchanged.
     */
    private static void toContentValues(ContentValues values, SettingParameter settingParameter) {
        if (settingParameter.getId() != null) {
            values.put("id", settingParameter.getId());
        }
        if (settingParameter.getName() != null) {
            values.put("name", settingParameter.getName());
        }
        if (settingParameter.getValue() != null) {
            values.put("value", settingParameter.getValue());
        }
    }

    private static void fromCursor(Cursor cursor, SettingParameter settingParameter) {
        // A null cursor leaves the object untouched, with only a log line.
        if (cursor == null) {
            Log.d(TAG, "Cursor is null");
            return;
        }
        settingParameter.setId(Integer.valueOf(cursor.getInt(ApiResult.KeyValueColumns.indexByName.get("id").intValue())));
        settingParameter.setName(cursor.getString(ApiResult.KeyValueColumns.indexByName.get("name").intValue()));
        settingParameter.setValue(cursor.getString(ApiResult.KeyValueColumns.indexByName.get("value").intValue()));
    }

    /**
     * Returns the first row with exactly this name, or null when none match; the cursor is closed
     * on both paths.
     */
    public final SettingParameter findByName(String name) {
        SQLiteDatabase db = this.dbHelper != null ? this.dbHelper.getReadableDatabase() : null;
        String[] settingParameterColumnStrArr = ApiResult.KeyValueColumns.columnNames;
        String[] selectionArgs = new String[1];
        selectionArgs[0] = name;
        Cursor cursor = db.query("setting_parameter", settingParameterColumnStrArr, "name=?", selectionArgs, null, null, null, null);
        if (cursor != null) {
            if (cursor.getCount() == 0) {
                cursor.close();
                return null;
            }
            cursor.moveToFirst();
            SettingParameter data = new SettingParameter();
            fromCursor(cursor, data);
            cursor.close();
            return data;
        }
        return null;
    }

    /**
     * Each item costs one lookup plus one write. The results of insert and updateByName are
     * ignored, and 1 is returned for every list, including an empty one.
     */
    public final Integer saveAll(List<SettingParameter> keyValues) {
        for (SettingParameter key : keyValues) {
            if (findByName(key.getName()) == null) {
                Log.i(TAG, "SettingParameter {" + key.getName() + "} is not exist");
                insert(key);
            } else {
                Log.i(TAG, "SettingParameter {" + key.getName() + "} is exist");
                updateByName(key);
            }
        }
        return 1;
    }

    /**
     * Updates every row with this name and returns how many changed, or -1 on an exception. When
     * the setting has an id, the id column is rewritten as well.
     */
    private Integer updateByName(SettingParameter data) {
        SQLiteDatabase db = this.dbHelper != null ? this.dbHelper.getWritableDatabase() : null;
        ContentValues contentValues = new ContentValues();
        toContentValues(contentValues, data);
        try {
            return db.update("setting_parameter", contentValues, "name = ?", new String[]{data.getName()});
        } catch (SQLiteException e) {
            Log.e(TAG, "Failed updateByName SettingParameter, SQLiteException : " + e.getMessage());
            return -1;
        } catch (Exception e2) {
            Log.e(TAG, "Failed updateByName SettingParameter " + data.getId() + ", " + e2.getMessage());
            return -1;
        }
    }
}
