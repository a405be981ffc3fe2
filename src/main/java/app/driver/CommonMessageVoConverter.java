package app.driver;

import com.allatec.gojek.driver.model.vo.MessageVO;
import com.allatec.gojek.driver.model.vo.converter.gcm.GcmMessageVoConverter;

/**
 * Parses a common-message push into a {@link MessageVO}; all the conversion logic lives in the
 * superclass.
 */
public final class CommonMessageVoConverter extends GcmMessageVoConverter<MessageVO> {
    public CommonMessageVoConverter(String content) {
        super(content);
    }
}
