/*
 * Converter for UpdateDepositModel that adds nothing to GcmMessageVoConverter beyond passing the
 * given model name to its constructor.
 */
package app.driver;

import com.allatec.gojek.driver.model.UpdateDepositModel;
import com.allatec.gojek.driver.model.vo.converter.gcm.GcmMessageVoConverter;

public final class UpdateDepositConverter extends GcmMessageVoConverter<UpdateDepositModel> {
    public UpdateDepositConverter(final String modelName) {
        super(modelName);
    }
}
