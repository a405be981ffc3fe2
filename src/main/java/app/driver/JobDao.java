/*
 * Stores driver jobs in the local SQLite table "job" and reads them back, converting between JobVO
 * and the Job model through one shared JobVOConverter. saveJob and updateJob first write the job
 * row, inserting it when findById finds no row for the job id and updating it otherwise. They then
 * write its address bookings through AddressBookingDao and their item bookings through
 * ItemBookingDao. saveJob also stores the job's points in PointStore, while updateJob instead
 * marks stored address bookings that are missing from the incoming list as DELETED. Every query
 * projects ApiResult.JobColumns.columnNames, so fillJobFromCursor can map columns by fixed
 * position. The read column drives the unread count, the first-unread lookup and the mark-as-read
 * updates.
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

import com.allatec.gojek.driver.model.AddressBooking;
import com.allatec.gojek.driver.model.AssignType;
import com.allatec.gojek.driver.model.Job;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.JobType;
import com.allatec.gojek.driver.model.PaymentType;
import com.allatec.gojek.driver.model.StatusExist;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.model.vo.converter.JobVOConverter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Data access object for the job table, shared as a single lazily created instance; dbHelper and
 * context come from BaseDao.
 */
public class JobDao extends BaseDao<Job> {
    private static final String TAG = JobDao.class.getSimpleName();
    /**
     * One converter per DAO; since the DAO is a singleton, every caller shares this instance.
     */
    private JobVOConverter converter = new JobVOConverter();

    private static JobDao instance;

    private JobDao(Context context) {
        super(context);
    }

    /**
     * Creates the instance on the first call and keeps the context given then; contexts passed on
     * later calls are ignored. There is no locking around the null check.
     */
    public static JobDao getInstance(Context context) {
        if (instance == null) {
            instance = new JobDao(context);
        }
        return instance;
    }

    @Override
    protected final String getTableName() {
        // All query and update calls use this name, but countUnread, markAsRead, markAllBidAsRead
        // and clearCustomerPhone hard-code "job" in raw SQL, so renaming the table means changing
        // those strings too.
        return "job";
    }

    // inserts a new job row and checks that it can be read back
    private Integer insertJob(JobVO vo) {
        // Returns the SQLite row id on success and -1 on any failure; saveJob and updateJob only
        // compare the result against -1.
        Log.d(TAG, "Start add jobVo to db");
        SQLiteDatabase db = dbHelper != null ? dbHelper.getWritableDatabase()
                : null;
        Job job = new Job();
        converter.convertVoToModel(job, vo);
        // New rows always start unread (0), so countUnread, getFirstUnread and isUnread pick them
        // up until markAsRead or markAllBidAsRead sets read to 1.
        job.setRead(0);

        ContentValues values = new ContentValues();
        fillContentValues(values, job);
        try {
            // insertOrThrow throws instead of returning -1, so a duplicate id lands in the
            // SQLiteConstraintException branch. A null db (no dbHelper) throws here as well and
            // ends in the generic catch.
            Long rowId = db.insertOrThrow(getTableName(), null, values);
            // Reads the row back by the model's id; if nothing is found the insert is reported as
            // -1 even though a row id was returned.
            JobVO savedJob = findById(job.getId());
            if (null != savedJob) {
                Log.d(TAG, "Success save job vo " + job.getId() + " : "
                        + rowId.intValue());
                return rowId.intValue();
            } else {
                Log.e(TAG, "Failed save job vo " + job.getId()
                        + " , saved data not found");
                return -1;
            }

        } catch (SQLiteConstraintException e) {
            Log.e(TAG,
                    "Failed insert job SQLiteConstraintException, "
                            + e.getMessage());
            return -1;
        } catch (SQLiteException e) {
            Log.e(TAG, "Failed insert job, SQLiteException : " + e.getMessage());
            return -1;

        } catch (Exception e) {
            Log.e(TAG, "Failed Insert, " + e.getMessage());
            return -1;
        }
    }

