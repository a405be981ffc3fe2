package com.allatec.gojek.driver.model;

import java.util.List;

/**
 * The bonus tiers (points) of the driver's performance screen and their message.
 */
public class DriverBonusConfigurationModel {
    private String text;
    private List<Integer> bonus;

    public String getText() {
        return text;
    }

    public List<Integer> getBonus() {
        return bonus;
    }
}
