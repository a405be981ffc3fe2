/*
 * Owns the local SQLite schema for jobs, their addresses, bids, queue, settings, items, route
 * points, bookings and in-app messages. One writable database is kept in a static field and
 * reused; close releases it and clears the field so the next getDatabase reopens it. Any version
 * change drops every table and creates it again, so local data does not survive an upgrade.
 * forceUpgrade replaces both static references with fresh ones.
 */
package app.driver;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.allatec.gojek.driver.common.activity.main.MainActivity;

public class DriverDatabaseHelper extends SQLiteOpenHelper {

    private final static String TAG = DriverDatabaseHelper.class.getSimpleName();

    /**
     * Static, so it is shared across every helper object; close on any of them affects all
     * callers.
     */
    private static SQLiteDatabase database;
    /**
     * Cached helper returned by getInstance.
     */
    private static DriverDatabaseHelper instance;

    private DriverDatabaseHelper(Context context) {
        // Version 37. Raising it makes the next open call onUpgrade, which wipes all tables.
        // Opening a file with a higher stored version fails, because SQLiteOpenHelper's default
        // onDowngrade throws.
        super(context, "drivers_db.db", null, 37);
    }

    /**
     * Created on the first call only; later calls return the same object whatever context they
     * pass.
     */
    public static DriverDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DriverDatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Builds its own helper with the activity as context instead of reusing instance.
     * getWritableDatabase runs onCreate or onUpgrade on the first open if needed.
     */
    public static SQLiteDatabase getDatabase(MainActivity main) {
        if (database == null) {
            database = new DriverDatabaseHelper(main).getWritableDatabase();
        }
        return database;
    }

    @Override
    public void close() {
        // Closes the shared database and nulls the field so getDatabase opens a fresh one next
        // time.
        if (database != null) {
            database.close();
            database = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // "if not exists" lets onCreate run safely on a file that already has the table. id is
        // INTEGER PRIMARY KEY and so aliases the rowid; SQLite assigns one when an insert omits
        // it.
        db.execSQL("CREATE TABLE if not exists job (" +
                "id INTEGER PRIMARY KEY , " +
                "time_start INTEGER, " +
                "order_no TEXT, " +
                "job_date_time INTEGER, " +
                "customer_name TEXT, " +
                "customer_email TEXT, " +
                "customer_phone TEXT, " +
                "estimate_price REAL, " +
                "estimate_distance REAL, " +
                "job_type INTEGER, " +
                "job_status INTEGER, " +
                "read NUMERIC, " +
                "assign_type INTEGER, " +
                "is_multi_destination NUMERIC, " +
                "driver_tip REAL, " +
                "customer_price REAL, " +
                "payment_type TEXT, " +
                "income INTEGER, " +
                "distance REAL, " +
                "number_of_bookings INTEGER, " +
                "driver_paid_in_cash REAL, " +
                "driver_paid_in_credit REAL, " +
                "route_polyline TEXT, " +
                "status_booking INTEGER, " +
                "bookable_type TEXT " +
                ")");

        // Rows point to a job through job_id with no foreign key, so deleting a job leaves its
        // addresses in place.
        db.execSQL("CREATE TABLE if not exists address_booking (" +
                "id INTEGER PRIMARY KEY , " +
                "job_id INTEGER, " +
                "origin_name TEXT, " +
                "origin_address TEXT, " +
                "origin_lat REAL, " +
                "origin_lon REAL, " +
                "origin_note TEXT, " +
                "destination_name TEXT, " +
                "destination_address TEXT, " +
                "destination_lat REAL, " +
                "destination_lon REAL, " +
                "destination_note TEXT, " +
                "detail_address TEXT, " +
                "distance REAL, " +
                "price REAL, " +
                "service_type INTEGER, " +
                "received_by TEXT, " +
                "address_booking_status INTEGER, " +
                " item_name TEXT, " +
                "image_url TEXT, " +
                "item_price REAL, " +
                "origin_contact_name TEXT, " +
                "origin_contact_phone TEXT, " +
                "destination_contact_name TEXT, " +
                "destination_contact_phone TEXT, " +
                "is_exist INTEGER, " +
                "shopping_actual_price REAL, " +
                "merchant_phone TEXT, " +
                "merchant_id TEXT " +
                ")");

        // Bid rows are also tied to a job only through job_id.
        db.execSQL("CREATE TABLE if not exists bid (" +
                "id INTEGER PRIMARY KEY, " +
                "job_id INTEGER, " +
                "bid_time INTEGER, " +
                "delivered_time INTEGER, " +
                "time_start INTEGER, " +
                "time_end INTEGER, " +
                "waiting_time INTEGER, " +
                "bid_status INTEGER, " +
                "bid_version INTEGER, " +
                "participant_id INTEGER " +
                " )");

        // AUTOINCREMENT means ids are never reused, even after rows are deleted.
        db.execSQL("CREATE TABLE if not exists job_queue (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "job_id INTEGER, " +
                "time INTEGER )");

        // Name and value pairs stored as text. name has no unique constraint, so duplicates can
        // exist.
        db.execSQL("CREATE TABLE if not exists setting_parameter (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "name TEXT, " +
                "value TEXT )");

        // Links each item to a job and an address by id.
        db.execSQL("CREATE TABLE if not exists item_booking (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "job_id INTEGER, " +
                "address_id INTEGER, " +
                "item_id INTEGER, " +
                "item_name TEXT, " +
                "image_url TEXT, " +
                "quantity INTEGER, " +
                "price INTEGER, " +
                "notes TEXT )");

        // Route points for a booking. job_id and bookable_type tie them to the job table's columns
        // of the same names.
        db.execSQL("CREATE TABLE if not exists point (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "booking_id INTEGER, " +
                "type TEXT, " +
                "latitude REAL, " +
                "longitude REAL, " +
                "address TEXT , " +
                "bookable_type TEXT , " +
                "job_id INTEGER )");

        db.execSQL("CREATE TABLE if not exists gokilat_booking (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "booking_order_number TEXT, " +
                "status TEXT, " +
                "item_name TEXT, " +
                "item_size TEXT, " +
                "payment_method INTEGER, " +
                "notes TEXT, " +
                "cash_received_status INTEGER )");

        db.execSQL("CREATE TABLE if not exists in_app_message (" +
                "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "message_id TEXT, " +
                "message TEXT )");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every table created in onCreate is dropped here. A new table has to be added in both
        // places, or it keeps its old columns across upgrades.
        db.execSQL("DROP TABLE IF EXISTS job");
        db.execSQL("DROP TABLE IF EXISTS address_booking");
        db.execSQL("DROP TABLE IF EXISTS bid");
        db.execSQL("DROP TABLE IF EXISTS job_queue");
        db.execSQL("DROP TABLE IF EXISTS setting_parameter");
        db.execSQL("DROP TABLE IF EXISTS item_booking");
        db.execSQL("DROP TABLE IF EXISTS point");
        db.execSQL("DROP TABLE IF EXISTS gokilat_booking");
        db.execSQL("DROP TABLE IF EXISTS in_app_message");
        // Recreates the empty schema right after the drops.
        onCreate(db);
    }

    /**
     * Clears both static references, then builds a new helper and opens a writable database.
     * Opening runs onCreate or onUpgrade as the stored version requires.
     */
    public static void forceUpgrade(Context context) {
        instance = null;
        database = null;
        instance = new DriverDatabaseHelper(context);
        if (database == null) {
            database = new DriverDatabaseHelper(context).getWritableDatabase();
        }
        Log.d(TAG, "Force upgrade database");
    }
}