    /**
     * Returns the number of rows changed, which is 0 when no row has the job's id, or -1 on an
     * exception. Callers only treat -1 as failure, so 0 counts as success.
     */
    private Integer updateJobRow(JobVO vo) {
        SQLiteDatabase db = dbHelper != null ? dbHelper.getWritableDatabase()
                : null;
        ContentValues values = new ContentValues();
        Job job = new Job();
        converter.convertVoToModel(job, vo);
        fillContentValues(values, job);
        values.remove("read"); // a stored job keeps its read flag
        try {
            return db.update(getTableName(), values, "id = ?",
                    new String[] {String.valueOf(job.getId())});
        } catch (SQLiteException e) {
            Log.e(TAG, "Failed update job, SQLiteException : " + e.getMessage());
            return -1;
        } catch (Exception e) {
            Log.e(TAG,
                    "Failed update job " + job.getId() + ", " + e.getMessage());
            return -1;

        }
    }

    /**
     * Returns null when no row matches, otherwise a JobVO built from the first row. Unlike
     * getFirstUnread and findByStatus it loads no address bookings or points. saveJob and
     * updateJob use a null result to choose between insert and update.
     */
    public final JobVO findById(Integer id) {
        Log.e(TAG, "FIND BY ID STARTED");
        SQLiteDatabase db = dbHelper != null ? dbHelper.getReadableDatabase()
                : null;
        Cursor cursor = db.query(getTableName(), ApiResult.JobColumns.columnNames,
                "id=?",
                new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor == null) {
            return null;
        } else if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        // With a nonzero count moveToFirst succeeds, and fillJobFromCursor reads the current row.
        cursor.moveToFirst();
        Job job = new Job();
        fillJobFromCursor(cursor, job);
        cursor.close();
        JobVO jobVO = new JobVO();
        converter.convertModelToVo(job, jobVO);
        return jobVO;
    }

    /**
     * Null object fields are left out of the values. On insert those columns get their defaults.
     * On update (updateJobRow) they keep whatever the row already holds, so a null never clears a
     * stored value; updateJobRow also leaves out read.
     */
    private static void fillContentValues(ContentValues values, Job job) {
        // Without an id the column is left out of the values, so SQLite fills it from the table's
        // default.
        if (job.getId() != null)
            values.put("id", job.getId());
        // Fields written without a null check, like this one, are always included, so the
        // null-skipping rule above applies only to the guarded fields.
        values.put("time_start", job.getTimeStart());
        // Dates are stored as epoch milliseconds via Date.getTime, and fillJobFromCursor rebuilds
        // them with new Date(long).
        if (job.getJobDateTime() != null)
            values.put("job_date_time", job.getJobDateTime()
                    .getTime());
        values.put("estimate_distance",
                job.getEstimateDistance());
        values.put("estimate_price", job.getEstimatePrice());
        // Enums are stored by ordinal, so reordering or inserting JobStatus constants changes what
        // existing rows mean. fillJobFromCursor reverses this with values()[n]; for example, a
        // status stored as 2 is read back as JobStatus.values()[2].
        if (job.getJobStatus() != null)
            values.put("job_status", job.getJobStatus()
                    .ordinal());
        if (job.getJobType() != null)
            values.put("job_type", job.getJobType()
                    .ordinal());
        if (job.getOrderNo() != null)
            values.put("order_no", job.getOrderNo());
        if (job.getCustomerName() != null)
            values.put("customer_name", job.getCustomerName());
        if (job.getCustomerPhone() != null)
            values.put("customer_phone",
                    job.getCustomerPhone());
        if (job.getCustomerEmail() != null)
            values.put("customer_email",
                    job.getCustomerEmail());
        // read is always written. On insert insertJob has just set it to 0, and updateJobRow
        // removes the key again.
        values.put("read", job.getRead());
        if (job.getAssignType() != null)
            values.put("assign_type", job.getAssignType()
                    .ordinal());
        values.put("is_multi_destination",
                job.getIsMultiDestination());
        // payment_type is written from getInternalValue rather than ordinal, while
        // fillJobFromCursor reads it back as an index into PaymentType.values().
        if (job.getPaymentType() != null)
            values.put("payment_type", job.getPaymentType()
                    .getInternalValue());
        values.put("driver_tip", job.getDriverTip());
        values.put("customer_price", job.getCustomerPrice());
        values.put("income", job.getIncome());
        values.put("distance", job.getDistance());
        values.put("number_of_bookings",
                job.getNumberOfBookings());
        values.put("bookable_type", job.getBookableType());
        values.put("driver_paid_in_cash",
                job.getDriverPaidInCash());
        values.put("driver_paid_in_credit",
                job.getDriverPaidInCredit());
        values.put("route_polyline", job.getRoutePolyLines());
        values.put("status_booking", job.getStatusBooking());
    }

