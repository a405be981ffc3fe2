/*
 * Screen where a driver enters an amount to top up a GO-PAY balance for a job; it is the view side
 * of TransferGoPayContract. onCreate loads the job named by the intent's job_id and builds the
 * presenter with the verification parcelable. Each edit of the amount field is reformatted as
 * currency and the parsed number is passed to presenter.onAmountChanged. The presenter answers
 * through showTotals, showExceedsMaximum, showInsufficientBalance or disableTransfer. The button
 * submits the last accepted amount, and the presenter replies with showConfirmation. Confirming
 * hands session, web service and client factory to confirmTransfer, which can lead to openOtp.
 */
package com.allatec.gojek.driver.common.activity.transfergopay.inputamount;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.activity.job.CustomerPickUpActivity;
import com.allatec.gojek.driver.common.activity.splash.SplashActivity;
import com.allatec.gojek.driver.common.activity.transfergopay.model.TransferGoPayVerification;
import com.allatec.gojek.driver.common.activity.transfergopay.otp.TransferGoPayOTPActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.IWebService;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.common.notification.JobNotification;
import com.allatec.gojek.driver.model.vo.JobVO;

import app.driver.ApiClientFactory;
import app.driver.Analytics;
import app.driver.CurrencyFormatter;
import app.driver.DialogHelper;
import app.driver.JobDao;
import app.driver.PreferencesStore;
import app.driver.TransferGoPayContract;
import app.driver.TransferGoPayPresenter;
import app.driver.TransferRequest;

public class TransferGoPayActivity extends AppCompatActivity implements TransferGoPayContract.View, TextWatcher {
    /**
     * Assigned in onCreate only inside the intent check; onResume, afterTextChanged and the button
     * all use it.
     */
    TransferGoPayPresenter presenter;
    private PreferencesStore sessionHelper;
    private IWebService webService;
    private ApiClientFactory dataStore;
    private TextView maxTransferView;
    private TextView amountView;
    private TextView feeView;
    private TextView totalView;
    private TextView errorMessageView;
    EditText amountEditText;
    private CardView totalCard;
    private Button transferButton;
    /**
     * previousText and selectionStart are captured in beforeTextChanged so onTextChanged can work
     * out where to put the cursor after reformatting.
     */
    private String previousText;
    private int selectionStart;
    /**
     * Written only by showTotals, so the button submits the last amount the presenter accepted
     * rather than whatever is currently typed; it starts at 0.
     */
    double amount;

