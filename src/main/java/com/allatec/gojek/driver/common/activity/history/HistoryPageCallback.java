/*
 * Receives one page of history from Retrofit and writes it back into the requesting fragment
 * through that fragment's package-visible fields. On success it hides the spinner and clears
 * loading. It then starts a new list for page 0 or appends to the existing one, reads total-pages
 * from the headers and advances the fragment's page. On failure it clears loading and shows an
 * error toast.
 */
package com.allatec.gojek.driver.common.activity.history;

import android.view.View;

import com.allatec.gojek.driver.retromodel.HistoryTransactionModel;

import app.driver.DeviceUtils;
import app.driver.HistoryListAdapter;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Header;
import retrofit.client.Response;

final class HistoryPageCallback implements Callback<HistoryTransactionModel[]> {
	private HistoryFragment fragment;
	private int page;

	HistoryPageCallback(HistoryFragment fragment, int page) {
		this.fragment = fragment;
		this.page = page;
	}

	@Override
	public final void success(HistoryTransactionModel[] historyTransactions,
			Response paramResponse) {
		this.fragment.progressBar.setVisibility(View.GONE);
		this.fragment.listView.setVisibility(View.VISIBLE);

		this.fragment.loading = false;
		// A null body leaves page unchanged, so the next scroll to the bottom retries the same
		// page.
		if (historyTransactions == null) {
			return;
		}

		if (this.page == 0) {
			if (this.fragment.getActivity() != null) {
				this.fragment.transactions = new ArrayList<>();
				this.fragment.transactions.addAll(Arrays
						.asList(historyTransactions));
				this.fragment.adapter = new HistoryListAdapter(
						this.fragment.getActivity(),
						this.fragment.transactions);
				this.fragment.listView.setAdapter(this.fragment.adapter);
			}
		} else {
			this.fragment.transactions.addAll(Arrays
					.asList(historyTransactions));
			this.fragment.adapter.notifyDataSetChanged();
		}

		for (Header header : paramResponse.getHeaders()) {
            try {
                // Header names are compared without regard to case; a header with no name is
                // caught here and the loop continues.
                if (header.getName().toLowerCase().equals("total-pages")) {
                    this.fragment.totalPages = Integer.parseInt(header.getValue());
                }
            }catch (NullPointerException e){
                e.printStackTrace();
            }

		}
		// Advances only if page still equals the requested number: after an onPause reset to 0, a
		// late reply for page 2 leaves page at 0.
		if (this.fragment.page == this.page) {
			this.fragment.page++;
		}
	}

	@Override
	public final void failure(RetrofitError paramRetrofitError) {
		fragment.loading = false;
		fragment.progressBar.setVisibility(View.GONE);
		DeviceUtils.showErrorToast(fragment.activity, paramRetrofitError);
	}
}
