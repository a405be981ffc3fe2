/*
 * Holds one booking's origin and destination details for Gson mapping: names, addresses,
 * coordinates, notes and contacts, a distance and several prices, a status code and a list of
 * ItemBookingVO entries. Each annotated field is read from and written to the JSON key in its
 * @SerializedName, which differs from the field name for status and itemBookings. Accessors read
 * and write fields directly with no checks, except getItemBookings, which creates the list on
 * first read. toString joins most fields into one line.
 */
package com.allatec.gojek.driver.model.vo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseVO, so it also has whatever members BaseVO declares; no code in this class reads
 * them.
 */
public class AddressBookingVO extends BaseVO{

	@SerializedName("destinationAddress")
	private String destinationAddress;

	@SerializedName("originAddress")
	private String originAddress;

	/**
	 * The JSON key statusRoute lands in the field status, reached through getStatus and setStatus;
	 * the integer codes are not interpreted anywhere in this class.
	 */
	@SerializedName("statusRoute")
	private Integer status;

	/**
	 * Coordinates and amounts are boxed Doubles: when a key is missing from the JSON, Gson leaves
	 * the field null, and unboxing it into a double then throws NullPointerException.
	 */
	@SerializedName("originLat")
	private Double originLat;

	@SerializedName("originLon")
	private Double originLon;

	@SerializedName("originNote")
	private String originNote;

	@SerializedName("destinationLat")
	private Double destinationLat;

	@SerializedName("destinationLon")
	private Double destinationLon;

	@SerializedName("destinationNote")
	private String destinationNote;

	/**
	 * Distance and price carry no unit or currency here, and as binary doubles they can show
	 * rounding error in arithmetic.
	 */
	@SerializedName("distance")
	private Double distance;

	@SerializedName("price")
	private Double price;

	@SerializedName("serviceType")
	private Integer serviceType;

	@SerializedName("receivedBy")
	private String receivedBy;

	@SerializedName("originName")
	private String originName;

	@SerializedName("destinationName")
	private String destinationName;

	@SerializedName("itemName")
	private String itemName;

	@SerializedName("itemPrice")
	private Double itemPrice;

	@SerializedName("imageUrl")
	private String imageUrl;

	@SerializedName("originContactName")
	private String originContactName;

	@SerializedName("originContactPhone")
	private String originContactPhone;

	@SerializedName("destinationContactName")
	private String destinationContactName;

	@SerializedName("destinationContactPhone")
	private String destinationContactPhone;

	/**
	 * Kept apart from price and itemPrice; this class never sums or compares the three amounts.
	 */
	@SerializedName("shoppingActualPrice")
	private Double shoppingActualPrice;

	/**
	 * Filled from the JSON key routeItems; it stays null when that key is absent, a case
	 * getItemBookings covers.
	 */
	@SerializedName("routeItems")
	private List<ItemBookingVO> itemBookings;
	
	/**
	 * toString prints this field under the label detailAddress, without the s.
	 */
	@SerializedName("detailsAddress")
	private String detailsAddress;

	private Integer merchantId;
	
	private String merchantPhone;


	private Integer jobId;

	public Integer getMerchantId() {
		return merchantId;
	}

	public void setMerchantId(Integer merchantId) {
		this.merchantId = merchantId;
	}

	
	public Double getOriginLat() {
		return originLat;
	}

	public void setOriginLat(Double originLat) {
		this.originLat = originLat;
	}

	public Double getOriginLon() {
		return originLon;
	}

	public void setOriginLon(Double originLon) {
		this.originLon = originLon;
	}

	public String getOriginNote() {
		return originNote;
	}

	public void setOriginNote(String originNote) {
		this.originNote = originNote;
	}
	
	public Double getDestinationLat() {
		return destinationLat;
	}

	public void setDestinationLat(Double destinationLat) {
		this.destinationLat = destinationLat;
	}

	public Double getDestinationLon() {
		return destinationLon;
	}

	public void setDestinationLon(Double destinationLon) {
		this.destinationLon = destinationLon;
	}

	public String getDestinationNote() {
		return destinationNote;
	}

	public void setDestinationNote(String destinationNote) {
		this.destinationNote = destinationNote;
	}
	
	
	public Integer getServiceType() {
		return serviceType;
	}

	public void setServiceType(Integer serviceType) {
		this.serviceType = serviceType;
	}

	
	public String getOriginName() {
		return originName;
	}

