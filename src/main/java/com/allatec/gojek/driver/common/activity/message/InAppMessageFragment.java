/*
 * Shows the locally stored in-app messages as a card stack inside the main content area.
 * onCreateView registers the fragment with EventBus, loads every message from InAppMessageDao and
 * hands the list to an InAppMessageAdapter bound to the CardStackView. onDestroyView unregisters,
 * so registration lasts exactly as long as the view.
 */
package com.allatec.gojek.driver.common.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.MainContentFragment;
import com.allatec.gojek.driver.util.cardStackView.CardStackView;
import com.allatec.gojek.driver.util.cardStackView.SwipeTouchListener;

import app.driver.EventBus;
import app.driver.InAppMessageAdapter;
import app.driver.InAppMessageDao;

import java.util.ArrayList;

public class InAppMessageFragment extends MainContentFragment {

    private ArrayList messages = new ArrayList();
    private InAppMessageAdapter adapter;
    private boolean viewCreated = false;
    private CardStackView cardStackView;
    private Context appContext;

    @Override
    public final String getTitle() {
        // A fixed title string, not read from resources.
        return "Pemberitahuan";
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered with EventBus each time the view is created.
        EventBus.register(this);
        View view = inflater.inflate(R.layout.in_app_message_fragment, container, false);

        appContext = getActivity().getApplicationContext();
        messages = new ArrayList();
        // Replaces the empty list just created with the DAO's current contents, read directly
        // while the view is built.
        messages = InAppMessageDao.getInstance(appContext).getAll();
        adapter = new InAppMessageAdapter(getActivity(), messages);
        this.cardStackView = (CardStackView) view.findViewById(R.id.stack_view);
        // Swipes on the card stack are handled along the horizontal axis.
        this.cardStackView.setOrientation(SwipeTouchListener.Orientation.Horizontal);
        this.cardStackView.setAdapter(adapter);
        this.viewCreated = true;

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so each newly created view registers again
        // without a leftover subscription from the last one.
        EventBus.unregister(this);
        viewCreated = false;
    }

}