    /**
     * Column positions come from ApiResult.JobColumns.indexByName. They only line up with the
     * cursor when the query projected ApiResult.JobColumns.columnNames, which every query in this
     * class does.
     */
    private static void fillJobFromCursor(Cursor cursor, Job job) {
        // A null cursor leaves the job untouched, with all fields still at the values new Job()
        // gave them.
        if (cursor == null) {
            Log.d(TAG, "Cursor is null");
            return;
        }
        job.setId(cursor.getInt(ApiResult.JobColumns.indexByName.get("id")));
        job.setTimeStart(cursor.getInt(ApiResult.JobColumns.indexByName.get("time_start")));
        job.setJobDateTime(new Date(cursor.getLong(ApiResult.JobColumns.indexByName.get("job_date_time"))));
        // values()[n] throws ArrayIndexOutOfBoundsException if the stored number is not below the
        // enum's constant count; the same holds for job_type, assign_type and payment_type.
        job.setJobStatus(JobStatus.values()[cursor.getInt(ApiResult.JobColumns.indexByName.get("job_status"))]);
        job.setJobType(JobType.values()[cursor.getInt(ApiResult.JobColumns.indexByName.get("job_type"))]);
        job.setCustomerName(cursor.getString(ApiResult.JobColumns.indexByName.get("customer_name")));
        job.setCustomerEmail(cursor.getString(ApiResult.JobColumns.indexByName.get("customer_email")));
        job.setCustomerPhone(cursor.getString(ApiResult.JobColumns.indexByName.get("customer_phone")));
        job.setEstimateDistance(cursor.getDouble(ApiResult.JobColumns.indexByName.get("estimate_distance")));
        job.setEstimatePrice(cursor.getDouble(ApiResult.JobColumns.indexByName.get("estimate_price")));
        job.setOrderNo(cursor.getString(ApiResult.JobColumns.indexByName.get("order_no")));
        job.setRead(cursor.getInt(ApiResult.JobColumns.indexByName.get("read")));
        job.setAssignType(AssignType.values()[cursor.getInt(ApiResult.JobColumns.indexByName.get("assign_type"))]);
        job.setIsMultiDestination(cursor.getInt(ApiResult.JobColumns.indexByName.get("is_multi_destination")));
        job.setPaymentType(PaymentType.values()[cursor.getInt(ApiResult.JobColumns.indexByName.get("payment_type"))]);
        job.setDriverTip(cursor.getDouble(ApiResult.JobColumns.indexByName.get("driver_tip")));
        job.setCustomerPrice(cursor.getDouble(ApiResult.JobColumns.indexByName.get("customer_price")));
        job.setIncome(cursor.getInt(ApiResult.JobColumns.indexByName.get("income")));
        job.setDistance(cursor.getDouble(ApiResult.JobColumns.indexByName.get("distance")));
        job.setNumberOfBookings(cursor.getInt(ApiResult.JobColumns.indexByName.get("number_of_bookings")));
        job.setBookableType(cursor.getString(ApiResult.JobColumns.indexByName.get("bookable_type")));
        job.setDriverPaidInCash(cursor.getDouble(ApiResult.JobColumns.indexByName.get("driver_paid_in_cash")));
        job.setDriverPaidInCredit(cursor.getDouble(ApiResult.JobColumns.indexByName.get("driver_paid_in_credit")));
        job.setRoutePolyLines(cursor.getString(ApiResult.JobColumns.indexByName.get("route_polyline")));
        job.setStatusBooking(cursor.getInt(ApiResult.JobColumns.indexByName.get("status_booking")));
    }

