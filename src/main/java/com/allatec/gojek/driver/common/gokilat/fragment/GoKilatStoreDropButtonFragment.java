/*
 * Shows the action and failed buttons for a store drop-off and passes their clicks to the host
 * activity. The host must implement StoreButtonsDropListener, or onAttach throws a
 * ClassCastException naming it. failedVisible is read only in onActivityCreated, so the host sets
 * it before the fragment reaches that point. The action button is always shown by this code.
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
 * Fragment class for dropping buttons during trip control.
 *
 */

public class GoKilatStoreDropButtonFragment extends Fragment {

    public String buttonLabel = "";
    private Button actionButton, failedButton;
    /**
     * Defaults to visible. Only the value held at onActivityCreated takes effect.
     */
    public boolean failedVisible = true;
    private FragmentActivity activity;
    private boolean actionEnabled = true;

    StoreButtonsDropListener listener;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The host activity is the only listener, and both click handlers below call it.
            listener = (StoreButtonsDropListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "should implement StoreButtonsDropListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.go_kilat_store_drop_button_fragment, container, false);
        activity = getActivity();

        actionButton = (Button) view.findViewById(R.id.btn_action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action button's meaning is left entirely to the host's onActionClicked.
                listener.onActionClicked();
            }
        });

        failedButton = (Button) view.findViewById(R.id.btn_failed);
        failedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onFailedClicked();
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView has assigned failedButton, so the button is never null here.
        failedButton.setVisibility((failedVisible) ? View.VISIBLE : View.GONE);
    }

    //interface to handle click action
    public interface StoreButtonsDropListener {
        public void onActionClicked();

        public void onFailedClicked();
    }
}
