package com.allatec.gojek.driver.model.vo;

import java.util.List;

/**
 * The driver's in-app message inbox as the message server answers it: the list under "data".
 */
public class DriverInAppMessageVO {
    private Inbox data;

    public Inbox getData() {
        return data;
    }

    /**
     * The inbox entries.
     */
    public static class Inbox {
        private List<InAppMessageItemVO> message;

        public List<InAppMessageItemVO> getMessage() {
            return message;
        }
    }
}
