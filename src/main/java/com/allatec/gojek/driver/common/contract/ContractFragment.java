/*
 * Loads the contract when the view is created and keeps the returned model in a field, so that the
 * agree button can reuse its contract id. Both requests send the token and user id from
 * PreferencesStore. Agreeing reports to the listener only after the server accepts the update and
 * the agreed model has been saved under "driver_contract". Disagreeing tells the listener at once,
 * without a server call. The host sets the public listener field; while it is null, both choices
 * have no further effect.
 */
package com.allatec.gojek.driver.common.contract;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.MainContentFragment;
import com.allatec.gojek.driver.common.activity.main.AbstractDrawerActivity;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.retromodel.DriverContractModel;

import app.driver.PreferencesStore;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * The drawer's contract item: the partnership contract from the server, with agree and disagree
 * buttons. Agreeing sends status 1 and stores the contract; the host hears either choice.
 */
@SuppressLint("ValidFragment")
public class ContractFragment extends MainContentFragment {

    public interface ContractListener {
        void onAgreed();

        void onDisagreed();
    }

    public ContractListener listener;
    private AbstractDrawerActivity activity;
    private DriverContractModel contract;

    /**
     * When the framework recreates the fragment through this constructor, activity stays null
     * until onCreateView fills it from the host.
     */
    public ContractFragment() {
    }

    public ContractFragment(AbstractDrawerActivity activity) {
        this.activity = activity;
    }

    @Override
    public String getTitle() {
        return "Perjanjian Kemitraan";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fills activity after a recreation. The cast throws ClassCastException if the host is not
        // an AbstractDrawerActivity.
        if (activity == null) {
            activity = (AbstractDrawerActivity) getActivity();
        }
        View view = inflater.inflate(R.layout.contract_fragment, container, false);
        final WebView webView = (WebView) view.findViewById(R.id.wvContract);
        final PreferencesStore prefs = new PreferencesStore(getActivity());
        // When no token is stored, an empty one is sent and the request is still made.
        final String token = prefs.preferences.getString("token", "");
        // The dialog stays open until either callback dismisses it, so both paths must call
        // dismissProgressDialog.
        showProgressDialog("Memuat perjanjian");
        activity.webService.getDriverContract(token, prefs.getUserId(), new Callback<DriverContractModel>() {
            @Override
            public void success(DriverContractModel model, Response response) {
                dismissProgressDialog();
                // The model is stored as given. A null model leaves the agree button inert, while
                // a model with null content still enables agreeing even though nothing is
                // displayed.
                contract = model;
                if (model != null && model.getContent() != null) {
                    webView.loadData(model.getContent(), "text/html; charset=utf-8", "UTF-8");
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgressDialog();
                // The failure leaves contract null, so later presses of agree do nothing until the
                // view is created again.
                Toast.makeText(getActivity(), "Gagal memuat perjanjian", Toast.LENGTH_SHORT).show();
            }
        });
        ((Button) view.findViewById(R.id.btnAgree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A press of agree before the contract has loaded, or after loading failed, is
                // ignored.
                if (contract == null) {
                    return;
                }
                // Only the user id, the contract id from the loaded model and status 1 are filled.
                // The remaining arguments are null or 0.
                final DriverContractModel agreed = new DriverContractModel(prefs.getUserId(), contract.getContractId(), 1, null, null, null, 0);
                activity.webService.putDriverContractAddUpdate(token, agreed, new Callback<Integer>() {
                    @Override
                    public void success(Integer result, Response response) {
                        // The local agreed model is saved as JSON, not anything returned by the
                        // server, and the Integer result is not read.
                        prefs.editor.putString("driver_contract", GsonFactory.convertToJson(agreed));
                        prefs.editor.apply();
                        if (listener != null) {
                            listener.onAgreed();
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // Nothing is saved and the listener is not told, so the driver can press
                        // agree again.
                        Toast.makeText(getActivity(), "Gagal memproses perjanjian", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        ((Button) view.findViewById(R.id.btnDisagree)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disagreeing needs no loaded contract and sends nothing to the server.
                if (listener != null) {
                    listener.onDisagreed();
                }
            }
        });
        return view;
    }
}
