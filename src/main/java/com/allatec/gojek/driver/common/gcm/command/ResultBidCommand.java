/*
 * Applies a bid result push to local storage and tells the driver the outcome. It requires a
 * parsed BidResultVO with both a job id and a bid id, a stored job for that id, and an order
 * number on that job. The bid is then marked WIN when the converter type is SUCCESS_BIDDING and
 * LOST otherwise, after which the driver is notified and a BidResultEvent is posted. Any missing
 * piece or a failed database update returns early, with no notification and no event.
 */
package com.allatec.gojek.driver.common.gcm.command;

import android.content.Context;
import android.util.Log;

import com.allatec.gojek.driver.model.BidStatus;
import com.allatec.gojek.driver.model.vo.BidResultVO;
import com.allatec.gojek.driver.model.vo.JobVO;

import app.driver.BidNotifier;
import app.driver.BidRepository;
import app.driver.BidResultConverter;
import app.driver.BidResultEvent;
import app.driver.EventBus;
import app.driver.JobDao;

public class ResultBidCommand extends GCMCommand {
private static final String TAG = ResultBidCommand.class.getSimpleName();
private JobDao jobDao;
private BidRepository bidDao;
private BidResultConverter converter;
private BidResultVO bidResult;

@Override
public void execute(final Context context, final String messageType, String json) {
	Log.d(TAG, "execute message type " + messageType);
	// init fills bidResult only when the converter produces a model, so a message that cannot be
	// parsed leaves bidResult null and is rejected below.
	this.init(context, messageType, json);

	if (this.bidResult==null) {
		Log.e(TAG, "failed read BidResult vo");
		return;
	}

	Integer jobId = this.bidResult.getJobId();
	Integer bidId = this.bidResult.getBidId();

	if (jobId==null) {
		Log.e(TAG, "failed read jobId from BidResult");
		return;
	}

	if (bidId==null) {
		Log.e(TAG, "failed read bidId from BidResult");
		return;
	}

	JobVO existingBiddingJob = this.getExistingBiddingJob(jobId);

	// getExistingBiddingJob has already logged the missing job, so this just stops.
	if (existingBiddingJob==null) {
		return;
	}

	if (existingBiddingJob.getOrderNo()==null) {
		Log.e(TAG, "can't get orderNo from jobVO");
		return;
	}

	Integer resResult = null;

	// Every type other than "SUCCESS_BIDDING" is treated as a lost bid.
	if (this.converter.getType().equals("SUCCESS_BIDDING")) {
		resResult = this.updateStatusBid(bidId, BidStatus.WIN);
		if (resResult==-1) {
			Log.e(TAG, "failed update bid status WIN to db");
			return;
		}

		// The win notice gets both the job id and the order number, while the loss notice gets
		// only the order number.
		BidNotifier.notifyBidWon(context, jobId, existingBiddingJob.getOrderNo());
	} else {
		resResult = this.updateStatusBid(bidId, BidStatus.LOST);
		if (resResult==-1) {
			Log.e(TAG, "failed update bid status LOST to db");
			return;
		}

		BidNotifier.notifyBidLost(context, existingBiddingJob.getOrderNo());
	}

	try {
		Log.d(TAG, "Post BidResult to event bus");
		// The event carries the message type and the converter's model. If posting fails, the
		// command registers itself on the bus and returns normally.
		EventBus.post(new BidResultEvent(messageType, this.converter.getModel()));
	} catch (RuntimeException e) {
		EventBus.register(this);
		Log.e(TAG, "failed to post BidResultEvent " + e.getMessage());
		e.printStackTrace();
	}
}

private void init(Context context, String messageType, String json) {
	this.bidDao = BidRepository.getInstance(context);
	this.jobDao = JobDao.getInstance(context);
	this.converter = new BidResultConverter(json);

	// bidResult is assigned only when the model is non-null. Otherwise it keeps its earlier value,
	// which is null on a new instance.
	if (this.converter.getModel() != null) {
		this.bidResult = this.converter.getModel();
	}
}

private JobVO getExistingBiddingJob(Integer jobId) {
	JobVO existingJob = this.jobDao.findById(jobId);
	if (existingJob!=null) {
		return existingJob;
	} else {
		Log.e(TAG, "Bid with jobId "+jobId+"doesn't exist");
		return null;
	}
}

/**
 * Normalises the DAO result: -1 stays -1 and every other value becomes 1.
 */
private Integer updateStatusBid(int bidId, BidStatus status) {
	Integer updateResult = this.bidDao.updateStatus(bidId, status);
	if (updateResult == -1) {
		return -1;
	}
	return 1;
}
}
