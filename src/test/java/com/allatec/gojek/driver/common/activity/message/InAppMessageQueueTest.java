package com.allatec.gojek.driver.common.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.model.vo.InAppMessageDataVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.driver.InAppMessageDao;

/** Job 34: pushed messages shown as a card stack; accepting one removes it, the last closes the screen. */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageQueueTest {

    @Test
    public void acceptingTheLastMessageEmptiesTheQueue() {
        Context app = RuntimeEnvironment.getApplication();
        InAppMessageDataVO vo = new InAppMessageDataVO();
        vo.setMessageId("m-1");
        vo.setMessage("Promo");
        InAppMessageDao.getInstance(app).insert(vo);

        InAppMessageQueueActivity queue = Robolectric.buildActivity(InAppMessageQueueActivity.class).setup().get();
        assertEquals(1, queue.cardStackView.getChildCount());
        queue.onBackPressed();
        assertTrue("back is blocked", !queue.isFinishing());

        queue.cardStackView.findViewById(R.id.btn_accept_message).performClick();
        assertEquals(0, InAppMessageDao.getInstance(app).getAll().size());
        assertTrue(queue.isFinishing());
    }
}
