/*
 * Binds the generic GCM message converter to CloseRouteVO and passes the raw input string to its
 * superclass.
 */
package app.driver;

import com.allatec.gojek.driver.model.vo.CloseRouteVO;
import com.allatec.gojek.driver.model.vo.converter.gcm.GcmMessageVoConverter;

public final class CloseRouteConverter extends GcmMessageVoConverter<CloseRouteVO> {

    public CloseRouteConverter(String input) {
        super(input);
    }

}
