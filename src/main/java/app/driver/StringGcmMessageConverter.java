/*
 * Specializes GcmMessageVoConverter for String content, passing the given string to its
 * constructor.
 */
package app.driver;

import com.allatec.gojek.driver.model.vo.converter.gcm.GcmMessageVoConverter;

public final class StringGcmMessageConverter extends GcmMessageVoConverter<String> {

    public StringGcmMessageConverter(String strContent) {
        super(strContent);
    }
}
