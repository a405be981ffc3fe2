/*
 * Provides the failed, success and cancel buttons for a store stop during trip control, forwarding
 * each click to the host activity. The host must implement StoreButtonsListener, or onAttach
 * throws. cancelVisible and failedVisible are read only in onActivityCreated, so the host must set
 * them before that point. The two public button fields are null until onCreateView runs.
 */
package com.allatec.gojek.driver.common.gokilat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.allatec.gojek.driver.R;

/**
 * Fragment class for store buttons during trip control.
 *
 */

public class GoKilatStoreButtonFragment extends Fragment {

    /**
     * Public so the host can change these buttons directly, but only after onCreateView has
     * assigned them.
     */
    public Button failedButton, successButton;
    public String buttonLabel;
    /**
     * Both default to visible. They must be set before onActivityCreated, because nothing reads
     * them afterwards.
     */
    public boolean cancelVisible = true, failedVisible = true;
    private Button cancelTripButton;
    private FragmentActivity activity;
    private String tag = GoKilatStoreButtonFragment.class.getSimpleName();

    StoreButtonsListener listener;

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity becomes the single receiver of all three button callbacks.
            listener = (StoreButtonsListener) context;
        } catch (ClassCastException e) {
            // The message names the host context so the missing interface is easy to find.
            throw new ClassCastException(context.toString() + "should implement StoreButtonsListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.go_kilat_store_buttons_fragment, container, false);
        activity = getActivity();

        failedButton = (Button) view.findViewById(R.id.btn_failed);
        failedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A failed store stop calls onFailedClicked2, which is distinct from the drop
                // fragment's onFailedClicked, so one host can implement both interfaces.
                listener.onFailedClicked2();
            }
        });

        successButton = (Button) view.findViewById(R.id.btn_success);
        successButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onSuccessClicked();
            }
        });

        cancelTripButton = (Button) view.findViewById(R.id.btnBatalTrip);
        cancelTripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancelClicked();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so both buttons exist when their visibility
        // is set here.
        cancelTripButton.setVisibility((cancelVisible) ? View.VISIBLE : View.GONE);
        failedButton.setVisibility((failedVisible) ? View.VISIBLE : View.GONE);
    }

    //interface to handle button click
    public interface StoreButtonsListener {
        /**
         * Each method corresponds to one button and is called once per tap.
         */
        public void onCancelClicked();

        public void onSuccessClicked();

        public void onFailedClicked2();
    }
}
