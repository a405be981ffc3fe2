/*
 * Event carrying a booking id and an optional job. The constructor does not set job, so it stays
 * null until a caller assigns it. For example, toString gives "JobEditEvent [bookingId=12,
 * job=null]".
 */
package app.driver;

import com.allatec.gojek.driver.model.vo.JobVO;

public final class JobEditEvent extends BaseEvent {

    public JobVO job;
    public Integer bookingId;

    public JobEditEvent(Integer bookingId) {
        this.bookingId = bookingId;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("JobEditEvent [bookingId=");
        builder.append(bookingId);
        builder.append(", job=");
        builder.append(job);
        builder.append("]");
        return builder.toString();
    }

}