    /**
     * Returns 1 after the job, its address bookings and its points are written, or -1 at the first
     * failure or exception. Writes completed before a failure stay in the database.
     */
    public final Integer saveJob(JobVO vo) {
        try {
            // A missing assign type defaults to the ordinal of DIRECT_ASSIGN before conversion.
            if (null == vo.getAssignType())
                vo.setAssignType(AssignType.DIRECT_ASSIGN.ordinal());

            // A job with two or more address bookings is flagged multi-destination (1); one
            // booking, none or a null list gives 0.
            if (null != vo.getAddressBookings() && vo.getAddressBookings().size() > 1) {
                vo.setIsMultiDestination(1);
                Log.d(TAG, "jobId " + vo.getJobId() + " is multi destination");
            } else {
                vo.setIsMultiDestination(0);
                Log.d(TAG, "jobId " + vo.getJobId() + " is single destination");
            }
            //////////////////////// save Job
            Log.d(TAG, "Begin saveJobsData");
            // The lookup uses the job id, so calling twice with the same job updates the same row
            // rather than adding one.
            JobVO dbJobVo = findById(vo.getJobId());
            if (null == dbJobVo) {
                Log.d(TAG, "Job with id " + vo.getJobId() + " is not exist");
                if (-1 == insertJob(vo)) {
                    Log.e(TAG, "Failed save new Job " + vo.getJobId());
                    return -1;
                }
            } else {
                Log.d(TAG, "Job with id " + vo.getJobId() + " is exist");
                if (-1 == updateJobRow(vo)) {
                    Log.e(TAG, "Failed update Job " + vo.getJobId());
                    return -1;
                }
            }
            ////////////////////////// addressBooking
            AddressBookingDao addressBookingDao = AddressBookingDao
                    .getInstance(context);
            ItemBookingDao itemBookingDao = ItemBookingDao.getInstance(context);
            // Each booking is tagged with the job id and then looked up by its own id: unknown
            // bookings are inserted together with all their item bookings, and known ones are
            // updated with their item bookings synced.
            for (AddressBookingVO addressBookingVO : vo.getAddressBookings()) {
                addressBookingVO.setJobId(vo.getJobId());
                AddressBookingVO addressBookingVOInDb = addressBookingDao
                        .getById(addressBookingVO.getId());
                if (null == addressBookingVOInDb) {
                    Log.d(TAG,
                            "AddressBooking with id "
                                    + addressBookingVO.getId() + " is not exist");
                    Integer status = addressBookingDao
                            .insert(addressBookingVO);
                    // Item bookings are written before the status check, so they are inserted even
                    // when the address booking insert returned -1.
                    itemBookingDao.insertAll(addressBookingVO.getId(),
                            addressBookingVO.getItemBookings());
                    if (status == -1) {
                        Log.e(TAG, "Failed save addressBooking "
                                + addressBookingVO.getId());
                        return -1;
                    }
                } else {
                    Log.d(TAG,
                            "AddressBooking with id "
                                    + addressBookingVO.getId()
                                    + " is exist, "
                                    + addressBookingVOInDb.toString());
                    Integer status = addressBookingDao.update(addressBookingVO);
                    itemBookingDao.sync(addressBookingVO.getId(),
                            addressBookingVO.getItemBookings());
                    if (status == -1) {
                        Log.e(TAG, "Failed save addressBooking "
                                + addressBookingVO.getId());
                        return -1;
                    }

                }
            }

            // Add Point
            PointStore dataStore = PointStore
                    .getInstance(context);
            // Each point's index is set to the job id before it is inserted; points are not
            // checked against stored ones first.
            for (GoKilatPoint point : vo.getPoints()) {
                point.index = vo.getJobId();
                dataStore.insertPoint(point);
            }
            Log.d(TAG, "successfull operation for saveJobsData()");
        } catch (Exception e) {
            Log.e(TAG, "Failed operation for saveJobsData(), " + e.getMessage());
            return -1;
        } finally {
            Log.d(TAG, "end operation for saveJobsData()");
        }
        // Reached only when the try block finished without returning, since both failure paths
        // return -1 earlier.
        return 1;
    }

