/*
 * Event that carries one in-app message value object, set when constructed.
 */
package app.driver;

import com.allatec.gojek.driver.model.vo.InAppMessageDataVO;

public final class InAppMessageEvent extends BaseEvent {
	
	public InAppMessageDataVO message;
	
	public InAppMessageEvent(InAppMessageDataVO message) {
		this.message = message;
	}

}
