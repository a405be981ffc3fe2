/*
 * Shows a single done button for a consumer drop-off and passes its click to the host activity.
 * The host must implement ConsumerDropButtonsListener; onAttach casts the context to it and throws
 * a ClassCastException naming the host otherwise. The listener set there is used by the button's
 * click handler, which exists only after onCreateView.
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

public class GoKilatConsumerDropButtonFragment extends Fragment{

    public String buttonLabel = "";
    private Button doneButton;
    private final String tag = GoKilatConsumerDropButtonFragment.class.getSimpleName();

    ConsumerDropButtonsListener listener;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            // Holding the host as the listener ties its lifetime to the attached activity.
            listener = (ConsumerDropButtonsListener) context;
            Log.e(tag, "CONTEXT : " + context.toString());
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + " should implements ConsumerDropButtonsListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.go_kilat_consumer_drop_buttons_fragment, container, false);

        doneButton = (Button) view.findViewById(R.id.btn_selesai);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All handling of the finished drop-off, such as saving or moving on, happens in
                // the host.
                listener.onDoneClicked();
            }
        });

        return view;

    }

    /**
     * The single callback fires once for each tap on the done button.
     */
    public interface ConsumerDropButtonsListener {
        public void onDoneClicked();
    }
}
