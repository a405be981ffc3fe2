/*
 * Describes one booking with its driver, customer, pricing, timing and status data, plus nested
 * types for each route address, the customer, the pangkalan and the items on a route. All members
 * are public mutable fields with no constructors or methods, so any code holding an instance reads
 * and writes them directly. A booking holds a list of Address entries, and each Address holds its
 * own list of RouteItem entries.
 */
package com.allatec.gojek.driver.retromodel;

import java.util.List;

public class BookingModel {

    public String driverName;

    public String driverETA;

    public String driverPhone;

    public String driverPhoto;

    /**
     * Flags declared as Boolean rather than boolean are null when unset, and unboxing a null one
     * in a condition throws NullPointerException.
     */
    public Boolean isHelmetAndJacket;

    public Boolean isMaskerAndHairCover;

    public Boolean forceClose;

    public int driverId;

    public int serviceType;

    public String driverPickupLocation;

    public String driverCalledTime;

    public String noPolisi;

    /**
     * Times are stored in mixed forms: arrivalTime, dispatchTime and closingTime are longs, while
     * driverCalledTime, cancelTime and feedbackTime are Strings, so each kind needs its own
     * handling.
     */
    public long arrivalTime;

    public long dispatchTime;

    public String driverCloseLocation;

    public String cancelTime;

    public double driverLatitude;

    public double driverLongitude;

    public String feedback;

    public int rate;

    public int totalPrice;

    public String feedbackTime;

    public String timeField;

    public int timeType;

    public int id;

    public int serviceAreaId;

    public int status;

    public int activitySource;

    public String payment;

    public String lastNeedAttention;

    public String issueTicketId;

    /**
     * cancelReasonId is a String here but an int in CancelBookingModel, so a value copied between
     * the two has to be converted.
     */
    public String cancelReasonId;

    public String buyer;

    public String uniqueId;

    public String orderNo;

    public String cancelDescription;

    public String needAttention;

    public String needAttentionTime;

    public String needAttentionReason;

    public String manualAssign;

    public String optionReturn;

    public double totalDistance;

    public String gcmKey;

    public String deviceToken;

    public long closingTime;

    public Boolean multipleDestination;

    public int flagBooking;

    public int totalCustomerPrice;

    public int voucherAmountCut;

    public Pangkalan pangkalan;

    /**
     * Stays null until assigned, so code that iterates it must check for null first.
     */
    public List<Address> addresses;

    public Customer customer;

    public int totalDriverCut;
    public int totalActualPrice;
    public String invoiceId;
    public int driverType;
    public int statusBooking;
    public String bidEngineType;
    public int paymentType;
    public Boolean includePeakHourAddedPrice;
    public Boolean newCustomer;

    /**
     * Address, Customer, Pangkalan and RouteItem are inner classes, not static ones, so creating
     * one directly needs an enclosing BookingModel instance, as in booking.new Address().
     */
    public class Address {

        public int id;

        public int statusRoute;

        public String destinationAddress;

        public String destinationNote;

        public int estimatedPrice;

        public int fare;

        public int actualFare;

        public int driverCut;

        public double distance;

        public int serviceType;

        public String destinationName;

        public String originName;

        public String item;

        public Boolean isFree;

        public String originNote;

        public String originAddress;

        public String receivedBy;

        /**
         * Origin and destination positions are each a single String here, unlike the separate
         * double driverLatitude and driverLongitude fields of the booking.
         */
        public String latLongDestination;

        public String latLongOrigin;

        public String originPoiId;

        public String destinationPoiId;

        public int merchantId;

        public String originContactName;

        public String originContactPhone;

        public String destinationContactName;

        public String destinationContactPhone;

        public String merchantName;

        public String merchantPhone;

        public String merchantCalledTime;

        public List<RouteItem> routeItems;

        public int shoppingActualPrice;

        public String shoppingAddPrice;

        public String closeTime;

        public String driverCloseLocation;

        public String routePolyline;

    }

    public class Customer {

        public String name;

        public String phone;

        public int id;

    }

    public class Pangkalan {

        public String alamat;

        public int id;

        public String status;

        public String keterangan;

        public String latitude;

        public String longitude;

        public String nama;

    }

    public class RouteItem {

        public int id;

        public int price;

        public int quantity;

        public int routeId;

        public String imageUrl;

        public int itemId;

        public String notes;

        public String itemName;

    }

}
