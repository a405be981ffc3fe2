/*
 * Binds the generic GCM message converter to CloseBookingVO, passing the constructor's key
 * unchanged to the superclass.
 */
package app.driver;

import com.allatec.gojek.driver.model.vo.CloseBookingVO;
import com.allatec.gojek.driver.model.vo.converter.gcm.GcmMessageVoConverter;

public final class CloseBookingVoConverter extends GcmMessageVoConverter<CloseBookingVO> {
    public CloseBookingVoConverter(String key) {
        super(key);
    }
}
