package com.allatec.gojek.driver.model.vo;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverVO {

    /**
     * Dates and times in this class are held as raw Strings or Objects and are never parsed here.
     * Any format the JSON carries passes through unchanged, so ordering or comparing them needs
     * parsing first.
     */
    @SerializedName("activeDate")
    @Expose
    private String activeDate;
    @SerializedName("appVersion")
    @Expose
    private String appVersion;
    /**
     * Boxed so that a missing or null key stays null instead of becoming 0. Any caller that
     * unboxes it must check for null first.
     */
    @SerializedName("area")
    @Expose
    private Integer area;
    /**
     * Object-typed fields take any JSON value. Gson fills them with a String, Boolean, Double,
     * List or Map according to the token, and with null when the key is missing or null. JSON
     * numbers always arrive as Double, so a JSON 3 reads back as 3.0. Casting the getter result to
     * Integer throws ClassCastException.
     */
    @SerializedName("bankCode")
    @Expose
    private Object bankCode;
    @SerializedName("bikeType")
    @Expose
    private Object bikeType;
    @SerializedName("birthDate")
    @Expose
    private String birthDate;
    @SerializedName("createdBy")
    @Expose
    private String createdBy;
    @SerializedName("dateLastEdited")
    @Expose
    private String dateLastEdited;
    @SerializedName("deviceInstallmentCount")
    @Expose
    private Integer deviceInstallmentCount;
    /**
     * Boxed Boolean with three states: true, false, and null when the key is absent. Using a null
     * value directly in an if condition throws NullPointerException.
     */
    @SerializedName("deviceInstallmentSettled")
    @Expose
    private Boolean deviceInstallmentSettled;
    @SerializedName("deviceInstallmentSettledTime")
    @Expose
    private Object deviceInstallmentSettledTime;
    @SerializedName("driverDeviceVo")
    @Expose
    private Object driverDeviceVo;
    @SerializedName("driverUniformId")
    @Expose
    private Object driverUniformId;
    @SerializedName("education")
    @Expose
    private Object education;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("gcmKey")
    @Expose
    private String gcmKey;
    @SerializedName("guaranty")
    @Expose
    private Object guaranty;
    @SerializedName("guarantyImage")
    @Expose
    private String guarantyImage;
    /**
     * Held as Integer, not Boolean. A JSON true or false for this key makes Gson fail to parse the
     * whole record instead of coercing it.
     */
    @SerializedName("hasHandphone")
    @Expose
    private Integer hasHandphone;
    @SerializedName("helmetQty")
    @Expose
    private Object helmetQty;
    @SerializedName("homeAddress")
    @Expose
    private String homeAddress;
    /**
     * The coordinate pair stays one String here. Splitting it and turning it into numbers is left
     * to whoever reads the value.
     */
    @SerializedName("homeAddressLatLong")
    @Expose
    private String homeAddressLatLong;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("jacketQty")
    @Expose
    private Object jacketQty;
    @SerializedName("joinReference")
    @Expose
    private String joinReference;
    @SerializedName("ktpExpired")
    @Expose
    private String ktpExpired;
    /**
     * Identifiers and numbers like this one are kept as Strings, so leading zeros survive: "0012"
     * stays "0012", while an Integer field would turn it into 12.
     */
    @SerializedName("ktpNo")
    @Expose
    private String ktpNo;
    /**
     * Boxed Doubles: a missing position leaves these null rather than 0.0. A null check is the
     * only way to tell "no value" apart from a real coordinate of 0.
     */
    @SerializedName("lastAccuracy")
    @Expose
    private Double lastAccuracy;
    @SerializedName("lastActive")
    @Expose
    private String lastActive;
    @SerializedName("lastBooking")
    @Expose
    private Object lastBooking;
    @SerializedName("lastDeviceInstallmentTime")
    @Expose
    private Object lastDeviceInstallmentTime;
    @SerializedName("lastEditedBy")
    @Expose
    private String lastEditedBy;
    /**
     * Latitude and longitude are set independently and nothing keeps them in step. One may be null
     * while the other holds a value.
     */
    @SerializedName("lastLatitude")
    @Expose
    private Double lastLatitude;
    @SerializedName("lastLongitude")
    @Expose
    private Double lastLongitude;
    /**
     * Integer fields are limited to 32 bits. A JSON number above 2147483648 or with a fractional
     * part, such as 1.5, fails deserialization instead of being truncated.
     */
    @SerializedName("maxBalance")
    @Expose
    private Integer maxBalance;
    @SerializedName("minatDedicated")
    @Expose
    private Integer minatDedicated;
    @SerializedName("motherName")
    @Expose
    private String motherName;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("noPolisi")
    @Expose
    private String noPolisi;
    @SerializedName("notes")
    @Expose
    private String notes;
    @SerializedName("otherOccupation")
    @Expose
    private Object otherOccupation;
    @SerializedName("pangkalan")
    @Expose
    private Object pangkalan;
    /**
     * Stored as a String for the same reason as the other identifiers: a leading 0 or a "+" prefix
     * is preserved exactly as sent.
     */
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("phone2")
    @Expose
    private String phone2;
    @SerializedName("phone3")
    @Expose
    private String phone3;
    @SerializedName("photograph")
    @Expose
    private String photograph;
    @SerializedName("pulsa")
    @Expose
    private Integer pulsa;
    @SerializedName("rekeningShopping")
    @Expose
    private String rekeningShopping;
    @SerializedName("rekeningTopUp")
    @Expose
    private String rekeningTopUp;
    @SerializedName("resignDate")
    @Expose
    private Object resignDate;
    @SerializedName("resignReason")
    @Expose
    private String resignReason;
    @SerializedName("serviceAreaName")
    @Expose
    private String serviceAreaName;
    @SerializedName("simExpired")
    @Expose
    private String simExpired;
    @SerializedName("simImage")
    @Expose
    private Object simImage;
    @SerializedName("simNo")
    @Expose
    private String simNo;
    /**
     * Filled straight from JSON. This class defines no list of allowed codes and accepts any
     * integer or null.
     */
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("strike")
    @Expose
    private Integer strike;
    @SerializedName("strikeReason")
    @Expose
    private String strikeReason;
    @SerializedName("supervisor")
    @Expose
    private Object supervisor;
    @SerializedName("suspendedDate")
    @Expose
    private Object suspendedDate;
    @SerializedName("suspendedReason")
    @Expose
    private String suspendedReason;
    @SerializedName("tglGiveHandphone")
    @Expose
    private String tglGiveHandphone;
    /**
     * Nested object that Gson builds as a DriverTypeVO using that class's own mapping. It is null
     * when the key is absent or null.
     */
    @SerializedName("tipe")
    @Expose
    private DriverTypeVO tipe;
    @SerializedName("uniformInstallmentCount")
    @Expose
    private Object uniformInstallmentCount;
    @SerializedName("uniformInstallmentSettled")
    @Expose
    private Object uniformInstallmentSettled;
    @SerializedName("uniformInstallmentSettledTime")
    @Expose
    private Object uniformInstallmentSettledTime;
    /**
     * Filled from JSON like any other field. Nothing in this class increments or compares it.
     */
    @SerializedName("version")
    @Expose
    private Integer version;

    /**
     * @return The id
     */
    public Integer getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(Integer id) {
        // Setters store the argument exactly as given, including null, and perform no checks.
        this.id = id;
    }

    /**
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * @param name The name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return The phone
     */
    public String getPhone() {
        return phone;
    }

    /**
     * @param phone The phone
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * @return The phone2
     */
    public String getPhone2() {
        return phone2;
    }

    /**
     * @param phone2 The phone2
     */
    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    /**
     * @return The phone3
     */
    public String getPhone3() {
        return phone3;
    }

    /**
     * @param phone3 The phone3
     */
    public void setPhone3(String phone3) {
        this.phone3 = phone3;
    }

    /**
     * @return The photograph
     */
    public String getPhotograph() {
        return photograph;
    }

    /**
     * @param photograph The photograph
     */
    public void setPhotograph(String photograph) {
        this.photograph = photograph;
    }

    /**
     * @return The email
     */
    public String getEmail() {
        return email;
    }

    /**
     * @param email The email
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * @return The homeAddress
     */
    public String getHomeAddress() {
        return homeAddress;
    }

    /**
     * @param homeAddress The homeAddress
     */
    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    /**
     * @return The homeAddressLatLong
     */
    public String getHomeAddressLatLong() {
        return homeAddressLatLong;
    }

    /**
     * @param homeAddressLatLong The homeAddressLatLong
     */
    public void setHomeAddressLatLong(String homeAddressLatLong) {
        this.homeAddressLatLong = homeAddressLatLong;
    }

    /**
     * @return The ktpNo
     */
    public String getKtpNo() {
        return ktpNo;
    }

    /**
     * @param ktpNo The ktpNo
     */
    public void setKtpNo(String ktpNo) {
        this.ktpNo = ktpNo;
    }

    /**
     * @return The jacketQty
     */
    public Object getJacketQty() {
        // Returns whatever Gson produced, which is a Double for a numeric JSON value. Converting
        // through Number.intValue() works where a cast to Integer does not.
        return jacketQty;
    }

    /**
     * @param jacketQty The jacketQty
     */
    public void setJacketQty(Object jacketQty) {
        this.jacketQty = jacketQty;
    }

    /**
     * @return The helmetQty
     */
    public Object getHelmetQty() {
        // Same Object typing as the jacket count: expect a Double, a String or null depending on
        // the JSON, not an Integer.
        return helmetQty;
    }

    /**
     * @param helmetQty The helmetQty
     */
    public void setHelmetQty(Object helmetQty) {
        this.helmetQty = helmetQty;
    }

    /**
     * @return The simNo
     */
    public String getSimNo() {
        return simNo;
    }

    /**
     * @param simNo The simNo
     */
    public void setSimNo(String simNo) {
        this.simNo = simNo;
    }

    /**
     * @return The education
     */
    public Object getEducation() {
        return education;
    }

    /**
     * @param education The education
     */
    public void setEducation(Object education) {
        this.education = education;
    }

    /**
     * @return The guaranty
     */
    public Object getGuaranty() {
        return guaranty;
    }

    /**
     * @param guaranty The guaranty
     */
    public void setGuaranty(Object guaranty) {
        this.guaranty = guaranty;
    }

    /**
     * @return The guarantyImage
     */
    public String getGuarantyImage() {
        return guarantyImage;
    }

    /**
     * @param guarantyImage The guarantyImage
     */
    public void setGuarantyImage(String guarantyImage) {
        this.guarantyImage = guarantyImage;
    }

    /**
     * @return The pangkalan
     */
    public Object getPangkalan() {
        return pangkalan;
    }

    /**
     * @param pangkalan The pangkalan
     */
    public void setPangkalan(Object pangkalan) {
        this.pangkalan = pangkalan;
    }

    /**
     * @return The otherOccupation
     */
    public Object getOtherOccupation() {
        return otherOccupation;
    }

    /**
     * @param otherOccupation The otherOccupation
     */
    public void setOtherOccupation(Object otherOccupation) {
        this.otherOccupation = otherOccupation;
    }

    /**
     * @return The tipe
     */
    public DriverTypeVO getTipe() {
        // Returns the held object itself, not a copy. Changes made through it are visible in this
        // driver record.
        return tipe;
    }

    /**
     * @param tipe The tipe
     */
    public void setTipe(DriverTypeVO tipe) {
        this.tipe = tipe;
    }

    /**
     * @return The suspendedReason
     */
    public String getSuspendedReason() {
        return suspendedReason;
    }

    /**
     * @param suspendedReason The suspendedReason
     */
    public void setSuspendedReason(String suspendedReason) {
        this.suspendedReason = suspendedReason;
    }

    /**
     * @return The resignReason
     */
    public String getResignReason() {
        return resignReason;
    }

    /**
     * @param resignReason The resignReason
     */
    public void setResignReason(String resignReason) {
        this.resignReason = resignReason;
    }

    /**
     * @return The supervisor
     */
    public Object getSupervisor() {
        return supervisor;
    }

    /**
     * @param supervisor The supervisor
     */
    public void setSupervisor(Object supervisor) {
        this.supervisor = supervisor;
    }

    /**
     * @return The joinReference
     */
    public String getJoinReference() {
        return joinReference;
    }

    /**
     * @param joinReference The joinReference
     */
    public void setJoinReference(String joinReference) {
        this.joinReference = joinReference;
    }

    /**
     * @return The motherName
     */
    public String getMotherName() {
        return motherName;
    }

    /**
     * @param motherName The motherName
     */
    public void setMotherName(String motherName) {
        this.motherName = motherName;
    }

    /**
     * @return The status
     */
    public Integer getStatus() {
        // May be null when the key was absent. Check for null before unboxing into an int or
        // switching on it.
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * @return The notes
     */
    public String getNotes() {
        return notes;
    }

    /**
     * @param notes The notes
     */
    public void setNotes(String notes) {
        this.notes = notes;
    }

    /**
     * @return The pulsa
     */
    public Integer getPulsa() {
        return pulsa;
    }

    /**
     * @param pulsa The pulsa
     */
    public void setPulsa(Integer pulsa) {
        this.pulsa = pulsa;
    }

    /**
     * @return The rekeningTopUp
     */
    public String getRekeningTopUp() {
        return rekeningTopUp;
    }

    /**
     * @param rekeningTopUp The rekeningTopUp
     */
    public void setRekeningTopUp(String rekeningTopUp) {
        this.rekeningTopUp = rekeningTopUp;
    }

    /**
     * @return The rekeningShopping
     */
    public String getRekeningShopping() {
        return rekeningShopping;
    }

    /**
     * @param rekeningShopping The rekeningShopping
     */
    public void setRekeningShopping(String rekeningShopping) {
        this.rekeningShopping = rekeningShopping;
    }

    /**
     * @return The gcmKey
     */
    public String getGcmKey() {
        return gcmKey;
    }

    /**
     * @param gcmKey The gcmKey
     */
    public void setGcmKey(String gcmKey) {
        this.gcmKey = gcmKey;
    }

    /**
     * @return The lastLatitude
     */
    public Double getLastLatitude() {
        return lastLatitude;
    }

    /**
     * @param lastLatitude The lastLatitude
     */
    public void setLastLatitude(Double lastLatitude) {
        this.lastLatitude = lastLatitude;
    }

    /**
     * @return The lastLongitude
     */
    public Double getLastLongitude() {
        return lastLongitude;
    }

    /**
     * @param lastLongitude The lastLongitude
     */
    public void setLastLongitude(Double lastLongitude) {
        this.lastLongitude = lastLongitude;
    }

    /**
     * @return The lastAccuracy
     */
    public Double getLastAccuracy() {
        return lastAccuracy;
    }

    /**
     * @param lastAccuracy The lastAccuracy
     */
    public void setLastAccuracy(Double lastAccuracy) {
        this.lastAccuracy = lastAccuracy;
    }

    /**
     * @return The noPolisi
     */
    public String getNoPolisi() {
        return noPolisi;
    }

    /**
     * @param noPolisi The noPolisi
     */
    public void setNoPolisi(String noPolisi) {
        this.noPolisi = noPolisi;
    }

    /**
     * @return The appVersion
     */
    public String getAppVersion() {
        return appVersion;
    }

    /**
     * @param appVersion The appVersion
     */
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * @return The minatDedicated
     */
    public Integer getMinatDedicated() {
        return minatDedicated;
    }

    /**
     * @param minatDedicated The minatDedicated
     */
    public void setMinatDedicated(Integer minatDedicated) {
        this.minatDedicated = minatDedicated;
    }

    /**
     * @return The hasHandphone
     */
    public Integer getHasHandphone() {
        return hasHandphone;
    }

    /**
     * @param hasHandphone The hasHandphone
     */
    public void setHasHandphone(Integer hasHandphone) {
        this.hasHandphone = hasHandphone;
    }

    /**
     * @return The area
     */
    public Integer getArea() {
        return area;
    }

    /**
     * @param area The area
     */
    public void setArea(Integer area) {
        this.area = area;
    }

    /**
     * @return The deviceInstallmentCount
     */
    public Integer getDeviceInstallmentCount() {
        return deviceInstallmentCount;
    }

    /**
     * @param deviceInstallmentCount The deviceInstallmentCount
     */
    public void setDeviceInstallmentCount(Integer deviceInstallmentCount) {
        this.deviceInstallmentCount = deviceInstallmentCount;
    }

    /**
     * @return The driverDeviceVo
     */
    public Object getDriverDeviceVo() {
        return driverDeviceVo;
    }

    /**
     * @param driverDeviceVo The driverDeviceVo
     */
    public void setDriverDeviceVo(Object driverDeviceVo) {
        this.driverDeviceVo = driverDeviceVo;
    }

    /**
     * @return The deviceInstallmentSettled
     */
    public Boolean getDeviceInstallmentSettled() {
        // May be null. Compare with Boolean.TRUE.equals(...) rather than unboxing.
        return deviceInstallmentSettled;
    }

    /**
     * @param deviceInstallmentSettled The deviceInstallmentSettled
     */
    public void setDeviceInstallmentSettled(Boolean deviceInstallmentSettled) {
        this.deviceInstallmentSettled = deviceInstallmentSettled;
    }

    /**
     * @return The uniformInstallmentCount
     */
    public Object getUniformInstallmentCount() {
        return uniformInstallmentCount;
    }

    /**
     * @param uniformInstallmentCount The uniformInstallmentCount
     */
    public void setUniformInstallmentCount(Object uniformInstallmentCount) {
        this.uniformInstallmentCount = uniformInstallmentCount;
    }

    /**
     * @return The driverUniformId
     */
    public Object getDriverUniformId() {
        return driverUniformId;
    }

    /**
     * @param driverUniformId The driverUniformId
     */
    public void setDriverUniformId(Object driverUniformId) {
        this.driverUniformId = driverUniformId;
    }

    /**
     * @return The uniformInstallmentSettled
     */
    public Object getUniformInstallmentSettled() {
        return uniformInstallmentSettled;
    }

    /**
     * @param uniformInstallmentSettled The uniformInstallmentSettled
     */
    public void setUniformInstallmentSettled(Object uniformInstallmentSettled) {
        this.uniformInstallmentSettled = uniformInstallmentSettled;
    }

    /**
     * @return The lastEditedBy
     */
    public String getLastEditedBy() {
        return lastEditedBy;
    }

    /**
     * @param lastEditedBy The lastEditedBy
     */
    public void setLastEditedBy(String lastEditedBy) {
        this.lastEditedBy = lastEditedBy;
    }

    /**
     * @return The createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * @param createdBy The createdBy
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return The serviceAreaName
     */
    public String getServiceAreaName() {
        return serviceAreaName;
    }

    /**
     * @param serviceAreaName The serviceAreaName
     */
    public void setServiceAreaName(String serviceAreaName) {
        this.serviceAreaName = serviceAreaName;
    }

    /**
     * @return The simImage
     */
    public Object getSimImage() {
        return simImage;
    }

    /**
     * @param simImage The simImage
     */
    public void setSimImage(Object simImage) {
        this.simImage = simImage;
    }

    /**
     * @return The version
     */
    public Integer getVersion() {
        return version;
    }

    /**
     * @param version The version
     */
    public void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * @return The strike
     */
    public Integer getStrike() {
        return strike;
    }

    /**
     * @param strike The strike
     */
    public void setStrike(Integer strike) {
        this.strike = strike;
    }

    /**
     * @return The strikeReason
     */
    public String getStrikeReason() {
        return strikeReason;
    }

    /**
     * @param strikeReason The strikeReason
     */
    public void setStrikeReason(String strikeReason) {
        this.strikeReason = strikeReason;
    }

    /**
     * @return The bikeType
     */
    public Object getBikeType() {
        return bikeType;
    }

    /**
     * @param bikeType The bikeType
     */
    public void setBikeType(Object bikeType) {
        this.bikeType = bikeType;
    }

    /**
     * @return The bankCode
     */
    public Object getBankCode() {
        return bankCode;
    }

    /**
     * @param bankCode The bankCode
     */
    public void setBankCode(Object bankCode) {
        this.bankCode = bankCode;
    }

    /**
     * @return The maxBalance
     */
    public Integer getMaxBalance() {
        return maxBalance;
    }

    /**
     * @param maxBalance The maxBalance
     */
    public void setMaxBalance(Integer maxBalance) {
        this.maxBalance = maxBalance;
    }

    /**
     * @return The ktpExpired
     */
    public String getKtpExpired() {
        return ktpExpired;
    }

    /**
     * @param ktpExpired The ktpExpired
     */
    public void setKtpExpired(String ktpExpired) {
        this.ktpExpired = ktpExpired;
    }

    /**
     * @return The simExpired
     */
    public String getSimExpired() {
        return simExpired;
    }

    /**
     * @param simExpired The simExpired
     */
    public void setSimExpired(String simExpired) {
        this.simExpired = simExpired;
    }

    /**
     * @return The activeDate
     */
    public String getActiveDate() {
        return activeDate;
    }

    /**
     * @param activeDate The activeDate
     */
    public void setActiveDate(String activeDate) {
        this.activeDate = activeDate;
    }

    /**
     * @return The lastBooking
     */
    public Object getLastBooking() {
        return lastBooking;
    }

    /**
     * @param lastBooking The lastBooking
     */
    public void setLastBooking(Object lastBooking) {
        this.lastBooking = lastBooking;
    }

    /**
     * @return The suspendedDate
     */
    public Object getSuspendedDate() {
        return suspendedDate;
    }

    /**
     * @param suspendedDate The suspendedDate
     */
    public void setSuspendedDate(Object suspendedDate) {
        this.suspendedDate = suspendedDate;
    }

    /**
     * @return The resignDate
     */
    public Object getResignDate() {
        return resignDate;
    }

    /**
     * @param resignDate The resignDate
     */
    public void setResignDate(Object resignDate) {
        this.resignDate = resignDate;
    }

    /**
     * @return The lastActive
     */
    public String getLastActive() {
        return lastActive;
    }

    /**
     * @param lastActive The lastActive
     */
    public void setLastActive(String lastActive) {
        this.lastActive = lastActive;
    }

    /**
     * @return The birthDate
     */
    public String getBirthDate() {
        return birthDate;
    }

    /**
     * @param birthDate The birthDate
     */
    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * @return The tglGiveHandphone
     */
    public String getTglGiveHandphone() {
        return tglGiveHandphone;
    }

    /**
     * @param tglGiveHandphone The tglGiveHandphone
     */
    public void setTglGiveHandphone(String tglGiveHandphone) {
        this.tglGiveHandphone = tglGiveHandphone;
    }

    /**
     * @return The deviceInstallmentSettledTime
     */
    public Object getDeviceInstallmentSettledTime() {
        return deviceInstallmentSettledTime;
    }

    /**
     * @param deviceInstallmentSettledTime The deviceInstallmentSettledTime
     */
    public void setDeviceInstallmentSettledTime(Object deviceInstallmentSettledTime) {
        this.deviceInstallmentSettledTime = deviceInstallmentSettledTime;
    }

    /**
     * @return The uniformInstallmentSettledTime
     */
    public Object getUniformInstallmentSettledTime() {
        return uniformInstallmentSettledTime;
    }

    /**
     * @param uniformInstallmentSettledTime The uniformInstallmentSettledTime
     */
    public void setUniformInstallmentSettledTime(Object uniformInstallmentSettledTime) {
        this.uniformInstallmentSettledTime = uniformInstallmentSettledTime;
    }

    /**
     * @return The lastDeviceInstallmentTime
     */
    public Object getLastDeviceInstallmentTime() {
        return lastDeviceInstallmentTime;
    }

    /**
     * @param lastDeviceInstallmentTime The lastDeviceInstallmentTime
     */
    public void setLastDeviceInstallmentTime(Object lastDeviceInstallmentTime) {
        this.lastDeviceInstallmentTime = lastDeviceInstallmentTime;
    }

    /**
     * @return The dateLastEdited
     */
    public String getDateLastEdited() {
        return dateLastEdited;
    }

    /**
     * @param dateLastEdited The dateLastEdited
     */
    public void setDateLastEdited(String dateLastEdited) {
        this.dateLastEdited = dateLastEdited;
    }


}
