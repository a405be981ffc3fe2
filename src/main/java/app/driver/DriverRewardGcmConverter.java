/*
 * Binds GcmMessageVoConverter to DriverRewardVO, passing the message string straight to the
 * superclass, which does all the work.
 */
package app.driver;

import com.allatec.gojek.driver.model.vo.DriverRewardVO;
import com.allatec.gojek.driver.model.vo.converter.gcm.GcmMessageVoConverter;

public final class DriverRewardGcmConverter
        extends GcmMessageVoConverter<DriverRewardVO> {

    public DriverRewardGcmConverter(String message) {
        super(message);
    }
}
