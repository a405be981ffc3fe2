/*
 * Exercises the job store against a Robolectric database. A saved JobVO lands in the job table
 * with read = 0 and reads back as unread until markAsRead. A job parsed with Gson from the shared
 * push JSON stores its addresses and shopping items in their own DAOs, keyed by job id and address
 * id. A job with an empty route list still saves. ItemBookingDao.sync updates an item that has an
 * id and inserts one that has none. In every case, saveJob returning 1 is taken as success.
 */
package app.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;

import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.ItemBookingVO;
import com.allatec.gojek.driver.model.vo.JobVO;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The job store that the bid and pickup screens read: DriverDatabaseHelper's tables through the app's DAOs. */
@RunWith(RobolectricTestRunner.class)
public class JobDaoTest {
    @Test
    public void savedJobIsStoredInJobTableAndReadBackUnreadUntilMarked() {
        Context context = RuntimeEnvironment.getApplication();
        JobDao jobDao = JobDao.getInstance(context);
        JobVO vo = new JobVO();
        vo.setJobId(7);
        vo.setOrderNo("ORD-7");
        vo.setJobType(1);
        // The status is stored as the enum's ordinal, so reordering the JobStatus constants
        // changes what a stored value means.
        vo.setJobStatus(JobStatus.BID.ordinal());
        // An empty list, so the job is saved with no address rows.
        vo.setAddressBookings(new ArrayList<AddressBookingVO>());

        assertEquals(Integer.valueOf(1), jobDao.saveJob(vo));

        // Reads the row with raw SQL to check the stored column values themselves, not only what
        // the DAO maps back.
        Cursor row = DriverDatabaseHelper.getInstance(context).getReadableDatabase()
                .rawQuery("select order_no, read from job where id=?", new String[]{"7"});
        row.moveToFirst();
        assertEquals("ORD-7", row.getString(0));
        // A freshly saved job has read = 0, which isUnread reports as true.
        assertEquals(0, row.getInt(1));
        row.close();
        assertEquals("ORD-7", jobDao.findById(7).getOrderNo());
        assertTrue(jobDao.isUnread(7));

        jobDao.markAsRead(7);
        assertFalse(jobDao.isUnread(7));
    }

    @Test
    public void serverJobWithAddressesAndItemsIsStoredAndReadBack() {
        Context context = RuntimeEnvironment.getApplication();
        // Uses the same JSON as the converter test, so the database receives the server's field
        // names, including addresses and routeItems.
        JobVO fromServer = new Gson().fromJson(JobGcmConverterTest.JOB_JSON, JobVO.class);

        assertEquals(Integer.valueOf(1), JobDao.getInstance(context).saveJob(fromServer));

        JobVO job = JobDao.getInstance(context).findById(42);
        assertEquals("GK-42", job.getOrderNo());
        assertEquals("Sari", job.getCustomer().getName());
        // Compared with a delta of 0.0, so the stored double must come back exactly.
        assertEquals(25000.0, job.getEstimatePrice(), 0.0);
        // Addresses are fetched by job id and items by address id 420, which shows that the two
        // child tables are linked through those keys.
        List<AddressBookingVO> addresses = AddressBookingDao.getInstance(context).getVosByJobId(42);
        assertEquals(1, addresses.size());
        AddressBookingVO address = addresses.get(0);
        assertEquals(Integer.valueOf(420), address.getId());
        assertEquals("Toko A", address.getOriginName());
        // Exact compare: -6.3 must come back from the database as the same double.
        assertEquals(-6.3, address.getDestinationLat(), 0.0);
        List<ItemBookingVO> items = ItemBookingDao.getInstance(context).getByAddressId(420);
        assertEquals(1, items.size());
        assertEquals("Beras", items.get(0).getItemName());
        assertEquals(Integer.valueOf(2), items.get(0).getQuantity());
        assertEquals(Integer.valueOf(12000), items.get(0).getPrice());
    }

    @Test
    public void jobWithAnEmptyRouteListIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        JobVO vo = new JobVO();
        vo.setJobId(8);
        vo.setOrderNo("ORD-8");
        vo.setJobType(1);
        vo.setJobStatus(JobStatus.BID.ordinal());
        vo.setAddressBookings(new ArrayList<AddressBookingVO>());
        // An empty, non-null route list must not make saveJob fail.
        vo.setRoutePolyLines(new ArrayList<String>()); // the server sends no polyline yet

        assertEquals(Integer.valueOf(1), JobDao.getInstance(context).saveJob(vo));
        assertEquals("ORD-8", JobDao.getInstance(context).findById(8).getOrderNo());
    }

    @Test
    public void itemSyncUpdatesTheStoredItemAndAddsANewOne() {
        ItemBookingDao items = ItemBookingDao.getInstance(RuntimeEnvironment.getApplication());
        ItemBookingVO rice = new ItemBookingVO();
        rice.setAddressId(430);
        rice.setItemName("Beras");
        // insertAll takes the address id and the list; the item read back below carries the id the
        // database gave it.
        items.insertAll(430, new ArrayList<>(Arrays.asList(rice)));

        // Reading the item back gives it its stored id, which is what lets sync treat it as an
        // update.
        ItemBookingVO renamed = items.getByAddressId(430).get(0);
        renamed.setItemName("Beras 5 kg");
        ItemBookingVO added = new ItemBookingVO(); // a new item has no id yet
        added.setAddressId(430);
        added.setItemName("Gula");
        // Two rows afterwards mean the renamed item was updated in place and only the id-less one
        // was inserted; inserting both would leave three rows.
        items.sync(430, Arrays.asList(added, renamed));

        List<ItemBookingVO> stored = items.getByAddressId(430);
        assertEquals(2, stored.size());
        // Checked as a set of names, since the row order from getByAddressId is not asserted.
        List<String> names = Arrays.asList(stored.get(0).getItemName(), stored.get(1).getItemName());
        assertTrue(names.contains("Beras 5 kg"));
        assertTrue(names.contains("Gula"));
    }
}
