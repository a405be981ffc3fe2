/*
 * Maps a Job to and from its JobVO form. Address bookings go to an AddressBookingVoConverter and
 * points to a BookingModelVoConverter. Most enums travel as ordinals and the job date as epoch
 * milliseconds. The customer name and phone are grouped into a CustomerVO on the way out and split
 * back on the way in. Going from VO to model, many fields are copied only when set, so absent VO
 * values leave the model's earlier values in place.
 */
package com.allatec.gojek.driver.model.vo.converter;

import com.allatec.gojek.driver.model.AddressBooking;
import com.allatec.gojek.driver.model.AssignType;
import com.allatec.gojek.driver.model.Job;
import com.allatec.gojek.driver.model.JobStatus;
import com.allatec.gojek.driver.model.JobType;
import com.allatec.gojek.driver.model.PaymentType;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.CustomerVO;
import com.allatec.gojek.driver.model.vo.JobVO;

import app.driver.BookingModelVoConverter;
import app.driver.GoKilatPoint;
import app.driver.GoKilatPointModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JobVOConverter extends ModelVoConverter<Job, JobVO> {

    private AddressBookingVoConverter addressBookingVoConverter = new AddressBookingVoConverter();
    private BookingModelVoConverter goKilatPointVOConverter = new BookingModelVoConverter();

    @Override
    public void convertModelToVo(Job jobModel, JobVO vo) {

        if (vo == null) {
            vo = new JobVO();
        }
        if (jobModel != null) {
            vo.setId(jobModel.getId());
            // Both id and jobId get the model id; convertVoToModel reads jobId back into the model
            // id.
            vo.setJobId(jobModel.getId());
            // The job date must be set, since getTime is called on it without a check. It is sent
            // as epoch milliseconds, and convertVoToModel rebuilds it with new Date(long).
            vo.setJobDateTime(jobModel.getJobDateTime().getTime());
            vo.setOrderNo(jobModel.getOrderNo());
            vo.setEstimatePrice(jobModel.getEstimatePrice());
            vo.setEstimateDistance(jobModel.getEstimateDistance());
            vo.setOrderNo(jobModel.getOrderNo());
            CustomerVO customer = new CustomerVO(jobModel.getCustomerName(), jobModel.getCustomerPhone());
            vo.setCustomer(customer);
            vo.setTimeStart(jobModel.getTimeStart());

            // The model holds one polyline string, which is sent as a one-element list.
            if (jobModel.getRoutePolyLines() != null) {
                List<String> routePolyLines = new ArrayList<>();
                routePolyLines.add(jobModel.getRoutePolyLines());
                vo.setRoutePolyLines(routePolyLines);
            }

            if (jobModel.getStatusBooking() != null) {
                vo.setStatusBooking(jobModel.getStatusBooking());
            }

            if (jobModel.getJobStatus() != null) {
                vo.setJobStatus(jobModel.getJobStatus().ordinal());
            }
            if (jobModel.getJobType() != null) {
                vo.setJobType(jobModel.getJobType().ordinal());
            }

            if (jobModel.getAddressBookings() != null) {
                List<AddressBookingVO> chkList = new ArrayList<>();
                // This uses AddressBookingVoConverter's own list override, which constructs each
                // VO directly.
                addressBookingVoConverter.convertModelToVo(jobModel.getAddressBookings(), chkList);
                vo.setAddressBookings(chkList);
            }

            if (jobModel.getGoKilatPoints() != null) {
                List<GoKilatPoint> chkList = new ArrayList<>();
                goKilatPointVOConverter.convertModelToVo(jobModel.getGoKilatPoints(), chkList);
                vo.setPoints(chkList);
            }

            if (jobModel.getAssignType() != null) {
                vo.setAssignType(jobModel.getAssignType().ordinal());
            }

            vo.setIsMultiDestination(jobModel.getIsMultiDestination());

            if (jobModel.getPaymentType() != null) {
                vo.setPaymentType(jobModel.getPaymentType().getInternalValue());
            }
            vo.setDriverTip(jobModel.getDriverTip());
            vo.setCustomerPrice(jobModel.getCustomerPrice());
            vo.setIncome(jobModel.getIncome());
            vo.setDistance(jobModel.getDistance());
            vo.setNumberOfBookings(jobModel.getNumberOfBookings());
            vo.setBookableType(jobModel.getBookableType());
            vo.setDriverPaidInCash(jobModel.getDriverPaidInCash());
            vo.setDriverPaidInCredit(jobModel.getDriverPaidInCredit());
        }
    }

    @Override
    public void convertVoToModel(Job model, JobVO vo) {

        if (model == null) {
            model = new Job();
        }
        if (vo != null) {
            // The model id comes from the VO's jobId, not from its id field.
            model.setId(vo.getJobId());
            if (vo.getTimeStart() != null) {
                model.setTimeStart(vo.getTimeStart());
            }

            if (vo.getJobDateTime() != null) {
                model.setJobDateTime(new Date(vo.getJobDateTime()));
            }

            // A zero estimate price counts as unset and keeps the model's current price, so an
            // estimate of 0.0 is never written through this path.
            if (vo.getEstimatePrice() != 0.0) {
                model.setEstimatePrice(vo.getEstimatePrice());
            }
            if (vo.getEstimateDistance() != null) {
                model.setEstimateDistance(vo.getEstimateDistance());
            }
            // A null or empty order number is skipped, keeping the model's existing one.
            if (vo.getOrderNo() != null && !vo.getOrderNo().isEmpty()) {
                model.setOrderNo(vo.getOrderNo());
            }
            // Name and phone are checked separately, so a customer with only a phone keeps the
            // model's existing name.
            if (null != vo.getCustomer()) {
                if (vo.getCustomer().getName() != null) {
                    model.setCustomerName(vo.getCustomer().getName());
                }
                if (vo.getCustomer().getPhone() != null) {
                    model.setCustomerPhone(vo.getCustomer().getPhone());
                }
            }

            if (vo.getJobStatus() != null) {
                // Index lookup: a jobStatus of 0 gives the first JobStatus constant, and an
                // out-of-range value throws ArrayIndexOutOfBoundsException. Job type, assign type
                // and payment type below follow the same rule against their own enums.
                model.setJobStatus(JobStatus.values()[vo.getJobStatus()]);
            }
            if (vo.getJobType() != null) {
                model.setJobType(JobType.values()[vo.getJobType()]);
            }

            if (vo.getAddressBookings() != null) {
                List<AddressBooking> chkList = new ArrayList<>();
                // AddressBookingVoConverter does not override this list direction. The base class
                // therefore creates each AddressBooking reflectively, and skips any booking it
                // cannot instantiate.
                addressBookingVoConverter.convertVoToModel(chkList, vo.getAddressBookings());
                model.setAddressBookings(chkList);
            }

            if (vo.getAssignType() != null) {
                model.setAssignType(AssignType.values()[vo.getAssignType()]);
            }

            // This field and the tip, customer price and driver paid amounts are copied with no
            // null check, so whatever the VO holds replaces the model's value.
            model.setIsMultiDestination(vo.getIsMultiDestination());
            if (vo.getPaymentType() != null) {
                model.setPaymentType(PaymentType.values()[vo.getPaymentType()]);
            }
            model.setDriverTip(vo.getDriverTip());

            model.setCustomerPrice(vo.getCustomerPrice());

            if (vo.getIncome() != null) {
                model.setIncome(vo.getIncome());
            }

            if (vo.getDistance() != null) {
                model.setDistance(vo.getDistance());
            }

            if (vo.getNumberOfBookings() != null) {
                model.setNumberOfBookings(vo.getNumberOfBookings());
            }

            if (vo.getBookableType() != null) {
                model.setBookableType(vo.getBookableType());
            }

            // Points go through the booking converter into a fresh list, which replaces the
            // model's points only when the VO has any.
            if (vo.getPoints() != null) {
                List<GoKilatPointModel> chkList = new ArrayList<>();
                goKilatPointVOConverter.convertVoToModel(chkList, vo.getPoints());
                model.setGoKilatPoints(chkList);
            }

            model.setDriverPaidInCash(vo.getDriverPaidInCash());
            model.setDriverPaidInCredit(vo.getDriverPaidInCredit());

            // Only the first polyline is kept. An empty list leaves the field as it was.
            if (vo.getRoutePolyLines() != null && !vo.getRoutePolyLines().isEmpty()) {
                model.setRoutePolyLines(vo.getRoutePolyLines().get(0));
            }

            // The booking status is copied only when the VO carries one.
            if (vo.getStatusBooking() != null) {
                model.setStatusBooking(vo.getStatusBooking());
            }
        }
    }
}
