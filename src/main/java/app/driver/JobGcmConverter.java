/*
 * Binds GcmMessageVoConverter to JobVO, passing the raw message string straight to the superclass
 * constructor.
 */
package app.driver;

import com.allatec.gojek.driver.model.vo.JobVO;
import com.allatec.gojek.driver.model.vo.converter.gcm.GcmMessageVoConverter;

public final class JobGcmConverter extends GcmMessageVoConverter<JobVO> {
    public JobGcmConverter(String stringContent) {
        super(stringContent);
    }
}
