package com.allatec.gojek.driver.model.vo;

/**
 * One in-app message as the message server answers it: its content under "data".
 */
public class InAppMessageVO {
    private Content data;

    public Content getData() {
        return data;
    }

    /**
     * The message body (HTML).
     */
    public static class Content {
        private String content;

        public String getContent() {
            return content;
        }
    }
}
