/*
 * Shows a driver's transaction history in a ListView that loads pages on demand as the user
 * scrolls to the bottom. onCreateView makes sure the application-wide client factory and web
 * service exist, then attaches a scroll listener. That listener requests the next page when the
 * end of the list is visible and no request is pending. Each request gives a HistoryPageCallback
 * the page number it asked for, and that callback fills the list, updates totalPages from the
 * response headers and advances page. The loading flag, page and totalPages are shared between the
 * listener and the callback, and the footer shows an end marker once page passes totalPages.
 */
package com.allatec.gojek.driver.common.activity.history;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.MainContentFragment;
import com.allatec.gojek.driver.common.activity.main.AbstractDrawerActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.retromodel.HistoryTransactionModel;

import app.driver.ApiClientFactory;
import app.driver.HistoryListAdapter;
import app.driver.PreferencesStore;

import java.util.ArrayList;

/**
 * When Android recreates this fragment it uses the no-argument constructor, which leaves activity,
 * transactionType and sessionManager unset until onCreate and onCreateView restore them.
 */
@SuppressLint("ValidFragment")
public class HistoryFragment extends MainContentFragment {

	/**
	 * Created by the callback when page 0 arrives and appended to for later pages; null until the
	 * first successful response.
	 */
	ArrayList<HistoryTransactionModel> transactions;

	HistoryListAdapter adapter;

	ListView listView;

	/**
	 * Next page to request, counting from 0; advanced only by the callback after a successful
	 * response for that same page.
	 */
	int page = 0;
	int pageSize = 10;
	/**
	 * Set when a request is sent and cleared by the callback on success or failure, so scroll
	 * events during a request send nothing more.
	 */
	boolean loading = false;
	/**
	 * Read from the total-pages response header. With a header of 3, pages 0 to 3 are requested
	 * (page <= totalPages), and the end marker appears once page reaches 4.
	 */
	int totalPages = 0;
	AbstractDrawerActivity activity;
	Integer transactionType;

	PreferencesStore sessionManager;
	ProgressBar progressBar;
	private View footerView;
	IWebService webService;
	ApiClientFactory serviceFactory;

	public HistoryFragment() {
		super();
	}

	/**
	 * Keeps the host and the id that is sent as transactionType in each request, and builds the
	 * preferences store that the token is read from.
	 */
	public HistoryFragment(AbstractDrawerActivity activity,
			Integer transactionType) {
		this.activity = activity;
		this.transactionType = transactionType;
		this.sessionManager = new PreferencesStore(activity);
	}

	@Override
	public void onPause() {
		// Resetting page means the next scroll to the bottom requests page 0 again, which the
		// callback treats as a fresh load that replaces the adapter instead of appending.
		this.page = 0;
		super.onPause();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restored here, so a fragment kept on the back stack saves it again on the next recreation.
		if (transactionType == null && savedInstanceState != null) {
			transactionType = (Integer) savedInstanceState.getSerializable("transactionType");
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back by onCreate when the fragment is recreated without the two-argument
		// constructor.
		outState.putSerializable("transactionType", transactionType);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.history_fragment, container, false);

		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        // The factory and service are kept on the application object and are created only when
        // still null, so later calls reuse the same instances.
        GojekApplication gojekApplication = (GojekApplication) getActivity().getApplicationContext();
        if (gojekApplication.webClientFactory == null) {
            gojekApplication.webClientFactory = new ApiClientFactory();
        }

        if (serviceFactory == null) {
            GojekApplication application = (GojekApplication) getActivity().getApplicationContext();
            if (application.webClientFactory == null) {
                application.webClientFactory = new ApiClientFactory();
            }
            serviceFactory = application.webClientFactory;
        }

        // initWebService runs only when the application has no service yet; the result is then
        // copied into this fragment.
        GojekApplication gojekApplication1 = (GojekApplication) getActivity().getApplicationContext();
        if (gojekApplication1.webService == null) {
            gojekApplication1.initWebService();
        }
        webService = gojekApplication1.webService;

		// activity is set by the two-argument constructor, or taken from the host after
		// recreation. Without it no list is set up and the fragment has no view.
		if (activity == null && getActivity() instanceof AbstractDrawerActivity) {
			activity = (AbstractDrawerActivity) getActivity();
			sessionManager = new PreferencesStore(activity);
		}
		if (activity != null) {
			LayoutInflater inflater1 = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The footer carries a progress bar and the end text that the listener switches
			// between once no pages remain.
			footerView = inflater1.inflate(R.layout.listview_footer, null,
					false);

			listView = (ListView) v.findViewById(R.id.listHistory);
			listView.addFooterView(footerView);

			// Captured so the anonymous listener can read the fragment's page and pass the
			// fragment to each callback.
			final HistoryFragment historyFragment = this;


            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                //not implemented
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }
                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                    // True when the last visible row is the last item, footer included. With only
                    // the footer in the list, 0 + 1 == 1, so this check also triggers the first
                    // load of page 0.
                    if (firstVisibleItem + visibleItemCount == totalItemCount && !loading) {
                        if (page <= totalPages) {
                            // The page number is copied here so the callback can later tell
                            // whether page moved while this request was in flight.
                            int page = historyFragment.page;
                            loading = true;

                            // Only the first page shows the central progress bar; later pages show
                            // just the footer while they load.
                            if (page == 0) {
                                progressBar.setVisibility(View.VISIBLE);
                            }

                            GojekApplication gojekApplication2 = (GojekApplication) getActivity().getApplicationContext();
                            if (gojekApplication2.webClientFactory == null) {
                                gojekApplication2.webClientFactory = new ApiClientFactory();
                            }

                            // If either reference is null, both are fetched again from the
                            // application before the request is sent.
                            if (serviceFactory == null || webService == null) {
                                GojekApplication application = (GojekApplication) getActivity().getApplicationContext();
                                if (application.webClientFactory == null) {
                                    application.webClientFactory = new ApiClientFactory();
                                }
                                serviceFactory = application.webClientFactory;

                                GojekApplication gojekApplication3 = (GojekApplication) getActivity().getApplicationContext();
                                if (gojekApplication3.webService == null) {
                                    gojekApplication3.initWebService();
                                }
                                webService = gojekApplication3.webService;
                            }

                            // If no token is stored, an empty string is sent. transactionType is the
                            // driver id that the host passed, restored after a recreation.
                            webService.getHistoryTransaction(
                                    sessionManager.preferences.getString("token", ""), page, pageSize,
                                    transactionType, new HistoryPageCallback(historyFragment, page));

                        } else if (historyFragment.page > totalPages) {
                            // Reached once the callback has moved page past totalPages: the footer
                            // hides its spinner and shows the end text.
                            ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.progressBar);
                            TextView tvEnd = (TextView) footerView.findViewById(R.id.tvEnd);
                            tvEnd.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.GONE);
                        }
                    }
                }
            });
			return v;
		}
		return null;
	}

	@Override
	public final String getTitle() {
		return "Riwayat Transaksi";
	}
}