    /**
     * Fills a missing id from the job id, then saves each job in list order. A failed job is only
     * logged and the loop goes on, so the result is always 1, also for an empty list.
     */
    public final Integer saveJobs(ArrayList<JobVO> vos) {

        for (JobVO vo : vos) {
            if (null == vo.getId())
                vo.setId(vo.getJobId());
            Integer status = saveJob(vo);
            if (status == -1) {
                Log.e(TAG, "Failed save jobId " + vo.getJobId());
            }
        }
        return 1;
    }

    /**
     * Counts rows with read=0 and returns 0 when the cursor is null or has no column. count(id)
     * skips rows whose id is NULL.
     */
    public final Integer countUnread() {
        Integer result = 0;
        SQLiteDatabase db = dbHelper != null ? dbHelper.getReadableDatabase()
                : null;
        Cursor cursor = db
                .rawQuery("select count(id) from job where read=0", null);
        if (cursor != null) {

            // moveToFirst makes the cursor run the query before its count is checked.
            cursor.moveToFirst();

            if (cursor.getCount() > 0 && cursor.getColumnCount() > 0) {
                result = cursor.getInt(0);
            }
            cursor.close();
            return result;
        } else {
            return 0;
        }
    }

    /**
     * Sets read to 1 for the given id and returns 1, also when no row has that id; returns -1 only
     * on an exception.
     */
    public final Integer markAsRead(Integer id) {
        SQLiteDatabase db = dbHelper != null ? dbHelper.getWritableDatabase()
                : null;
        String[] params = new String[] {String.valueOf(id)};
        try {
            Log.d(TAG, "Updating read job " + id + ", to be read ");
            Cursor cursor = db.rawQuery("update job set read= 1  where id=?", params);
            // rawQuery only prepares the UPDATE; moving the cursor makes SQLite execute it, so
            // without this line the row would not change.
            cursor.moveToFirst();
            cursor.close();
            Log.d(TAG, "Update read job " + id + " success ");
            return 1;
        } catch (SQLException e) {
            Log.e(TAG, "Failed update job " + id
                    + " to be read, SQLException : " + e);
            return -1;
        } catch (Exception e) {
            Log.e(TAG, "Failed update job " + id + " to be read : " + e);
            return -1;
        }
    }

    /**
     * Returns the number of rows updated, which is 0 for an unknown id, or -1 on an exception.
     * status.ordinal() runs before the try, so a null status throws to the caller instead of
     * returning -1.
     */
    public final Integer updateStatus(Integer id, JobStatus status) {
        SQLiteDatabase db = dbHelper != null ? dbHelper.getWritableDatabase()
                : null;
        ContentValues values = new ContentValues();
        values.put("job_status", status.ordinal());
        try {
            return db.update(getTableName(), values, "id = ?",
                    new String[] {String.valueOf(id)});
        } catch (SQLException e) {
            Log.e(TAG, "Failed update status job " + id
                    + " to be read, SQLException : " + e);
            return -1;
        } catch (Exception e) {
            Log.e(TAG,
                    "Failed update status job " + id + ", " + e.getMessage());
            return -1;

        }
    }

