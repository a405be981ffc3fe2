/*
 * Copies an address booking field by field between its model and VO forms, in both directions.
 * Nested item bookings go to an ItemBookingConverter held in a field. Enum fields travel as
 * integers: model to VO writes the constant's ordinal, and VO to model uses that integer as an
 * index into the enum's values(). The single-object methods fill the instance the caller passes
 * in.
 */
package com.allatec.gojek.driver.model.vo.converter;

import com.allatec.gojek.driver.model.AddressBooking;
import com.allatec.gojek.driver.model.AddressBookingStatus;
import com.allatec.gojek.driver.model.ItemBooking;
import com.allatec.gojek.driver.model.JobType;
import com.allatec.gojek.driver.model.vo.AddressBookingVO;
import com.allatec.gojek.driver.model.vo.ItemBookingVO;

import app.driver.ItemBookingConverter;

import java.util.ArrayList;
import java.util.List;

public class AddressBookingVoConverter extends ModelVoConverter<AddressBooking, AddressBookingVO> {
    /**
     * One instance is shared by every nested item-booking conversion this converter runs, in both
     * directions.
     */
    private ItemBookingConverter itemBookingVoConverter = new ItemBookingConverter();

    @Override
    public void convertVoToModel(AddressBooking model, AddressBookingVO vo) {
        if (model == null) {
            model = new AddressBooking();
        }
        if (vo != null) {
            model.setId(vo.getId());
            model.setJobId(vo.getJobId());
            model.setOriginName(vo.getOriginName());
            model.setOriginAddress(vo.getOriginAddress());
            model.setOriginLat(vo.getOriginLat());
            model.setOriginLon(vo.getOriginLon());
            model.setOriginNote(vo.getOriginNote());
            model.setDestinationName(vo.getDestinationName());
            model.setDestinationAddress(vo.getDestinationAddress());
            model.setDestinationLat(vo.getDestinationLat());
            model.setDestinationLon(vo.getDestinationLon());
            model.setDestinationNote(vo.getDestinationNote());
            model.setDistance(vo.getDistance());
            model.setPrice(vo.getPrice());
            model.setReceivedBy(vo.getReceivedBy());
            // The VO status is an index into AddressBookingStatus.values(), so 2 gives the third
            // constant. A value outside the range throws ArrayIndexOutOfBoundsException, and
            // reordering the constants changes what stored numbers mean. A null status leaves the
            // model's status as it was.
            if (vo.getStatus() != null) {
                model.setStatus(AddressBookingStatus.values()[vo.getStatus()]);
            }
            // Same index rule as the status, applied to JobType.values().
            if (vo.getServiceType() != null) {
                model.setServiceType(JobType.values()[vo.getServiceType()]);
            }
            model.setItemName(vo.getItemName());
            model.setImageUrl(vo.getImageUrl());
            model.setItemPrice(vo.getItemPrice());
            model.setOriginContactName(vo.getOriginContactName());
            model.setOriginContactPhone(vo.getOriginContactPhone());
            model.setDestinationContactName(vo.getDestinationContactName());
            model.setDestinationContactPhone(vo.getDestinationContactPhone());
            // The VO getter is named getDetailsAddress and the model setter setDetailAddress; both
            // carry the same value.
            model.setDetailAddress(vo.getDetailsAddress());
            model.setShoppingActualPrice(vo.getShoppingActualPrice());

            // Merchant phone and id are copied only when present, so a VO without them keeps
            // whatever the model already held.
            if (vo.getMerchantPhone() != null) {
                model.setMerchantPhone(vo.getMerchantPhone());
            }

            if (vo.getMerchantId() != null) {
                model.setMerchantId(vo.getMerchantId());
            }

            // A fresh list is passed to the item converter and then set on the model. A null list
            // in the VO leaves the model's item bookings untouched.
            if (vo.getItemBookings() != null) {
                List<ItemBooking> itemBookings = new ArrayList<>();
                itemBookingVoConverter.convertVoToModel(itemBookings, vo.getItemBookings());
                model.setItemBookings(itemBookings);
            }
        }
    }

    @Override
    public void convertModelToVo(AddressBooking model, AddressBookingVO vo) {
        if (vo == null) {
            vo = new AddressBookingVO();
        }
        if (model != null) {
            vo.setId(model.getId());
            vo.setJobId(model.getJobId());
            vo.setOriginName(model.getOriginName());
            vo.setOriginAddress(model.getOriginAddress());
            vo.setOriginLat(model.getOriginLat());
            vo.setOriginLon(model.getOriginLon());
            vo.setOriginNote(model.getOriginNote());
            vo.setDestinationName(model.getDestinationName());
            vo.setDestinationAddress(model.getDestinationAddress());
            vo.setDestinationLat(model.getDestinationLat());
            vo.setDestinationLon(model.getDestinationLon());
            vo.setDestinationNote(model.getDestinationNote());
            vo.setDetailsAddress(model.getDetailAddress());
            vo.setDistance(model.getDistance());
            vo.setPrice(model.getPrice());
            vo.setReceivedBy(model.getReceivedBy());
            if (model.getStatus() != null) {
                // Writes the ordinal, the inverse of the index lookup in convertVoToModel, so a
                // status declared third becomes 2.
                vo.setStatus(model.getStatus().ordinal());
            }
            if (model.getServiceType() != null) {
                vo.setServiceType(model.getServiceType().ordinal());
            }
            vo.setItemName(model.getItemName());
            vo.setImageUrl(model.getImageUrl());
            vo.setItemPrice(model.getItemPrice());
            vo.setOriginContactName(model.getOriginContactName());
            vo.setOriginContactPhone(model.getOriginContactPhone());
            vo.setDestinationContactName(model.getDestinationContactName());
            vo.setDestinationContactPhone(model.getDestinationContactPhone());
            vo.setShoppingActualPrice(model.getShoppingActualPrice());

            if (model.getMerchantPhone() != null) {
                vo.setMerchantPhone(model.getMerchantPhone());
            }

            if (model.getMerchantId() != null) {
                vo.setMerchantId(model.getMerchantId());
            }

            // A fresh VO list is filled by the item converter and set on the VO only when the
            // model has item bookings.
            if (model.getItemBookings() != null) {
                List<ItemBookingVO> chkList = new ArrayList<>();
                itemBookingVoConverter.convertModelToVo(model.getItemBookings(), chkList);
                vo.setItemBookings(chkList);
            }
        }
    }

    /**
     * Overrides the base class's reflective list conversion by building each AddressBookingVO with
     * its constructor. models must not be null because the loop walks it. A null element still
     * adds an empty VO, because convertModelToVo copies nothing when the model is null.
     */
    @Override
    public void convertModelToVo(List<AddressBooking> models, List<AddressBookingVO> vos) {
        if (vos == null) {
            vos = new ArrayList<>();
        }
        for (AddressBooking model : models) {
            AddressBookingVO vo = new AddressBookingVO();
            convertModelToVo(model, vo);
            vos.add(vo);
        }
    }
}
