/*
 * Plain model for a named, labeled point with a code, coordinates, address and priority.
 */
package app.driver;

import com.allatec.gojek.driver.model.BaseModel;

public final class GoKilatPointModel extends BaseModel {
    public String name;
    String code;
    public String label;
    double latitude;
    double longitude;
    String address;
    int priority;
}