    public static Intent newIntent(CustomerPickUpActivity activity, Integer jobId, TransferGoPayVerification verification) {
        Intent intent = new Intent(activity, TransferGoPayActivity.class);
        intent.putExtra("transfer_go_pay_verification", verification);
        intent.putExtra("job_id", jobId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transfer_go_pay);
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setTitle(R.string.title_transfer_go_pay);
        }
        this.maxTransferView = (TextView) this.findViewById(R.id.text_view_max_transfer);
        this.amountView = (TextView) this.findViewById(R.id.text_view_amount);
        this.feeView = (TextView) this.findViewById(R.id.text_view_fee);
        this.totalView = (TextView) this.findViewById(R.id.text_view_total);
        this.errorMessageView = (TextView) this.findViewById(R.id.text_view_error_message);
        this.amountEditText = (EditText) this.findViewById(R.id.edit_text_amount);
        this.totalCard = (CardView) this.findViewById(R.id.card_view_total);
        this.transferButton = (Button) this.findViewById(R.id.button_transfer);
        // Fully qualified: the contract's View type is inherited into this class and shadows android.view.View.
        this.transferButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View view) {
                TransferRequest transferRequest = new TransferRequest(amount);
                presenter.submitTransfer(transferRequest);
            }
        });
        this.amountEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                boolean hidekeyboard = false;
                // 66 is the Enter key code; the action is consumed only for a real key event, so
                // IME action presses with a null event fall through to the default handling.
                if ((event != null) && (event.getKeyCode() == 66)) {
                    InputMethodManager inputManager = (InputMethodManager) getSystemService("input_method");
                    // Flag 2 is HIDE_NOT_ALWAYS.
                    inputManager.hideSoftInputFromWindow(amountEditText.getApplicationWindowToken(), 2);
                    hidekeyboard = true;
                }
                return hidekeyboard;
            }
        });
        this.amountEditText.addTextChangedListener(this);
        GojekApplication application = (GojekApplication) this.getApplicationContext();
        // The client factory and web service are created lazily on the application object, so
        // screens share one instance.
        if (application.webClientFactory == null) {
            application.webClientFactory = new ApiClientFactory();
        }

        this.dataStore = application.webClientFactory;
        application = (GojekApplication) this.getApplicationContext();
        if (application.webService == null) {
            application.initWebService();
        }

        this.webService = application.webService;
        this.sessionHelper = new PreferencesStore(this);
        Intent intent = this.getIntent();
        if (intent != null) {
            // A missing extra falls back to job id 0 for the lookup.
            int jobId = intent.getIntExtra("job_id", 0);
            JobDao jobDao = JobDao.getInstance(this);
            JobVO jobVO = jobDao.findById(Integer.valueOf(jobId));
            TransferGoPayVerification transferGoPayVerification = intent.getParcelableExtra("transfer_go_pay_verification");
            new PreferencesStore(this);
            this.presenter = new TransferGoPayPresenter(jobVO, transferGoPayVerification, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.presenter.resume();
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 is the OTP screen and 0 is RESULT_CANCELED; every other result, including
        // success, goes to the superclass.
        if (requestCode == 1 && resultCode == 0) {
            this.presenter.onOtpCancelled();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    public final void showMaxTransfer(double maxTransfer) {
        String formatted = CurrencyFormatter.format("Rp", maxTransfer);
        this.maxTransferView.setText(formatted);
    }

    @Override
    public final void disableTransfer() {
        // 8 is View.GONE and 0 is View.VISIBLE. -4013374 is the button colour shared by the three
        // blocking states, and showTotals sets a different colour when it enables the button.
        this.totalCard.setVisibility(8);
        this.errorMessageView.setVisibility(8);
        this.transferButton.setBackgroundColor(-4013374);
        this.transferButton.setEnabled(false);
    }

    @Override
    public final void showInsufficientBalance() {
        this.totalCard.setVisibility(8);
        this.errorMessageView.setText("Maaf deposit anda tidak cukup untuk melakukan Top-up GO-PAY");
        this.errorMessageView.setVisibility(0);
        this.transferButton.setBackgroundColor(-4013374);
        this.transferButton.setEnabled(false);
    }

    @Override
    public final void showExceedsMaximum(double maxTransfer) {
        String message = "Maaf nominal yang anda masukkan lebih dari batas maksimum top up " + CurrencyFormatter.format("Rp", maxTransfer);
        this.totalCard.setVisibility(8);
        this.errorMessageView.setText(message);
        this.errorMessageView.setVisibility(0);
        this.transferButton.setBackgroundColor(-4013374);
        this.transferButton.setEnabled(false);
    }

    @Override
    public final void showConfirmation(String displayName, final String destination, final TransferRequest request) {
        String formattedAmount = CurrencyFormatter.format("Rp", request.amount);

        final TransferGoPayActivity activity = this;
        DialogHelper.showDialog(this, this.getString(R.string.title_transfer_confirmation),
                Html.fromHtml(String.format("Anda akan mengisi saldo GO-PAY sebesar <b>%1$s</b> ke <b>%2$s</b><p>", formattedAmount, displayName)),
                this.getString(R.string.string_ok), this.getString(R.string.string_cancel), new DialogInterface.OnClickListener() {
            public final void onClick(DialogInterface dialog, int which) {
                // -1 and -2 are the dialog's positive and negative buttons; only the positive one
                // proceeds with the transfer.
                if (which == -1) {
                    activity.presenter.confirmTransfer(activity.sessionHelper, activity.webService, activity.dataStore, destination, request);
                } else if (which == -2) {
                    dialog.dismiss();
                }

            }
        });
    }

    @Override
    public final void showTotals(double transferAmount, double fee, double total) {
        this.totalCard.setVisibility(0);
        String formattedAmount = CurrencyFormatter.format("Rp", transferAmount);
        this.amountView.setText(formattedAmount);
        String formattedFee = CurrencyFormatter.format("Rp", fee);
        this.feeView.setText(formattedFee);
        String formattedTotal = CurrencyFormatter.format("Rp", total);
        this.totalView.setText(formattedTotal);
        // Recording the amount here is what makes the transfer button send this value.
        this.amount = transferAmount;
        this.errorMessageView.setVisibility(8);
        this.transferButton.setBackgroundColor(-12337571);
        this.transferButton.setEnabled(true);
    }

    @Override
    public final void openOtp(String token, double transferAmount, double fee, int jobId) {
        // Request code 1 is matched in onActivityResult to detect a cancelled OTP.
        this.startActivityForResult(TransferGoPayOTPActivity.createIntent(this, token, transferAmount, fee, jobId), 1);
    }

    @Override
    public final void showError(String message) {
        // A null message falls back to the generic top-up verification error.
        if (message != null) {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, this.getString(R.string.error_topup_verify), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public final void closeScreen() {
        this.finish();
    }

    /**
     * Remembers the formatted text and cursor before an edit, so onTextChanged can keep the cursor
     * in place. An empty field stores empty text and the current cursor.
     */
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
        if (!text.toString().equals("")) {
            try {
                String rawText = text.toString();
                // The character class removes each R, p, comma and dot on its own, not the "Rp"
                // word as a unit; then spaces go. For example, "Rp 12.500" becomes "12500". If
                // parsing fails, the earlier previousText and cursor are kept.
                String withoutSymbols = rawText.replaceAll("[Rp,.]", "");
                String digits = withoutSymbols.replaceAll(" ", "");
                String prefix = "";
                double value = Double.parseDouble(digits);
                this.previousText = CurrencyFormatter.format(prefix, value);
                this.selectionStart = this.amountEditText.getSelectionStart();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            this.previousText = "";
            this.selectionStart = this.amountEditText.getSelectionStart();
        }

    }

    public void onTextChanged(CharSequence text, int start, int before, int count) {
        // Text equal to the stored formatted text needs no rewrite.
        if (!text.toString().equals(this.previousText)) {
            String rawText = text.toString();
            String withoutSymbols = rawText.replaceAll("[Rp,.]", "");
            String digits = withoutSymbols.replaceAll(" ", "");

            try {
                double amount = Double.parseDouble(digits);
                String currencyFormat = CurrencyFormatter.format("", amount);
                // The listener is removed so that setText does not call back into this watcher and
                // loop.
                this.amountEditText.removeTextChangedListener(this);
                this.amountEditText.setText(currencyFormat);
                this.amountEditText.setSelection(currencyFormat.length());
                this.amountEditText.addTextChangedListener(this);
                // The cursor is moved only when it was neither at the end nor unset, and it is
                // shifted by how much the text grew. For example, if the text grows from 6 to 8
                // characters with the cursor at 2, it moves to 4, kept within 0 and the new
                // length.
                if (this.selectionStart != this.previousText.length() && this.selectionStart != -1) {
                    int lengthDifference = currencyFormat.length() - this.previousText.length();
                    int newSelection = this.selectionStart + lengthDifference;
                    int capped = Math.min(currencyFormat.length(), newSelection);
                    int selection = Math.max(0, capped);
                    this.amountEditText.setSelection(selection);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Reads the field rather than the editable, so it sees the already reformatted text; empty or
     * unparsable input reports 0 to the presenter.
     */
    public void afterTextChanged(Editable editable) {
        String amountText = this.amountEditText.getText().toString();
        String withoutSymbols = amountText.replaceAll("[Rp,.]", "");
        String digits = withoutSymbols.replaceAll(" ", "");

        double amount;
        try {
            amount = Double.parseDouble(digits);
        } catch (NumberFormatException e) {
            amount = 0.0D;
        }

        this.presenter.onAmountChanged(amount);
    }

    @Override
    public final void onUnauthorized() {
        Toast.makeText(this, this.getString(R.string.message_unauthorized), Toast.LENGTH_LONG).show();
        Analytics.trackEvent(this, DriverState.UNAVAILABLE.toString());
        PreferencesStore preferences = this.sessionHelper;
        preferences.editor.clear();
        preferences.editor.apply();
        JobNotification.clearNotification(this);
        Intent intent = new Intent(this, SplashActivity.class);
        this.startActivity(intent);
        this.finish();
    }
}