    /**
     * Overwrites only time_start for the given id and returns the number of rows changed, or -1 on
     * an exception.
     */
    public final Integer updateTimeStart(Integer id, Integer second) {
        SQLiteDatabase db = dbHelper != null ? dbHelper.getWritableDatabase()
                : null;
        ContentValues values = new ContentValues();
        values.put("time_start", second);
        try {
            return db.update(getTableName(), values, "id = ?",
                    new String[] {String.valueOf(id)});
        } catch (SQLException e) {
            Log.e(TAG, "Failed update time start " + id
                    + " to be read, SQLException : " + e);
            return -1;
        } catch (Exception e) {
            Log.e(TAG, "Failed update time start " + id + ", " + e.getMessage());
            return -1;

        }
    }

    /**
     * Overwrites only bookable_type for the given id and returns the number of rows changed, or -1
     * on an exception.
     */
    public final Integer updateBookableType(Integer id, String bookableType) {
        SQLiteDatabase db = dbHelper != null ? dbHelper.getWritableDatabase()
                : null;
        ContentValues values = new ContentValues();
        values.put("bookable_type", bookableType);
        try {
            return db.update(getTableName(), values, "id = ?",
                    new String[] {String.valueOf(id)});
        } catch (SQLException e) {
            Log.e(TAG, "Failed update time start " + id
                    + " to be read, SQLException : " + e);
            return -1;
        } catch (Exception e) {
            Log.e(TAG, "Failed update time start " + id + ", " + e.getMessage());
            return -1;
        }
    }

    /**
     * Picks the unread job with the lowest id (ascending order, limit 1) and attaches its address
     * bookings but not its points; returns null when every job is read.
     */
    public final JobVO getFirstUnread() {
        AddressBookingDao addressBookingDao = AddressBookingDao
                .getInstance(context);

        SQLiteDatabase db = dbHelper != null ? dbHelper.getReadableDatabase()
                : null;
        Cursor cursor = db.query(getTableName(), ApiResult.JobColumns.columnNames,
                "read=?",
                new String[]{"0"}, null,
                null, "id asc", "1");

        if (cursor == null) {
            return null;
        } else if (cursor.getCount() == 0) {
            cursor.close();
            return null;
        }
        cursor.moveToFirst();
        Job job = new Job();
        fillJobFromCursor(cursor, job);
        job.setAddressBookings(addressBookingDao.getByJobId(job.getId()));
        cursor.close();
        JobVO jobVO = new JobVO();
        converter.convertModelToVo(job, jobVO);
        return jobVO;
    }

    /**
     * True only when a row has this id and read=0; a missing id and a read job both give false.
     */
    public final boolean isUnread(int gokilatJobId) {
        SQLiteDatabase db = dbHelper != null ? dbHelper.getReadableDatabase()
                : null;
        Cursor cursor = db.query(getTableName(), ApiResult.JobColumns.columnNames,
                "id=? AND read=?",
                new String[] {String.valueOf(gokilatJobId),
                        "0"}, null, null,
                null, null);
        if (cursor == null) {
            return false;
        } else if (cursor.getCount() == 0) {
            cursor.close();
            return false;
        }
        cursor.moveToFirst();
        cursor.close();
        return true;
    }

    /**
     * A null or 0 limit means no LIMIT clause; for example, a limit of 5 becomes "5". Rows come
     * newest time_start first, with ties broken by higher id first. Each job also triggers one
     * address booking query and one point query, and the result holds JobVO objects.
     */
    public final ArrayList findByStatus(JobStatus status, Integer limit) {
        String strLimit = null;
        if (null != limit && !limit.equals(0))
            strLimit = limit != null ? String.valueOf(limit) : null;

        AddressBookingDao addressBookingDao = AddressBookingDao.getInstance(context);
        PointStore dataStore = PointStore.getInstance(context);

        ArrayList<JobVO> jobVos = new ArrayList<JobVO>();
        SQLiteDatabase db = dbHelper != null ? dbHelper.getReadableDatabase() : null;
        Cursor cursor = db.query(getTableName(), ApiResult.JobColumns.columnNames,
                "job_status=?",
                new String[]{String.valueOf(status.ordinal())}, null,
                null, "time_start desc, id desc", strLimit);
        if (cursor == null) {
            return jobVos;
        }

        List<Job> jobs = new ArrayList<Job>();
        if (cursor.moveToFirst()) {
            do {
                Job job = new Job();
                fillJobFromCursor(cursor, job);
                job.setAddressBookings(addressBookingDao.getByJobId(job.getId()));
                job.setGoKilatPoints(dataStore.queryByJobId(job.getId()));
                jobs.add(job);
            } while (cursor.moveToNext());
        }
        cursor.close();
        converter.convertModelToVo(jobs, jobVos);
        return jobVos;
    }

