/*
 * Copies the id, message id and message text between an in-app message model and its value object,
 * in either direction. Both instance overrides pass their arguments to the static helpers, so the
 * two paths share one field mapping.
 */
package app.driver;

import com.allatec.gojek.driver.model.BaseModel;
import com.allatec.gojek.driver.model.InAppMessageData;
import com.allatec.gojek.driver.model.vo.BaseVO;
import com.allatec.gojek.driver.model.vo.InAppMessageDataVO;
import com.allatec.gojek.driver.model.vo.converter.ModelVoConverter;

public final class InAppMessageDataConverter extends ModelVoConverter<InAppMessageData, InAppMessageDataVO> {

	@Override
	public final void convertModelToVo(InAppMessageData model, InAppMessageDataVO vo) {
		modelToVo((InAppMessageData) model, (InAppMessageDataVO) vo);
	}

	@Override
	public final void convertVoToModel(InAppMessageData model, InAppMessageDataVO vo) {
		voToModel((InAppMessageData) model, (InAppMessageDataVO) vo);
	}
	
	public static void voToModel(InAppMessageData data, InAppMessageDataVO vo) {
		if (data == null) data = new InAppMessageData();
			
		data.setId(vo.getId());
		data.setMessageId(vo.getMessageId());
		data.setMessage(vo.getMessage());
	}

	/**
	 * data must be non-null, since each of its getters is called, and the three fields are set on
	 * vo.
	 */
	public static void modelToVo(InAppMessageData data, InAppMessageDataVO vo) {
		if (vo == null) vo = new InAppMessageDataVO();
		vo.setId(data.getId());
		vo.setMessageId(data.getMessageId());
		vo.setMessage(data.getMessage());
	}
}
