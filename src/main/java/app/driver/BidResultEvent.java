package app.driver;

import com.allatec.gojek.driver.model.vo.BidResultVO;

/**
 * Posted when the server's bid result push arrives: its message type and the result.
 */
public class BidResultEvent extends BaseEvent {
    public final String messageType;
    public final BidResultVO bidResult;

    public BidResultEvent(String messageType, BidResultVO bidResult) {
        this.messageType = messageType;
        this.bidResult = bidResult;
    }
}
