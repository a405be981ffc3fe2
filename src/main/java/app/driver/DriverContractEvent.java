package app.driver;

/**
 * Analytics event: the driver contract was shown or answered (EventTracker sends it as "Driver
 * Contract"). All fields declared here are final and set once in the constructor.
 */
public class DriverContractEvent extends AnalyticsEvent {

	public final String vehicleId;
	public final String vehiclePlate;
	public final String vehicleModel;
	public final String vehicleColor;
	public final String vehicleType;
	/**
	 * rating is a boxed Float, so it can be null, unlike the two boolean flags.
	 */
	public final Float rating;
	public final String driverName;
	public final boolean isActive;
	public final boolean isVerified;

	public DriverContractEvent(String vehicleId, String vehiclePlate, String vehicleModel, String vehicleColor, String vehicleType, Float rating, String driverName, boolean isActive, boolean isVerified) {
		this.vehicleId = vehicleId;
		this.vehiclePlate = vehiclePlate;
		this.vehicleModel = vehicleModel;
		this.vehicleColor = vehicleColor;
		this.vehicleType = vehicleType;
		this.rating = rating;
		this.driverName = driverName;
		this.isActive = isActive;
		this.isVerified = isVerified;
	}
}
