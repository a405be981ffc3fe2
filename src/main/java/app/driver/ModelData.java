/*
 * Data model adding a nullable Integer priority, an int code and five package-private strings to
 * BaseModel.
 */
package app.driver;

import com.allatec.gojek.driver.model.BaseModel;

public final class ModelData extends BaseModel {
    Integer priority;
    int code;
    String token;
    String message;
    String title;
    String value;
    String label;
}
