package app.driver;

/**
 * Analytics event: a job was cancelled (EventTracker sends it as "Job Cancelled").
 */
public class JobCancelledEvent extends AnalyticsEvent {


	/**
	 * The identification number for the job
	 */
	public final int jobId;

	/**
	 * The pickup address provided by the customer
	 */
	public final String pickupAddress;

	/**
	 * The dropoff address provided by the customer
	 */
	public final String dropoffAddress;

	/**
	 * The name of the customer
	 */
	public final String customerName;

	/**
	 * The phone number of the customer
	 */
	public final String customerPhone;

	/**
	 * The duration of the journey by the customer
	 */
	public final int duration;

	/**
	 * An additional note provided by the customer
	 */
	public final String note;

	/**
	 * Unlike the other fields, createdAt is private and not final.
	 */
	private String createdAt;

	/**
	 * Current status of the job
	 */
	public final String status;

	/**
	 * Constructor for JobCancelledEvent objects
	 *
	 * @param jobId         The identification number associated with the job
	 * @param pickupAddress The address where the client will be picked up
	 * @param address       The address where the client will be dropped off
	 * @param customerName  The name of the client
	 * @param customerPhone The phone number of the client
	 * @param duration      The duration of the job
	 * @param note          Any additional instructions for the job
	 * @param status        Current status of the job
	 * @param createdAt     The creation date of the job
	 */
	public JobCancelledEvent(int jobId, String pickupAddress, String address, String customerName, String customerPhone, int duration, String note, String status, String createdAt) {
		this.jobId = jobId;
		this.pickupAddress = pickupAddress;
		// The parameter named address is the dropoff address; it directly follows pickupAddress in
		// the argument list.
		this.dropoffAddress = address;
		this.customerName = customerName;
		this.customerPhone = customerPhone;
		this.duration = duration;
		this.note = note;
		// status and createdAt are adjacent String parameters, so swapping them at a call site
		// still compiles.
		this.status = status;
		this.createdAt = createdAt;

	}
}
