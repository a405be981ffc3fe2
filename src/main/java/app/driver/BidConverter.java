/*
 * Copies bid data between the Bid model and its BidVO in both directions, using static helpers
 * that the two ModelVoConverter overrides call after casting their arguments. The VO holds times
 * as epoch milliseconds and the status as an enum ordinal, while the model holds Date objects and
 * a BidStatus constant.
 */
package app.driver;

import com.allatec.gojek.driver.model.BaseModel;
import com.allatec.gojek.driver.model.Bid;
import com.allatec.gojek.driver.model.BidStatus;
import com.allatec.gojek.driver.model.vo.BaseVO;
import com.allatec.gojek.driver.model.vo.BidVO;
import com.allatec.gojek.driver.model.vo.converter.ModelVoConverter;

import java.util.Date;

public final class BidConverter
        extends ModelVoConverter
{
    @Override
    public final void convertModelToVo(BaseModel baseModel, BaseVO baseVO) {
        copyModelToVo((Bid)baseModel, (BidVO)baseVO);
    }
    @Override
    public final void convertVoToModel(BaseModel baseModel, BaseVO baseVO) {
        copyVoToModel((Bid)baseModel, (BidVO)baseVO);
    }

    /**
     * Fields other than id and jobId are copied only when the VO value is non-null, so a partial
     * VO leaves the model's existing values in place; id and jobId are always overwritten.
     */
    public static void copyVoToModel(Bid bid, BidVO bidVO)
    {
        if (bid == null) {
            bid = new Bid();
        }
        bid.setId(bidVO.getId());
        bid.setJobId(bidVO.getJobId());


        if (bidVO.getBidTime() != null) {
            bid.setBidTime(bidVO.getBidTime());
        }
        if (bidVO.getDeliveredTime() != null) {
            bid.setDeliveredTime(new Date(bidVO.getDeliveredTime().longValue()));
        }
        if (bidVO.getTimeStart() != null) {
            bid.setTimeStart(new Date(bidVO.getTimeStart().longValue()));
        }
        if (bidVO.getTimeEnd() != null) {
            bid.setTimeEnd(new Date(bidVO.getTimeEnd().longValue()));
        }
        if (bidVO.getWaitingTime() != null) {
            bid.setWaitingTime(bidVO.getWaitingTime());
        }

        // The ordinal maps back by position: a status of 2 selects the third BidStatus constant.
        // Reordering the enum therefore changes the meaning of stored values, and a value outside
        // its range throws ArrayIndexOutOfBoundsException.
        if (bidVO.getBidStatus() != null)
            bid.setBidStatus(BidStatus.values()[bidVO.getBidStatus().intValue()]);

        if (bidVO.getParticipantId() != null) {
            bid.setParticipantId(bidVO.getParticipantId());
        }
        if (bidVO.getBidVersion() != null) {
            bid.setBidVersion(bidVO.getBidVersion());
        }
    }

    public static void copyModelToVo(Bid bid, BidVO bidVO) {

        if (bidVO == null) {
            bidVO = new BidVO();
        }

        // Unlike the reverse direction, the three dates are not null-checked here, so the Bid must
        // have delivered, start and end times set.
        bidVO.setId(bid.getId());
        bidVO.setJobId(bid.getJobId());
        bidVO.setBidTime(bid.getBidTime());
        bidVO.setDeliveredTime(bid.getDeliveredTime().getTime());
        bidVO.setTimeStart(bid.getTimeStart().getTime());
        bidVO.setTimeEnd(bid.getTimeEnd().getTime());
        bidVO.setWaitingTime(bid.getWaitingTime());
        if (bid.getBidStatus() != null) {
            bidVO.setBidStatus(bid.getBidStatus().ordinal());
        }

        bidVO.setBidVersion(bid.getBidVersion());
        bidVO.setParticipantId(bid.getParticipantId());
    }
}
