package app.driver;

import com.allatec.gojek.driver.model.vo.SinBinVO;
import com.allatec.gojek.driver.model.vo.converter.gcm.GcmMessageVoConverter;

/**
 * Converts GCM message content into a {@link SinBinVO}
 */
public final class SinBinConverter extends GcmMessageVoConverter<SinBinVO> {
	
	/**
	 * 
	 * Constructor for SinBinConverter
	 *
	 * @param content
	 */
	public SinBinConverter(String content) {
		// All handling of the content is left to the base converter; this class only fixes the
		// target type.
		super(content);
	}

}
