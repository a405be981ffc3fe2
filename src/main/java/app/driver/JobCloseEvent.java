/*
 * Event that carries the booking and address ids of a job being closed, along with its
 * close-booking data, and formats all three in toString.
 */
package app.driver;

import com.allatec.gojek.driver.model.vo.CloseBookingVO;

public final class JobCloseEvent extends BaseEvent
{
    private Integer bookingId;
    private Integer addressId;
    /**
     * Only closeBooking can be read from outside the class; the two ids appear only through
     * toString.
     */
    public CloseBookingVO closeBooking;

    public JobCloseEvent(Integer bookingId, Integer addressId, CloseBookingVO closeBooking)
    {
        this.bookingId = bookingId;
        this.addressId = addressId;
        this.closeBooking = closeBooking;
    }

    @Override
    public final String toString()
    {
        return "JobCloseEvent [bookingId=" + this.bookingId + ", addressId=" + this.addressId + ", closeBooking=" + this.closeBooking + "]";
    }
}