	public void setOriginName(String originName) {
		this.originName = originName;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public void setDestinationName(String destinationName) {
		this.destinationName = destinationName;
	}

	public Double getDistance() {
		return distance;
	}

	public void setDistance(Double distance) {
		this.distance = distance;
	}

	public Double getPrice() {
		return price;
	}

	public void setPrice(Double price) {
		this.price = price;
	}

	public void setStatus(Integer status){
		this.status = status;
	}

	public Integer getStatus(){
		return this.status;
	}

	public void setOriginAddress(String originAddress){
		this.originAddress = originAddress;
	}

	public String getOriginAddress(){
		return this.originAddress;
	}

	public void setDestinationAddress(String destinationAddress){
		this.destinationAddress = destinationAddress;
	}

	public String getDestinationAddress(){
		return this.destinationAddress;
	}

	public void setJobId(Integer jobId){
		this.jobId = jobId;
	}

	public Integer getJobId(){
		return this.jobId;
	}

	public void setReceivedBy(String receivedBy){
		this.receivedBy = receivedBy;
	}

	public String getReceivedBy(){
		return this.receivedBy;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public Double getItemPrice() {
		return itemPrice;
	}

	public void setItemPrice(Double itemPrice) {
		this.itemPrice = itemPrice;
	}

	public String getOriginContactName() {
		return originContactName;
	}

	public String getImageUrl(){
		return imageUrl;
	}

	public void setImageUrl(String imageUrl){
		this.imageUrl = imageUrl;
	}

	public void setOriginContactName(String originContactName) {
		this.originContactName = originContactName;
	}

	public String getOriginContactPhone() {
		return originContactPhone;
	}

	public void setOriginContactPhone(String originContactPhone) {
		this.originContactPhone = originContactPhone;
	}

	public String getDestinationContactName() {
		return destinationContactName;
	}

	public void setDestinationContactName(String destinationContactName) {
		this.destinationContactName = destinationContactName;
	}

	public String getDestinationContactPhone() {
		return destinationContactPhone;
	}

	public void setDestinationContactPhone(String destinationContactPhone) {
		this.destinationContactPhone = destinationContactPhone;
	}

	public void setShoppingActualPrice(Double shoppingActualPrice){
		this.shoppingActualPrice = shoppingActualPrice;
	}

	public Double getShoppingActualPrice(){
		return this.shoppingActualPrice;
	}

	/**
	 * Keeps the caller's list reference rather than a copy, so later changes to that list show
	 * here; passing null makes the next getItemBookings call install a fresh empty list.
	 */
	public void setItemBookings(List<ItemBookingVO> itemBookings){
		this.itemBookings = itemBookings;
	}

	/**
	 * Never returns null: when the field is null it first stores a new empty ArrayList, so items
	 * the caller adds stay on this object.
	 */
	public List<ItemBookingVO> getItemBookings(){
		// Example: after parsing JSON without routeItems, getItemBookings().add(item) followed by
		// getItemBookings().size() gives 1, since both calls see the same stored list.
		if (this.itemBookings == null) this.itemBookings = new ArrayList<>();
		return this.itemBookings;
	}

	public String getDetailsAddress(){
		return detailsAddress;
	}

	public void setDetailsAddress(String detailsAddress){
		this.detailsAddress = detailsAddress;
	}

	public String getMerchantPhone() {
		return merchantPhone;
	}

	public void setMerchantPhone(String merchantPhone) {
		this.merchantPhone = merchantPhone;
	}

	/**
	 * Starts with jobId, then origin and destination fields, amounts, status, item and contact
	 * fields; itemBookings, merchantId and merchantPhone are left out, and null fields show as the
	 * text null.
	 */
	@Override
	public String toString() {
		return "AddressBookingVO [jobId=" + jobId + ", originName=" + originName
				+ ", originAddress=" + originAddress + ", originLat="
				+ originLat + ", originLon=" + originLon + ", originNote="
				+ originNote + ", destinationName=" + destinationName
				+ ", destinationAddress=" + destinationAddress
				+ ", destinationLat=" + destinationLat + ", destinationLon="
				+ destinationLon + ", destinationNote=" + destinationNote
				+ ", distance=" + distance + ", price=" + price + ", status="
				+ status + ", serviceType=" + serviceType + ", receivedBy="
				+ receivedBy + ", itemName=" + itemName + ", imageUrl="
				+ imageUrl + ", itemPrice=" + itemPrice + ", originContactName="
				+ originContactName + ", originContactPhone="
				+ originContactPhone + ", destinationContactName="
				+ destinationContactName + ", destinationContactPhone="
				+ destinationContactPhone + ", shoppingActualPrice=" + shoppingActualPrice
				+ ", detailAddress=" + detailsAddress
				+ "]";
	}
}
