/*
 * Holds one attachment record tied to a booking: a file extension and its encoded contents,
 * alongside the booking route, driver, booking, type and record ids. The seven-argument
 * constructor sets every value, and the getters and setters then read or replace one field at a
 * time, doing nothing beyond storing and returning it.
 */
package com.allatec.gojek.driver.retromodel;

public class BookingAttachmentModel {

    /**
     * extension : extension
     * encodedFile : encodedFile
     * bookingRouteId : bookingRouteId
     * driverId : driverId
     * bookingId : bookingId
     * type : type
     * id : id
     */

    private String extension;
    /**
     * The contents are kept as a String in whatever encoding the caller produced; nothing here
     * checks or decodes them, and the extension is held separately.
     */
    private String encodedFile;
    private int bookingRouteId;
    private int driverId;
    private int bookingId;
    private int type;
    private int id;

    /**
     * There is no no-argument constructor, so every instance needs all seven values given in this
     * parameter order.
     */
    public BookingAttachmentModel(String extension, String encodedFile, int bookingRouteId, int driverId, int bookingId, int type, int id) {
        this.extension = extension;
        this.encodedFile = encodedFile;
        this.bookingRouteId = bookingRouteId;
        this.driverId = driverId;
        this.bookingId = bookingId;
        this.type = type;
        this.id = id;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setEncodedFile(String encodedFile) {
        this.encodedFile = encodedFile;
    }

    public void setBookingRouteId(int bookingRouteId) {
        this.bookingRouteId = bookingRouteId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public void setBookingId(int bookingId) {
        this.bookingId = bookingId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getExtension() {
        return extension;
    }

    public String getEncodedFile() {
        return encodedFile;
    }

    public int getBookingRouteId() {
        return bookingRouteId;
    }

    public int getDriverId() {
        return driverId;
    }

    public int getBookingId() {
        return bookingId;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }


}
