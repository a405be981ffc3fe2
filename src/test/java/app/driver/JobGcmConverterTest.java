/*
 * Holds the shared job JSON: one job with one address that carries one shopping item. It checks
 * that JobGcmConverter, given a push whose model field embeds that job, exposes the type, the sent
 * time and a JobVO with the nested item. JobDaoTest reuses the same JSON, so its keys must stay in
 * step with both the converter and the database mapping.
 */
package app.driver;

import static org.junit.Assert.assertEquals;

import com.allatec.gojek.driver.model.vo.JobVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A push message's JSON turned by its GCM converter into the VO that the push commands handle. */
@RunWith(RobolectricTestRunner.class)
public class JobGcmConverterTest {
    /** A job as the server answers getJobDetail: one address with one shopping item. */
    static final String JOB_JSON = "{\"jobId\":42,\"orderNo\":\"GK-42\",\"jobType\":3,\"jobStatus\":1,"
            + "\"paymentType\":0,\"totalPrice\":25000,\"totalDistance\":3.5,"
            + "\"customer\":{\"name\":\"Sari\",\"phone\":\"0811\"},"
            + "\"addresses\":[{\"id\":420,\"originName\":\"Toko A\",\"originLat\":-6.2,\"originLon\":106.8,"
            + "\"destinationName\":\"Rumah B\",\"destinationLat\":-6.3,\"destinationLon\":106.9,\"price\":25000,"
            + "\"statusRoute\":0,\"serviceType\":3,"
            + "\"routeItems\":[{\"itemId\":9,\"itemName\":\"Beras\",\"quantity\":2,\"price\":12000,\"notes\":\"5 kg\"}]}],"
            + "\"points\":[]}";

    @Test
    public void newJobPushBecomesJobVoWithItsAddressesAndItems() {
        // The push wraps the job as its model object, next to type and sentTime at the top level.
        String push = "{\"type\":\"NEW_JOB\",\"sentTime\":1500000000000,\"model\":" + JOB_JSON + "}";

        JobGcmConverter converter = new JobGcmConverter(push);

        assertEquals("NEW_JOB", converter.getType());
        // sentTime comes back as a boxed Long, so it is compared with a Long of the same epoch
        // milliseconds.
        assertEquals(Long.valueOf(1500000000000L), converter.getSentTime());
        JobVO job = converter.getModel();
        assertEquals(Integer.valueOf(42), job.getJobId());
        // The items are reached through addressBookings and itemBookings, although the JSON names
        // them addresses and routeItems.
        assertEquals("Beras", job.getAddressBookings().get(0).getItemBookings().get(0).getItemName());
    }
}
