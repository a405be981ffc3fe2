/*
 * Lists the driver's in-app messages fetched from the server and opens one in InAppMessageDetails
 * when tapped. onCreateView resolves the host activity, builds the preferences session and ensures
 * the shared API objects on GojekApplication exist. It then binds an empty
 * InAppMessageInboxAdapter to the list and requests all messages for the stored user id behind a
 * blocking progress dialog. The callback fills the adapter and adds an empty-state header when
 * nothing came back. On errors it shows a toast or, on 401, logs the driver out. A tap notifies
 * the public SelectionListener before the details screen starts.
 */
package com.allatec.gojek.driver.common.activity.message;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.MainContentFragment;
import com.allatec.gojek.driver.common.activity.main.AbstractDrawerActivity;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.InAppMessageAPI;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.model.vo.DriverInAppMessageVO;
import com.allatec.gojek.driver.model.vo.InAppMessageItemVO;

import app.driver.Analytics;
import app.driver.ApiClientFactory;
import app.driver.InAppMessageInboxAdapter;
import app.driver.PreferencesStore;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class InAppMessageInbox extends MainContentFragment implements AdapterView.OnItemClickListener {

    InAppMessageInboxAdapter adapter;
    ListView listView;
    View noMessageHeader;
    AbstractDrawerActivity activity;
    PreferencesStore session;
    ProgressDialog progressDialog;
    private ApiClientFactory dataManager;
    private LayoutInflater inflater;
    private InAppMessageAPI messageApi;

    /**
     * Sets activity, which onCreateView uses for the session, adapter, inflater and dialog. A
     * fragment recreated without it takes the host from getActivity().
     */
    @SuppressLint("ValidFragment")
    public InAppMessageInbox(AbstractDrawerActivity activity) {
        this.activity = activity;
    }

    /**
     * Leaves activity null until onCreateView.
     */
    public InAppMessageInbox() {
    }

    @Override
    public final String getTitle() {
        return "Pesan";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.in_app_message_inbox, container, false);
        this.inflater = inflater;
        // The host passed to the constructor takes priority. Otherwise the attached activity is
        // used, and it must be an AbstractDrawerActivity or the cast throws.
        if (activity == null) {
            activity = (AbstractDrawerActivity) getActivity();
        }
        session = new PreferencesStore(activity);

        if (((GojekApplication) getActivity().getApplicationContext()).driverClientFactory == null) {
            ((GojekApplication) getActivity().getApplicationContext()).driverClientFactory = new ApiClientFactory();
        }
        dataManager = ((GojekApplication) getActivity().getApplicationContext()).driverClientFactory;

        if (((GojekApplication) getActivity().getApplicationContext()).inAppMessageApi == null) {
            ((GojekApplication) getActivity().getApplicationContext()).initServices();
        }
        messageApi = ((GojekApplication) getActivity().getApplicationContext()).inAppMessageApi;

        listView = (ListView) view.findViewById(R.id.lv_in_app_messages);
        // The adapter starts with no data; its messages field is filled in the success callback.
        adapter = new InAppMessageInboxAdapter(activity, this.inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated once with no parent. It is attached to the list only when the result holds no
        // messages.
        noMessageHeader = layoutInflater.inflate(R.layout.no_in_app_message_header, null, false);

        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(getString(R.string.string_messages_loading));
        progressDialog.setCancelable(false);
        // Non-cancelable; the success and failure paths below dismiss it.
        progressDialog.show();
        session.getUserId();
        getActivity().getApplicationContext();
        // The session's user id goes into the request. getUserId must not return null, since
        // toString is called on it before the request is sent.
        messageApi.getAllInAppMessage("GCM_REGISTRATION_ID_PLACEHOLDER", session.getUserId().toString(), new Callback() {
            @Override
            public void success(Object o, Response response) {
                DriverInAppMessageVO list = (DriverInAppMessageVO) o;
                // A null body shows a toast instead. The dialog is closed after either branch.
                if (list != null) {
                    // Replaces the adapter's list field directly, then notifies the list view to
                    // redraw.
                    adapter.messages = list.getData().getMessage();
                    adapter.notifyDataSetChanged();
                    // Show the empty-state header when there are no messages
                    if (adapter.getCount() == 0) {
                        // The header is added as not selectable, so taps on it do not reach
                        // onItemClick.
                        listView.addHeaderView(noMessageHeader, null, false);
                    }
                } else
                    android.widget.Toast.makeText(activity, "Internal Server Error", Toast.LENGTH_SHORT).show();

                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                progressDialog.dismiss();
                // A failure without an HTTP response gets no toast; only the dialog is closed.
                if (retrofitError.getResponse() != null) {
                    if (retrofitError.getResponse().getStatus() == 401) {
                        // Session is no longer valid: reset local state and return to the splash screen
                        android.widget.Toast.makeText(activity, getString(R.string.message_unauthorized), android.widget.Toast.LENGTH_LONG).show();
                        Analytics.logDriverState(activity, DriverState.UNAVAILABLE.toString());

                        // Wipes the stored preferences before returning to the splash screen.
                        session.editor.clear();
                        session.editor.apply();
                        JobNotification.clearNotification(activity);
                        Intent intentToHome = new Intent(getActivity(), SplashActivity.class);
                        startActivity(intentToHome);
                        // Finishes the host activity, not just this fragment, so back does not
                        // lead into the logged-out screen.
                        getActivity().finish();
                    } else
                        Toast.makeText(activity, retrofitError.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        // listener is a public field with no default, so it must be set before any item is
        // clicked.
        listener.onSelected();
        Intent intentToMessageDetails = new Intent(activity, InAppMessageDetails.class);
        // The list position indexes the adapter directly, and the extra key matches the one
        // InAppMessageDetails.onCreate reads.
        intentToMessageDetails.putExtra("message_id", ((InAppMessageItemVO) adapter.getItem(i)).getMessageId());
        startActivity(intentToMessageDetails);
    }

    public SelectionListener listener;

    /**
     * The callback through which the host learns that a message was opened.
     */
    public interface SelectionListener {
        public void onSelected();
    }
}
