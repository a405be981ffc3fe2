/*
 * Shows the cancel and action buttons for a consumer stop and passes each click to the hosting
 * activity. The host must implement ConsumerButtonsListener, or attaching the fragment throws. The
 * host sets cancelVisible before the view is built; the flag is applied in onCreateView and again
 * in onActivityCreated.
 */
package com.allatec.gojek.driver.common.gokilat.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.allatec.gojek.driver.R;

public class GoKilatConsumerButtonFragment extends Fragment {

    public String buttonLabel = "";
    /**
     * Read only when the view is created, so later changes have no effect until the view is
     * rebuilt.
     */
    public boolean cancelVisible = true;
    private Button cancelTripButton, actionButton;
    private final String tag = GoKilatConsumerButtonFragment.class.getSimpleName();

    ConsumerButtonsListener listener;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // The cast is the only way the listener is set. Clicks before onAttach are impossible
            // because the buttons exist only after onCreateView.
            listener = (ConsumerButtonsListener) context;
            Log.e(tag, "CONTEXT : " + context.toString());
        } catch (ClassCastException e) {
            // Rethrown with the host's name so the missing interface is easy to identify.
            throw new ClassCastException(context.toString() + " should implements ConsumerButtonsListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.go_kilat_consumer_buttons_fragment, container, false);

        cancelTripButton = (Button) view.findViewById(R.id.btnBatalTrip);
        cancelTripButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onCancelClicked2();
            }
        });

        actionButton = (Button) view.findViewById(R.id.btn_action);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onActionClicked2();
            }
        });

        cancelTripButton.setVisibility((cancelVisible) ? View.VISIBLE : View.GONE);

        return view;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reapplies the flag in case the host changed it between view creation and activity
        // creation.
        cancelTripButton.setVisibility((cancelVisible) ? View.VISIBLE : View.GONE);
    }

    /**
     * Implemented by the host activity. Each method is called once per click on the matching
     * button.
     */
    public interface ConsumerButtonsListener {
        public void onActionClicked2();

        public void onCancelClicked2();

    }
}
