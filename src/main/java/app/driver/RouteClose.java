package app.driver;

/**
 * Event carrying the job and route of a route that is closed
 *
 */
public final class RouteClose extends BaseEvent {
	/**
	 * The ID of the job associated with the route
	 */
	public Integer jobId;

	/**
	 * The ID of the route to be closed
	 */
	public Integer routeId;

	/**
	 * Default constructor
	 */
	public RouteClose() {
	}

	/**
	 * Event constructor given jobId and routeId
	 *
	 * @param jobId
	 * 		The ID of the job associated with the route
	 * @param routeId
	 * 		The ID of the route to be closed
	 */
	public RouteClose(Integer jobId, Integer routeId) {
		// Both IDs are stored as given and may be null; the no-argument constructor leaves them
		// null, and toString prints them as "null".
		this.jobId = jobId;
		this.routeId = routeId;
	}

	@Override
	public final String toString() {
		return "RouteClose [jobId=" + jobId + ", routeId=" + routeId + "]";
	}
}
