/*
 * Shows finished jobs from the local JobDao in a list, with a non-selectable "no history" header
 * when the query returns none.
 */
package com.allatec.gojek.driver.common.activity.job;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.MainContentFragment;
import com.allatec.gojek.driver.common.activity.main.AbstractDrawerActivity;
import com.allatec.gojek.driver.model.JobStatus;

import app.driver.AddressBookingDao;
import app.driver.JobDao;
import app.driver.JobHistoryAdapter;

import java.util.ArrayList;

/**
 * Lint's ValidFragment check is suppressed because of the extra constructor. The framework
 * re-creates fragments through the empty constructor, so the context passed in is not kept across
 * that.
 */
@SuppressLint("ValidFragment")
public class HistoryJobFragment extends MainContentFragment {
    private Context context;
    private ListView listView;
    private JobDao jobRepository;
    private ArrayList jobs;
    private JobHistoryAdapter adapter;
    private AddressBookingDao historyStore;
    private View emptyHeader;

    public HistoryJobFragment() {

    }

    /**
     * The stored context is replaced with the application context in onCreateView, so this
     * argument only matters until then.
     */
    public HistoryJobFragment(AbstractDrawerActivity context) {
        this.context = context;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result;
        result = inflater.inflate(R.layout.history_job_activity, container, false);
        context = getActivity().getApplicationContext();
        jobRepository = JobDao.getInstance(context);
        historyStore = AddressBookingDao.getInstance(context);
        LayoutInflater inflater2 = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        emptyHeader = inflater2.inflate(R.layout.no_history_header, null,false);
        listView = (ListView) result.findViewById(R.id.history_job_list);
        // Loads DONE jobs, passing 15 as the second argument to findByStatus.
        jobs = jobRepository.findByStatus(JobStatus.DONE, 15);

        if (listView.getHeaderViewsCount()>0){
            listView.removeHeaderView(emptyHeader);
        }

        // The empty header is added before setAdapter, which is the order older ListView versions
        // require for headers. Passing isSelectable as false keeps it from being clicked.
        if(jobs.size()==0) {
            listView.addHeaderView(emptyHeader, null, false);
        }


        adapter = new JobHistoryAdapter(getActivity(), jobs);

        listView.setAdapter(adapter);

        return result;
    }

    @Override
    public final String getTitle() {
        return "Job History";
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
         // Hides the first menu item. This assumes the menu holds at least one item, since
         // getItem(0) throws otherwise.
         menu.getItem(0).setVisible(false);
         super.onPrepareOptionsMenu(menu);
    }
}