    /**
     * Writes the job row like saveJob, then makes the stored address bookings match the incoming
     * list. Bookings with an id missing from the list are marked DELETED and their item bookings
     * are deleted. Points are not touched. Returns 1 on success and -1 at the first failure.
     */
    public final Integer updateJob(JobVO vo) {
        Log.d(TAG, "prepare update job data");
        Log.d(TAG, "begin update jobVO transcations");
        SQLiteDatabase db = dbHelper != null ? dbHelper.getWritableDatabase() : null;
        try {

            if (null == vo.getAssignType())
                vo.setAssignType(AssignType.DIRECT_ASSIGN.ordinal());

            if (null != vo.getAddressBookings() && vo.getAddressBookings().size() > 1) {
                vo.setIsMultiDestination(1);
                Log.d(TAG, "jobId " + vo.getJobId() + " is multi destination");
            } else {
                vo.setIsMultiDestination(0);
                Log.d(TAG, "jobId " + vo.getJobId() + " is single destination");
            }
            //////////////////////// save Job
            Log.d(TAG, "Begin saveJobsData");
            JobVO dbJobVo = findById(vo.getJobId());
            if (null == dbJobVo) {
                Log.d(TAG, "Job with id " + vo.getJobId() + " is not exist");
                if (-1 == insertJob(vo)) {
                    db.endTransaction();
                    Log.e(TAG, "Failed save new Job " + vo.getJobId());
                    return -1;
                }
            } else {
                Log.d(TAG, "Job with id " + vo.getJobId() + " is exist");
                if (-1 == updateJobRow(vo)) {
                    db.endTransaction();
                    Log.e(TAG, "Failed update Job " + vo.getJobId());
                    return -1;
                }
            }
            ////////////////////////// addressBooking
            AddressBookingDao addressBookingDao = AddressBookingDao.getInstance(context);
            ItemBookingDao itemBookingDao = ItemBookingDao.getInstance(context);
            // This snapshot of stored bookings is taken before the loop, so bookings inserted
            // below are neither in it nor considered for deletion.
            ArrayList<AddressBooking> addressBookingsInDb = (ArrayList<AddressBooking>) addressBookingDao.getByJobId(vo.getJobId());
            for (AddressBookingVO addressBookingVO : vo.getAddressBookings()) {
                addressBookingVO.setJobId(vo.getJobId());
                // Bookings are matched by id alone; a stored id means update and sync, any other
                // id means insert.
                if (!containsBooking(addressBookingVO.getId(), addressBookingsInDb)) {
                    Log.d(TAG, "must add new addressBooking");
                    Integer status = addressBookingDao.insert(addressBookingVO);
                    itemBookingDao.insertAll(addressBookingVO.getId(), addressBookingVO.getItemBookings());
                    if (status == -1) {
                        db.endTransaction();
                        Log.e(TAG, "Failed save new addressBooking " + addressBookingVO.getId());
                        return -1;
                    }
                } else {
                    Log.d(TAG, "must update existing addressBooking");
                    Integer status = addressBookingDao.update(addressBookingVO);
                    itemBookingDao.sync(addressBookingVO.getId(), addressBookingVO.getItemBookings());
                    if (status == -1) {
                        db.endTransaction();
                        Log.e(TAG, "Failed save addressBooking " + addressBookingVO.getId());
                        return -1;
                    }
                }
            }


            // For example, with stored ids 1, 2, 3 and incoming ids 2, 3, 4: 4 was inserted, 2 and
            // 3 were updated, and 1 is now marked DELETED with its item bookings removed.
            for (AddressBooking booking : addressBookingsInDb) {
                if (!containsBookingVo(booking.getId(), vo.getAddressBookings())) {
                    Integer status = addressBookingDao.updateExist(booking.getId(), StatusExist.DELETED);
                    itemBookingDao.deleteByAddressId(booking.getId());
                    if (status == -1) {
                        db.endTransaction();
                        Log.e(TAG, "Failed update addressBooking status exist to DELETE");
                        return -1;
                    }
                }
            }

            Log.d(TAG, "successfull operation for updateJobsData()");
        } catch (Exception e) {
            Log.e(TAG, "Failed operation for updateJobsData(), " + e.getMessage());
            return -1;
        } finally {
            Log.d(TAG, "end operation for updateJobsData()");
        }

        return 1;
    }

