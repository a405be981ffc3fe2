/*
 * Binds the generic GCM message converter to BidMessageVO and passes the command string to the
 * superclass.
 */
package app.driver;

import com.allatec.gojek.driver.model.vo.BidMessageVO;
import com.allatec.gojek.driver.model.vo.converter.gcm.GcmMessageVoConverter;

public final class BidMessageConverter extends GcmMessageVoConverter<BidMessageVO> {

    public BidMessageConverter(String command) {
        super(command);
    }
}
