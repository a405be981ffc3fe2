/*
 * Stores one in-app message, starts GoCarMainActivity with the location service bound, and follows
 * the intent it starts into InAppMessageQueueActivity. The test then checks that back is refused,
 * and that accepting the only card deletes the stored message and finishes the queue.
 */
package com.allatec.gojek.driver.common.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.gocar.GoCarMainActivity;
import com.allatec.gojek.driver.model.vo.InAppMessageDataVO;
import com.allatec.gojek.driver.push.PushTestSupport;
import com.allatec.gojek.driver.service.PushLocationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.driver.InAppMessageDao;

/** Job 34: the main screen opens the pushed messages as a card stack; accepting the last empties the queue and closes it. */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageQueueTest extends PushTestSupport {

    @Test
    public void mainScreenShowsTheQueueAndAcceptingTheLastMessageEmptiesIt() throws Exception {
        InAppMessageDataVO vo = new InAppMessageDataVO();
        vo.setMessageId("m-1");
        vo.setMessage("Promo");
        // The message is stored before the main screen is built, so it is already in the DAO while
        // the screen sets up.
        InAppMessageDao.getInstance(app).insert(vo);
        PushLocationService location = Robolectric.buildService(PushLocationService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushLocationService.class), location.onBind(null));
        GoCarMainActivity main = Robolectric.buildActivity(GoCarMainActivity.class).setup().get();
        // The first started activity is read without idling, so it must have been started during
        // setup.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(InAppMessageQueueActivity.class.getName(), opened.getComponent().getClassName());

        InAppMessageQueueActivity queue = Robolectric.buildActivity(InAppMessageQueueActivity.class, opened).setup().get();
        assertEquals(1, queue.cardStackView.getChildCount());
        queue.onBackPressed();
        assertFalse("back is blocked", queue.isFinishing());

        // Accepting the single card must leave zero stored messages and close the queue.
        queue.cardStackView.findViewById(R.id.btn_accept_message).performClick();
        assertEquals(0, InAppMessageDao.getInstance(app).getAll().size());
        assertTrue(queue.isFinishing());
    }
}
