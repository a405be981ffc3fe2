/*
 * Declares a GcmMessageVoConverter fixed to BidResultVO, passing the raw message string straight
 * to the superclass constructor.
 */
package app.driver;

import com.allatec.gojek.driver.model.vo.BidResultVO;
import com.allatec.gojek.driver.model.vo.converter.gcm.GcmMessageVoConverter;

public final class BidResultConverter extends GcmMessageVoConverter<BidResultVO> {

    public BidResultConverter(String message) {
        super( message);
    }
}