    /**
     * Linear search by id; equals compares the Integer values, not object identity, so boxed ids
     * like 1000 match even when they are different objects.
     */
    private static boolean containsBookingVo(Integer id, List<AddressBookingVO> addressBookings) {
        for (AddressBookingVO item : addressBookings) {
            if (item.getId().equals(id)) return true;
        }
        return false;
    }

    /**
     * Same id search as containsBookingVo, run over the stored AddressBooking models instead of
     * the incoming VOs.
     */
    private static boolean containsBooking(Integer id, ArrayList<AddressBooking> addressBookingsInDb) {
        for (AddressBooking item : addressBookingsInDb) {
            if (item.getId().equals(id)) return true;
        }
        return false;
    }

    /**
     * Marks every unread job whose assign_type is the BID ordinal as read; unread jobs of other
     * assign types stay unread. Returns 1 unless an exception occurs.
     */
    public final Integer markAllBidAsRead() {
        SQLiteDatabase db = dbHelper != null ? dbHelper.getWritableDatabase() : null;
        String[] params = new String[] {"0", String.valueOf(AssignType.BID.ordinal())};
        try {
            Log.d(TAG, "Updating read all job ");
            // As in markAsRead, the UPDATE runs only when moveToFirst steps the cursor below.
            Cursor cursor = db.rawQuery("update job set read= 1  where read=? AND assign_type=?", params);
            cursor.moveToFirst();
            cursor.close();
            Log.d(TAG, "Update read all job success ");
            return 1;
        } catch (SQLException e) {
            Log.e(TAG, "Failed update read all job , SQLException : " + e);
            return -1;
        } catch (Exception e) {
            Log.e(TAG, "Failed update read job : " + e);
            return -1;
        }
    }

    /**
     * Replaces the stored phone with the SQL literal 00 for the given id, with only the id bound
     * as a parameter. Returns 1, also when no row has that id, and -1 on an exception; the cursor
     * step runs the statement.
     */
    public final Integer clearCustomerPhone(Integer id) {
        SQLiteDatabase db = dbHelper != null ? dbHelper.getWritableDatabase() : null;
        String[] params = new String[] {String.valueOf(id)};
        String sql = "update job set customer_phone= " + "00" + "  where id=?";
        try {
            Log.d(TAG, "Remove customer phone name " + id);
            Cursor cursor = db.rawQuery(sql, params);
            cursor.moveToFirst();
            cursor.close();
            Log.d(TAG, "Remove customer phone name " + id + " success ");
            return 1;
        } catch (SQLException e) {
            Log.e(TAG, "Failed remove customer phone name  " + id + " , SQLException : " + e);
            return -1;
        } catch (Exception e) {
            Log.e(TAG, "Failed update job " + id + " to be read : " + e);
            return -1;
        }
    }

}
