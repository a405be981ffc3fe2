/*
 * Checks the app's EventBus wrapper using one subscriber class, whose three methods take String,
 * Integer and Long events in posting, main and async modes. The tests show three things: posting
 * mode delivers at once, and registering the same object twice still delivers once; main-mode
 * events posted from a background thread wait in the main looper's queue until Robolectric idles
 * it; and async events run on a thread other than the poster's.
 */
package app.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's bus: a posted event reaches the @Subscribe method of each registered subscriber on the thread its mode names. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    public static class Screen {
        final List<Object> got = new ArrayList<Object>();
        /**
         * volatile because these fields are written on the delivery thread and read by the test
         * thread.
         */
        volatile Thread mainThread;
        volatile Thread asyncThread;
        /**
         * Lets the test wait for the async delivery instead of sleeping.
         */
        final CountDownLatch asyncDone = new CountDownLatch(1);

        @Subscribe
        public void onJob(String event) {
            got.add(event);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onDeposit(Integer event) {
            mainThread = Thread.currentThread();
        }

        @Subscribe(threadMode = ThreadMode.ASYNC)
        public void onTrack(Long event) {
            asyncThread = Thread.currentThread();
            asyncDone.countDown();
        }
    }

    @Test
    public void postingModeDeliversAtOnceToRegisteredSubscribersOnly() {
        Screen screen = new Screen();
        EventBus.register(screen);
        // A second registration of the same object must not cause a second delivery, and the
        // size-1 check below proves it.
        EventBus.register(screen);
        EventBus.post("job 1");
        EventBus.unregister(screen);
        // After unregister this post reaches nobody, so only "job 1" is recorded.
        EventBus.post("job 2");
        assertEquals(1, screen.got.size());
        assertEquals("job 1", screen.got.get(0));
    }

    @Test
    public void mainModeRunsOnTheMainLooperWhenPostedFromAnotherThread() throws Exception {
        Screen screen = new Screen();
        EventBus.register(screen);
        Thread poster = new Thread(() -> EventBus.post(Integer.valueOf(5)));
        poster.start();
        poster.join();
        // Null here shows the event was queued on the main looper rather than run on the poster
        // thread.
        assertNull(screen.mainThread);
        // Idling the main looper runs the queued delivery.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), screen.mainThread);
        EventBus.unregister(screen);
    }

    @Test
    public void asyncModeRunsOffThePostingThread() throws Exception {
        Screen screen = new Screen();
        EventBus.register(screen);
        EventBus.post(Long.valueOf(7));
        // Waits up to five seconds, so a missing delivery fails the test instead of hanging it.
        assertTrue(screen.asyncDone.await(5, TimeUnit.SECONDS));
        assertNotEquals(Thread.currentThread(), screen.asyncThread);
        EventBus.unregister(screen);
    }
}
