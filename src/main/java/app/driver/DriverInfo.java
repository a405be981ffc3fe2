/*
 * Immutable holder for a driver's contact, vehicle, license, rating, status and service details,
 * each field set once by the constructor.
 */
package app.driver;

import com.allatec.gojek.driver.model.DriverStatus;

import java.util.Collection;

public final class DriverInfo {
    public final String name;
    public final String email;
    public final String phone;
    public final String vehicleNumber;
    public final String vehicleType;
    public final String photoUrl;
    public final String licenseNumber;
    public final String address;
    public final int rating;
    public final Collection<DeviceInfo> services;
    public final DriverStatus status;

    /**
     * The parameter order differs from the field order: rating follows photoUrl, and status comes
     * before services. Positional callers must follow this list. The services collection is stored
     * as the same reference it was given.
     */
    public DriverInfo(String name, String email, String phone, String vehicleNumber, String vehicleType, String photoUrl,
                      int rating, String licenseNumber, String address, DriverStatus status,
                      Collection<DeviceInfo> services) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.vehicleNumber = vehicleNumber;
        this.vehicleType = vehicleType;
        this.photoUrl = photoUrl;
        this.rating = rating;
        this.licenseNumber = licenseNumber;
        this.address = address;
        this.status = status;
        this.services = services;
    }
}
