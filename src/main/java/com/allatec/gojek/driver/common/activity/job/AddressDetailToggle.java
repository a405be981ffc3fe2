/*
 * Shows and hides the pickup screen's address layout, address detail scroll and item container by
 * changing views held directly on the owning CustomerPickUpActivity, with the item container's
 * visibility depending on the current booking.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.text.TextUtils;
import android.view.View;

import com.allatec.gojek.driver.model.JobType;

import app.driver.ViewToggle;

final class AddressDetailToggle extends ViewToggle
{
    private CustomerPickUpActivity activity;
    
    AddressDetailToggle(final CustomerPickUpActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected final void showItemViews() {
        final boolean hasItemName = !TextUtils.isEmpty(this.activity.addressBooking.getItemName());
        // The item container appears only for a non-empty item name on a booking whose service
        // type code is neither the GO_FOOD nor the GO_MART ordinal, so a GO_FOOD booking with an
        // item name leaves the container as it was.
        if (hasItemName && !this.activity.addressBooking.getServiceType().equals(JobType.GO_FOOD.ordinal()) && !this.activity.addressBooking.getServiceType().equals(JobType.GO_MART.ordinal())) {
            this.activity.itemContainer.setVisibility(View.VISIBLE);
        }
        this.activity.addressLayout.setVisibility(View.VISIBLE);
        this.activity.addressDetailScroll.setVisibility(View.VISIBLE);
    }
    
    @Override
    protected final void hideItemViews() {
        // Hiding touches the item container only when the item name is empty, so a container shown
        // for a named item stays visible here.
        if (TextUtils.isEmpty(this.activity.addressBooking.getItemName())) {
            this.activity.itemContainer.setVisibility(View.GONE);
        }
        this.activity.addressLayout.setVisibility(View.GONE);
        this.activity.addressDetailScroll.setVisibility(View.GONE);
    }
}
