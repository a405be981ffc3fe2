/*
 * Base for table-specific data access objects: each subclass names its table, and this class
 * supplies the shared database helper and a delete by the id column. Subclasses reach the database
 * through the protected helper and context.
 */
package app.driver;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.allatec.gojek.driver.model.BaseModel;

public abstract class BaseDao<M extends BaseModel> {
    private static String TAG = BaseDao.class.getSimpleName();
    protected DriverDatabaseHelper dbHelper;
    protected Context context;

    protected abstract String getTableName();

    public BaseDao(Context context) {
        this.context = context;
        this.dbHelper = DriverDatabaseHelper.getInstance(context);
    }

    /**
     * Returns the number of rows deleted, or -1 when the delete throws. A null helper leaves the
     * database null, and the resulting exception is caught by the general handler, so it also
     * gives -1.
     */
    public final Integer deleteById(Integer id) {
        SQLiteDatabase sqlitedb = (dbHelper != null) ? dbHelper.getWritableDatabase() : null;
        try {
            return sqlitedb.delete(getTableName(),
                    "id = ?",
                    new String[]{String.valueOf(id)});
        } catch (SQLException e) {
            Log.e(TAG, "Failed delete " + getTableName() + ", SQLException : " + e);
            return -1;
        } catch (Exception e) {
            Log.e(TAG, "Failed delete " + getTableName() + ", " + e.getMessage());
            return -1;
        }
    }
}
