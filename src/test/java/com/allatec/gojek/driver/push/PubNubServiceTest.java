/*
 * Creates PubNubService and waits until its client has made a first subscribe call and a later
 * one. It then publishes through PubNubRoutes on two channels: a NEW_JOB envelope on reg-201 must
 * end as a stored ON_PROCESS job, and a COMMON_MESSAGE on DRIVER_CHANNEL must post notification
 * 31. The service is destroyed in finally, so it stops even when a wait fails.
 */
package com.allatec.gojek.driver.push;

import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.service.PubNubService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import app.driver.JobDao;
import backend.BackendStub;
import backend.PubNubRoutes;

import static org.junit.Assert.assertEquals;

/** Job 43: PubNubService hands the driver channel's jobs and the broadcast channel's messages on. */
@RunWith(RobolectricTestRunner.class)
public class PubNubServiceTest extends PushTestSupport {

    @Test
    public void driverAndBroadcastChannelMessagesAreHandled() throws Exception {
        ServiceController<PubNubService> service = Robolectric.buildService(PubNubService.class).create();
        try {
            // the client is subscribed once it polls with the timetoken its first call (timetoken 0,
            // which only a new client sends) gave it
            await(() -> subscribedAfterFirstCall());
            PubNubRoutes.publish("reg-201", "{\"type\":\"NEW_JOB\",\"sentTime\":1,\"model\":" + job(8001, "GK-8001") + "}");
            await(() -> JobDao.getInstance(app).findById(8001) != null);
            assertEquals(JobStatus.ON_PROCESS.ordinal(), JobDao.getInstance(app).findById(8001).getJobStatus().intValue());

            PubNubRoutes.publish("DRIVER_CHANNEL", "{\"type\":\"COMMON_MESSAGE\",\"sentTime\":1,"
                    + "\"model\":{\"title\":\"Info\",\"message\":\"Hujan deras di Jakarta Selatan\"}}");
            await(() -> notification(31) != null);
        } finally {
            service.destroy();
        }
    }

    private boolean subscribedAfterFirstCall() {
        List<BackendStub.Call> calls;
        synchronized (backend.store) {
            // The calls are copied under the store's lock so the scan works on a stable snapshot
            // while requests may keep arriving.
            calls = new ArrayList<>(backend.store.received);
        }
        for (int i = 0; i < calls.size(); i++) {
            // Takes the first subscribe call ending in /0, then looks for any later subscribe call
            // with another ending; for example, calls ending /0 and then /15 give true, while a
            // lone /0 gives false.
            if (calls.get(i).path.startsWith("/subscribe/") && calls.get(i).path.endsWith("/0")) {
                return calls.subList(i + 1, calls.size()).stream().anyMatch(c -> c.path.startsWith("/subscribe/") && !c.path.endsWith("/0"));
            }
        }
        return false;
    }
}
