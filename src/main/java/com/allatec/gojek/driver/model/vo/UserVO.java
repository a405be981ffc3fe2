/*
 * Serves both directions of sign-in. The five-argument constructor fills the account and device
 * fields that go to the server, and the profile fields that the server answers with are read back
 * through getters. Of the profile, only the token and the balance can be set afterwards, so a
 * stored object can take a new token or balance without a fresh sign-in. gcmKey, phoneModel and
 * phoneMake have no getter.
 */
package com.allatec.gojek.driver.model.vo;

import java.math.BigDecimal;

/**
 * The driver's sign-in (account and device) and the profile the server answers with.
 */
public class UserVO {
    private String userAccount;
    private String gcmKey;
    private String phoneModel;
    private String phoneMake;
    private String phoneIMEI;
    private String userId;
    private String name;
    private String phone;
    private String token;
    private String photograph;
    private String noPolisi;
    private String vehicleType;
    /**
     * Boxed, so it may be null, and unboxing getStatus() into an int would then throw.
     */
    private Integer status;
    /**
     * BigDecimal keeps the amount exact, which a double would not.
     */
    private BigDecimal pulsa;
    /**
     * Left null by both constructors, so callers of getServiceArea must handle null before calling
     * getName.
     */
    private ServiceArea serviceArea;

    public UserVO() {
    }

    public UserVO(String userAccount, String gcmKey, String phoneModel, String phoneMake, String phoneIMEI) {
        this.userAccount = userAccount;
        this.gcmKey = gcmKey;
        this.phoneModel = phoneModel;
        this.phoneMake = phoneMake;
        this.phoneIMEI = phoneIMEI;
    }

    public void setUserAccount(String userAccount) {
        this.userAccount = userAccount;
    }

    public String getPhoneIMEI() {
        return phoneIMEI;
    }

    public void setPhoneIMEI(String phoneIMEI) {
        this.phoneIMEI = phoneIMEI;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhotograph() {
        return photograph;
    }

    public String getNoPolisi() {
        return noPolisi;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public Integer getStatus() {
        return status;
    }

    public BigDecimal getPulsa() {
        return pulsa;
    }

    public void setPulsa(BigDecimal pulsa) {
        this.pulsa = pulsa;
    }

    public ServiceArea getServiceArea() {
        return serviceArea;
    }

    /**
     * The driver's service area.
     */
    public static class ServiceArea {
        private String name;

        public String getName() {
            return name;
        }
    }
}
