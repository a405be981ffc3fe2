/*
 * Shows three buttons, and each one starts a document screen with a "Type" extra that names the
 * document. Each launch goes through getActivity(), the fragment's current host, and not through
 * the stored drawer activity. So the buttons work the same whichever constructor built the
 * fragment.
 */
package com.allatec.gojek.driver.common.activity.sim;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.MainContentFragment;
import com.allatec.gojek.driver.common.activity.main.AbstractDrawerActivity;
import com.allatec.gojek.driver.common.activity.ktpsim.IdActivity;
import com.allatec.gojek.driver.common.activity.stnk.StnkActivity;

/**
 * The drawer's KTP/SIM item: opens the document entry screens, IdActivity for the KTP or the SIM
 * (extra "Type") and StnkActivity for the STNK.
 */
@SuppressLint("ValidFragment")
public class SimActivity extends MainContentFragment {

    private AbstractDrawerActivity activity;

    /**
     * The framework uses the no-argument constructor when it recreates a fragment, and that path
     * leaves activity null.
     */
    public SimActivity() {
    }

    /**
     * Used when the drawer builds the fragment itself. The reference is lost if the system later
     * recreates the fragment through the empty constructor.
     */
    public SimActivity(AbstractDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        return "KTP / SIM";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sim_fragment, container, false);
        view.findViewById(R.id.btnKtp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The KTP and SIM buttons open the same IdActivity and differ only in the "Type"
                // value. That value is the only thing telling the two requests apart.
                startActivity(new Intent(getActivity(), IdActivity.class).putExtra("Type", "KTP"));
            }
        });
        view.findViewById(R.id.btnSim).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), IdActivity.class).putExtra("Type", "SIM"));
            }
        });
        view.findViewById(R.id.btnStnk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // StnkActivity also gets the "Type" key, with "STNK" as its value, even though it
                // is a separate screen.
                startActivity(new Intent(getActivity(), StnkActivity.class).putExtra("Type", "STNK"));
            }
        });
        return view;
    }
}
