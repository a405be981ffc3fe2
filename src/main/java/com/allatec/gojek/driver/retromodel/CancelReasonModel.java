/*
 * Pairs a cancel reason's id and text with a list of per-service-type entries, each giving a
 * driver state and a needText value for one service type.
 */
package com.allatec.gojek.driver.retromodel;

import java.util.List;

public class CancelReasonModel {

    public int id;

    public String reason;

    public List<CancelReasonServiceTypeVO> cancelReasonServiceTypeVOs;


    public CancelReasonModel() {
    }

    public CancelReasonModel(int id, String reason, List<CancelReasonServiceTypeVO> cancelReasonServiceTypeVOs) {
        this.id = id;
        this.reason = reason;
        this.cancelReasonServiceTypeVOs = cancelReasonServiceTypeVOs;
    }

    public class CancelReasonServiceTypeVO {

        public int cancelReasonId;

        public int driverState;

        public int id;

        public int needText;

        public int serviceType;

        /**
         * Only three fields are set here; cancelReasonId and id stay 0 unless assigned later.
         */
        public CancelReasonServiceTypeVO(int serviceType, int driverState, int needText) {
            this.serviceType = serviceType;
            this.driverState = driverState;
            this.needText = needText;
        }

    }

}
