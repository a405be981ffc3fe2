/*
 * Drives a form of personal, bank, emergency-contact and vehicle fields, split into collapsible
 * sections, plus a set of document photo slots. onCreate looks up the views, fills the spinners,
 * restores the profile picture from preferences and wires every listener. onClick then expands or
 * collapses a section, opening or closing the soft keyboard according to the keyboardShown flag,
 * or launches TakePictureActivity with one request code per photo slot. onActivityResult takes the
 * returned image, as Base64 text or a content URI, and either marks that slot with a tick or close
 * icon or saves and shows the profile picture. Three text watchers keep the phone and contact
 * fields prefixed with "+62 ", guided by focus flags that small listener classes write into this
 * activity.
 */
package com.allatec.gojek.driver.gocar.profile;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.gocar.AbstractBaseActivity;
import com.allatec.gojek.driver.gocar.camera.TakePictureActivity;
import com.allatec.gojek.driver.gocar.widgets.CountryCodeEditText;

import app.driver.PreferencesStore;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the single click listener for every section header, every photo slot and the profile
 * image; onClick dispatches on the clicked view's id.
 */
public class ProfileActivity extends AbstractBaseActivity implements View.OnClickListener {

    private ScrollView scrollView;
    /**
     * Package-private so the listener classes in this package can write them: keyboardShown comes
     * from KeyboardVisibilityListener on each layout pass, and the three focus flags come from the
     * listeners attached to the country-code fields in onCreate.
     */
    boolean keyboardShown;
    boolean phoneFocused;
    boolean contact1Focused;
    boolean contact2Focused;
    /**
     * Package-private because KeyboardVisibilityListener measures the visible window frame and
     * root height through this view.
     */
    RelativeLayout contentLayout;

    private Toolbar toolbar;
    private TextView toolbarTitle;
    private RelativeLayout dataInfoLayout;
    private RelativeLayout bankFieldsLayout;
    private LinearLayout licenceFieldsLayout;
    private LinearLayout photoInfoLayout;
    private RelativeLayout emergencyNumberLayout;

    private TextView dataHeader, accountsHeader;
    private TextView numberHeader, licenseHeader;
    private TextView photoHeader;

    private RelativeLayout driverPhotoLayout, simPhotoLayout, ktpPhotoLayout, stnkPhotoLayout, skckPhotoLayout, policyInsuranceLayout,
            numberPlatePhotoLayout, vehiclePhotoLayout;

    private Button driverRepeatButton, simRepeatButton, ktpRepeatButton, stnkRepeatButton, skckRepeatButton, policyRepeatButton,
            numberRepeatButton, vehicleRepeatButton;

    private ImageView driverTickImage, ktpTickImage, simTickImage, stnkTickImage, vehicleTickImage, skckTickImage, policyTickImage,
            plateNumberTickImage;

    private ImageView dataArrowImage, accountsArrowImage, numberArrowImage, photoArrowImage, licenceArrowImage;

    private TextView driverErrorText, simErrorText, ktpErrorText, stnkErrorText, skckErrorText, numberErrorText, vehicleErrorText,
            policyErrorText;

    private EditText nameField;
    private EditText phoneField;
    private EditText emailField;
    private EditText companyField;
    private EditText cityField;
    private EditText bankNameField;
    private EditText bankAccountNumberField;
    private EditText statusOwnerField;
    private EditText numberPlateField;
    private EditText contact1Field;
    private EditText contact2Field;
    private EditText emergencyName1Field;
    private EditText emergencyName2Field;

    private AppCompatSpinner statusOneSpinner;
    private AppCompatSpinner statusTwoSpinner;
    private AppCompatSpinner vehicleBrandSpinner;
    private AppCompatSpinner vehicleTypeSpinner;
    private AppCompatSpinner productionYearSpinner ;

    private List<String> statusRelationList;
    private List<String> vehicleBrandList;
    private List<String> vehicleTypeList;
    /**
     * Raw list of year strings built in onCreate, running from "2000" up to the current year.
     */
    private ArrayList yearList;

    private ImageView profileImage;
    /**
     * Holds the saved profile picture value while onCreate loads it, then is reused by
     * onActivityResult for each returned document image, so after a document result it no longer
     * holds the profile picture.
     */
    private String profileImagePath;

    /**
     * Read through its preferences field and written through its editor field; the "profile_img"
     * key holds either a content URI string or Base64 image text.
     */
    private PreferencesStore preferences;

    private final String countryCodePrefix = "+62 ";

    /**
     * Order matters here: views must be looked up before the visibility, adapter and listener
     * calls that use them, and the text watchers registered at the end are field initializers, so
     * they already exist when added.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        profileImage = (ImageView)findViewById(R.id.img_profile);

        preferences = new PreferencesStore(this);
        // Empty when no picture has been saved; the load further down then leaves profileImage
        // untouched.
        profileImagePath = preferences.preferences.getString("profile_img", "");

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        contentLayout = (RelativeLayout) findViewById(R.id.layout_content);
        dataInfoLayout = (RelativeLayout) findViewById(R.id.layout_data_info);
        bankFieldsLayout = (RelativeLayout) findViewById(R.id.layout_bank_fields);
        emergencyNumberLayout = (RelativeLayout) findViewById(R.id.layout_fields_emergency_number);
        licenceFieldsLayout = (LinearLayout) findViewById(R.id.layout_licence_fields);

        photoInfoLayout = (LinearLayout) findViewById(R.id.layout_photo_info);

        toolbar = (Toolbar) findViewById(R.id.layout_toolbar);
        toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        toolbarTitle.setText(getString(R.string.string_driver_info));
        // The up arrow enabled just below reaches onOptionsItemSelected as android.R.id.home.
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        driverTickImage = (ImageView) findViewById(R.id.img_driver_trick);
        ktpTickImage = (ImageView) findViewById(R.id.img_ktp_trick);
        simTickImage = (ImageView) findViewById(R.id.img_sim_tick);
        stnkTickImage = (ImageView) findViewById(R.id.img_stnk_tick);
        vehicleTickImage = (ImageView) findViewById(R.id.img_vehicle_tick);
        skckTickImage = (ImageView) findViewById(R.id.img_skck_tick);
        policyTickImage = (ImageView) findViewById(R.id.img_policy_tick);
        plateNumberTickImage = (ImageView) findViewById(R.id.img_plat_number_tick);

        dataArrowImage = (ImageView) findViewById(R.id.img_data_arrow);
        accountsArrowImage = (ImageView) findViewById(R.id.img_accounts_arrow);
        numberArrowImage = (ImageView) findViewById(R.id.img_number_arrow);
        photoArrowImage = (ImageView) findViewById(R.id.img_photo_arrow);
        licenceArrowImage = (ImageView) findViewById(R.id.img_licence_arrow);

        nameField = (EditText) findViewById(R.id.txt_name);
        phoneField = (EditText) findViewById(R.id.txt_phone_no);
        emailField = (EditText) findViewById(R.id.txt_email);
        companyField = (EditText) findViewById(R.id.txt_company);
        cityField = (EditText) findViewById(R.id.txt_city);
        bankNameField = (EditText) findViewById(R.id.txt_bank_name);
        bankAccountNumberField = (EditText) findViewById(R.id.txt_bank_acc_number);
        statusOwnerField = (EditText) findViewById(R.id.txt_status_owner);
        contact1Field = (EditText) findViewById(R.id.txt_contact1);
        contact2Field = (EditText) findViewById(R.id.txt_contact2);
        emergencyName1Field = (EditText) findViewById(R.id.txt_emergency_name1);
        emergencyName2Field = (EditText) findViewById(R.id.txt_emergency_name2);
        numberPlateField = (EditText) findViewById(R.id.txt_number_plate);

        statusOneSpinner = (AppCompatSpinner) findViewById(R.id.spinner_status_one);
        statusTwoSpinner = (AppCompatSpinner) findViewById(R.id.spinner_status_two);
        vehicleBrandSpinner = (AppCompatSpinner) findViewById(R.id.spinner_vehicle_brand);
        vehicleTypeSpinner = (AppCompatSpinner) findViewById(R.id.spinner_vehicle_type);
        productionYearSpinner = (AppCompatSpinner) findViewById(R.id.spinner_production_year);

        // Arrays.asList gives fixed-size lists backed by the resource arrays; the adapters below
        // only read them.
        statusRelationList = Arrays.asList(getResources().getStringArray(R.array.array_status_relation));
        vehicleBrandList = Arrays.asList(getResources().getStringArray(R.array.array_vehicle_brand));
        vehicleTypeList = Arrays.asList(getResources().getStringArray(R.array.array_vehicle_type));

        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        Log.i("YEAR", "YEAR " + calendar.get(Calendar.YEAR));
        // With the current year at 2000+n, i runs from 0 to n-1: a single-digit i gets the "200"
        // prefix (i = 5 gives "2005") and a two-digit i gets "20" (i = 12 gives "2012"); the
        // current year itself is appended after the loop, so the list runs oldest first.
        int differedYear = currentYear - 2000;
        yearList = new ArrayList<>();

        for (int i = 0; i < differedYear; i++) {
            if(i < 10){
                yearList.add("200" + i);
            }else{
                yearList.add("20" + i);
            }
        }

        yearList.add(String.valueOf(currentYear));

        // No selection is set, so the spinner starts on its first item, "2000", with the current
        // year as the last choice.
        ArrayAdapter yearAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, yearList);
        productionYearSpinner.setAdapter(yearAdapter);

        // Both relation spinners are given this one adapter over statusRelationList, so they offer
        // the same choices.
        ArrayAdapter statusArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, statusRelationList);
        ArrayAdapter vehicleArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, vehicleBrandList);
        ArrayAdapter vehicleTypeArrayAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, vehicleTypeList);

        statusOneSpinner.setAdapter(statusArrayAdapter);
        statusTwoSpinner.setAdapter(statusArrayAdapter);
        vehicleBrandSpinner.setAdapter(vehicleArrayAdapter);
        vehicleTypeSpinner.setAdapter(vehicleTypeArrayAdapter);

        dataHeader = (TextView) findViewById(R.id.layout_header_data);
        accountsHeader = (TextView) findViewById(R.id.layout_header_accounts);
        numberHeader = (TextView) findViewById(R.id.layout_header_number);
        licenseHeader = (TextView) findViewById(R.id.layout_header_license);
        photoHeader = (TextView) findViewById(R.id.layout_header_complete_photo);

        driverPhotoLayout = (RelativeLayout) findViewById(R.id.layout_driver_photo);
        simPhotoLayout = (RelativeLayout) findViewById(R.id.layout_sim_photo);
        ktpPhotoLayout = (RelativeLayout) findViewById(R.id.layout_ktp_photo);
        stnkPhotoLayout = (RelativeLayout) findViewById(R.id.layout_stnk_photo);
        numberPlatePhotoLayout = (RelativeLayout) findViewById(R.id.layout_number_plate_photo);
        vehiclePhotoLayout = (RelativeLayout) findViewById(R.id.layout_vehicle_photo);
        skckPhotoLayout = (RelativeLayout) findViewById(R.id.layout_skck_photo);
        policyInsuranceLayout = (RelativeLayout) findViewById(R.id.layout_policy_insurance);

        driverRepeatButton = (Button) findViewById(R.id.btn_driver_repeat);
        simRepeatButton = (Button) findViewById(R.id.btn_sim_repeat);
        ktpRepeatButton = (Button) findViewById(R.id.btn_ktp_repeat);
        stnkRepeatButton = (Button) findViewById(R.id.btn_stnk_repeat);
        skckRepeatButton = (Button) findViewById(R.id.btn_skck_repeat);
        policyRepeatButton = (Button) findViewById(R.id.btn_policy_repeat);
        numberRepeatButton = (Button) findViewById(R.id.btn_number_repeat);
        vehicleRepeatButton = (Button) findViewById(R.id.btn_vehicle_repeat);

        driverErrorText = (TextView) findViewById(R.id.txt_driver_error);
        simErrorText = (TextView) findViewById(R.id.txt_sim_error);
        ktpErrorText = (TextView) findViewById(R.id.txt_ktp_error);
        stnkErrorText = (TextView) findViewById(R.id.txt_stnk_error);
        skckErrorText = (TextView) findViewById(R.id.txt_skck_error);
        numberErrorText = (TextView) findViewById(R.id.txt_number_error);
        vehicleErrorText = (TextView) findViewById(R.id.txt_vehicle_error);
        policyErrorText = (TextView) findViewById(R.id.txt_policy_error);

        // Only the first section starts open; onClick decides expand versus collapse by reading
        // these visibilities, so they must be set before any header can be clicked.
        dataInfoLayout.setVisibility(View.VISIBLE);
        bankFieldsLayout.setVisibility(View.GONE);
        licenceFieldsLayout.setVisibility(View.GONE);
        photoInfoLayout.setVisibility(View.GONE);
        emergencyNumberLayout.setVisibility(View.GONE);

        Bitmap picture = null;

        try {
            // The saved value has two forms: a string starting with "content" is opened as a
            // content URI, anything else is decoded as Base64 image bytes, matching the two forms
            // onActivityResult stores for request code 18.
            if (!TextUtils.isEmpty(profileImagePath)) {
                if(profileImagePath.startsWith("content")){
                    InputStream inputStream = getContentResolver().openInputStream(Uri.parse(profileImagePath));
                    picture = BitmapFactory.decodeStream(inputStream);
                    inputStream.close();
                    profileImage.setImageBitmap(picture);
                }else{
                    byte[] decoded = Base64.decode(profileImagePath, 0);
                    picture = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                    profileImage.setImageBitmap(picture);
                }
            }
        }catch(Exception ex){
            // Any failure while loading, such as an unreadable URI or invalid Base64, falls back
            // to the logo drawable.
            profileImage.setImageResource(R.drawable.ic_toolbar_logo);
        }

        licenseHeader.setOnClickListener(this);
        dataHeader.setOnClickListener(this);
        accountsHeader.setOnClickListener(this);
        numberHeader.setOnClickListener(this);
        photoHeader.setOnClickListener(this);
        driverPhotoLayout.setOnClickListener(this);
        simPhotoLayout.setOnClickListener(this);
        ktpPhotoLayout.setOnClickListener(this);
        vehiclePhotoLayout.setOnClickListener(this);
        stnkPhotoLayout.setOnClickListener(this);
        skckPhotoLayout.setOnClickListener(this);
        policyInsuranceLayout.setOnClickListener(this);
        numberPlatePhotoLayout.setOnClickListener(this);
        profileImage.setOnClickListener(this);

        // Runs KeyboardVisibilityListener on every layout pass of the view tree, keeping
        // keyboardShown current for the header handlers.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this));

        ((CountryCodeEditText) phoneField).setOnBackPressPressed(new PhoneBackspaceListener(this));

        ((CountryCodeEditText) contact1Field).setOnBackPressPressed(new FirstContactBackspaceListener(this));

        ((CountryCodeEditText) contact2Field).setOnBackPressPressed(new SecondContactBackspaceListener(this));

        // Each watcher edits only its own field and reads the focus flag that the listener
        // attached to that field just above keeps up to date.
        phoneField.addTextChangedListener(phoneTextWatcher);
        contact1Field.addTextChangedListener(contact1TextWatcher);
        contact2Field.addTextChangedListener(contact2TextWatcher);
    }

    /**
     * The toolbar up arrow hides the keyboard through the focused view's window token, then goes
     * back; with no focused view there is no token and the hide step is skipped. Super's result is
     * returned for every item, home included.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            View view = this.getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Headers toggle their section: a visible section collapses and shows a down arrow, a hidden
     * one expands with an up arrow and focuses its first field. Photo slots each start
     * TakePictureActivity with a screen_index extra equal to the request code, which
     * onActivityResult maps back to the slot.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_profile:
                // Code 18 is kept apart from the document codes: onActivityResult saves its result
                // to preferences and shows it in profileImage instead of marking a slot.
                Intent profilePicIntent = new Intent(this, TakePictureActivity.class);
                profilePicIntent.putExtra("screen_index", 18);
                startActivityForResult(profilePicIntent, 18);
                break;

            case R.id.layout_header_data:
                if (dataInfoLayout.getVisibility() == View.VISIBLE) {
                    // toggleSoftInput flips the keyboard rather than setting a state, so it is
                    // only called while keyboardShown says the keyboard is open and a field is
                    // accepting text; called otherwise, collapsing a section could open the
                    // keyboard.
                    if(keyboardShown) {
                        InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputmanager != null) {
                            if (inputmanager.isAcceptingText()) {
                                inputmanager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        }
                    }
                    dataHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0);
                    dataInfoLayout.setVisibility(View.GONE);
                } else {
                    dataHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow, 0);
                    dataInfoLayout.setVisibility(View.VISIBLE);
                    // The field takes focus first so the keyboard opened next types into it; the
                    // !keyboardShown check stops the toggle from closing a keyboard that is
                    // already open.
                    nameField.requestFocus();
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null && !keyboardShown) {
                        manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }

                break;

            // Same expand and collapse pattern as the data section, with bankNameField taking
            // focus on expand.
            case R.id.layout_header_accounts:
                if (bankFieldsLayout.getVisibility() == View.VISIBLE) {
                    if(keyboardShown){
                        InputMethodManager inputmanager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(inputmanager!=null){
                            if(inputmanager.isAcceptingText()) {
                                inputmanager.toggleSoftInput(0,InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        }
                    }
                    accountsHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0);
                    bankFieldsLayout.setVisibility(View.GONE);
                } else {
                    accountsHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow, 0);
                    bankFieldsLayout.setVisibility(View.VISIBLE);
                    bankNameField.requestFocus();
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null && !keyboardShown) {
                        manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }
                break;

            // Same pattern again, with emergencyName1Field taking focus on expand.
            case R.id.layout_header_number:
                if (emergencyNumberLayout.getVisibility() == View.VISIBLE) {
                    if(keyboardShown) {
                        InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputmanager != null) {
                            if (inputmanager.isAcceptingText()) {
                                inputmanager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        }
                    }
                    numberHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0);
                    emergencyNumberLayout.setVisibility(View.GONE);
                } else {
                    numberHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow, 0);
                    emergencyNumberLayout.setVisibility(View.VISIBLE);
                    emergencyName1Field.requestFocus();
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (manager != null && !keyboardShown) {
                        manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    }
                }
                break;

            case R.id.layout_header_license:
                if (licenceFieldsLayout.getVisibility() == View.VISIBLE) {
                    licenseHeader.setCompoundDrawablesWithIntrinsicBounds(0,  0, R.drawable.ic_down_arrow, 0);
                    if(keyboardShown){
                        InputMethodManager inputmanager=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        if(inputmanager!=null){
                            if(inputmanager.isAcceptingText()) {
                                inputmanager.toggleSoftInput(0,InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        }
                    }
                    licenceFieldsLayout.setVisibility(View.GONE);
                } else {
                    licenseHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow, 0);
                    licenceFieldsLayout.setVisibility(View.VISIBLE);
                    // Two focus requests in a row: numberPlateField, requested last, ends up
                    // focused, so the keyboard opened below types into it rather than reaching the
                    // spinner.
                    vehicleTypeSpinner.requestFocus();
                    numberPlateField.requestFocus();
                    if(!keyboardShown){
                        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (manager != null) {
                            manager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                        }
                    }
                }
                break;

            // Unlike the text sections, expanding the photo section drops focus and hides the
            // keyboard instead of opening it, then scrolls the slots into view.
            case R.id.layout_header_complete_photo:
                if (photoInfoLayout.getVisibility() == View.VISIBLE) {
                    photoHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_down_arrow, 0);
                    photoInfoLayout.setVisibility(View.GONE);
                    if(keyboardShown) {
                        InputMethodManager inputmanager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (inputmanager != null) {
                            if (inputmanager.isAcceptingText()) {
                                inputmanager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
                            }
                        }
                    }
                    break;

                } else {
                    photoHeader.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_up_arrow, 0);
                    photoInfoLayout.setVisibility(View.VISIBLE);
                    driverPhotoLayout.requestFocus();

                    // Clears whichever view holds window focus after the request above, so no text
                    // field stays focused while the slots are shown.
                    View focusedView = getWindow().getCurrentFocus();
                    if(focusedView != null) {
                        focusedView.clearFocus();
                    }

                    if(keyboardShown) {
                        // Checked after focus was cleared; if no view holds focus at this point
                        // there is no window token, and the keyboard is left as it is.
                        View currentView = this.getCurrentFocus();
                        if (currentView != null) {
                            InputMethodManager imm =  (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(currentView.getWindowToken(), 0);
                        }
                    }

                    // Delayed by 250 ms so the newly visible section has been laid out before
                    // numberPlatePhotoLayout.getBottom() is read; that bottom coordinate, relative
                    // to its parent, is used as a distance to scroll from the current position,
                    // not as a target position.
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollBy(0, numberPlatePhotoLayout.getBottom());
                        }
                    }, 250);
                }
                break;

            // Request codes 10 to 17 each name one slot: 10 driver photo, 11 sim, 12 ktp, 13 skck,
            // 14 stnk, 15 number plate, 16 vehicle, 17 policy insurance; the same number goes into
            // screen_index, and onActivityResult's switch must use the same values.
            case R.id.layout_driver_photo:
                Intent driverPhotoIntent = new Intent(ProfileActivity.this, TakePictureActivity.class);
                driverPhotoIntent.putExtra("screen_index", 10);
                startActivityForResult(driverPhotoIntent, 10);
                break;

            case R.id.layout_ktp_photo:
                Intent ktpPhotoIntent = new Intent(ProfileActivity.this, TakePictureActivity.class);
                ktpPhotoIntent.putExtra("screen_index", 12);
                startActivityForResult(ktpPhotoIntent, 12);
                break;

            case R.id.layout_sim_photo:
                Intent simPhoteIntent = new Intent(ProfileActivity.this, TakePictureActivity.class);
                simPhoteIntent.putExtra("screen_index", 11);
                startActivityForResult(simPhoteIntent, 11);
                break;

            case R.id.layout_stnk_photo:
                Intent stnkPhotoIntent = new Intent(ProfileActivity.this, TakePictureActivity.class);
                stnkPhotoIntent.putExtra("screen_index", 14);
                startActivityForResult(stnkPhotoIntent, 14);
                break;

            case R.id.layout_number_plate_photo:
                Intent numberPhotoIntent = new Intent(ProfileActivity.this, TakePictureActivity.class);
                numberPhotoIntent.putExtra("screen_index", 15);
                startActivityForResult(numberPhotoIntent, 15);
                break;

            case R.id.layout_vehicle_photo:
                Intent vehiclePhotoIntent = new Intent(ProfileActivity.this, TakePictureActivity.class);
                vehiclePhotoIntent.putExtra("screen_index", 16);
                startActivityForResult(vehiclePhotoIntent, 16);
                break;

            case R.id.layout_skck_photo:
                Intent skckPhotoIntent = new Intent(ProfileActivity.this, TakePictureActivity.class);
                skckPhotoIntent.putExtra("screen_index", 13);
                startActivityForResult(skckPhotoIntent, 13);
                break;

            case R.id.layout_policy_insurance:
                Intent policyPhotoIntent = new Intent(ProfileActivity.this, TakePictureActivity.class);
                policyPhotoIntent.putExtra("screen_index", 17);
                startActivityForResult(policyPhotoIntent, 17);
                break;
         }
    }

    /**
     * Every result other than RESULT_OK is ignored, so a cancelled capture leaves the slot's icon
     * and the saved picture unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(resultCode == RESULT_OK) {
            // Code 18 is the profile picture: the raw img_path is saved under "profile_img" before
            // decoding, so the next onCreate reloads that value even if decoding here fails.
            if(requestCode==18){
                preferences.editor.putString("profile_img", data.getStringExtra("img_path"));
                preferences.editor.apply();
                Bitmap imageBitmap = null;
                // The is_from_camera extra tells the two forms apart: true means img_path is
                // Base64 image text, false means it is a content URI string.
                if(data.getBooleanExtra("is_from_camera",false)){
                    byte[] decoded = Base64.decode(data.getStringExtra("img_path"), 0);
                    imageBitmap = BitmapFactory.decodeByteArray(decoded, 0, decoded.length);
                    profileImage.setImageBitmap(imageBitmap);
                }else {
                    try {
                        InputStream inputStream = getContentResolver().openInputStream(Uri.parse(data.getStringExtra("img_path")));
                        imageBitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        profileImage.setImageBitmap(imageBitmap);

                    } catch (IOException e) {
                        e.printStackTrace();
                        // A read failure shows the logo, while the preference written above keeps
                        // the path that failed.
                        profileImage.setImageResource(R.drawable.ic_toolbar_logo);
                    }
                }
            }else if ((data != null)){
                Bitmap imageBitmap = null;

                if(data.getBooleanExtra("is_from_camera",false)) {
                    // Camera output is taken as already-encoded text, with no size reduction.
                    profileImagePath = data.getStringExtra("img_path");
                } else {
                    // decodeScaledBitmap returns null on a read failure and encodeBitmapToBase64
                    // turns null into an empty string, so a failed pick reaches the switch as
                    // empty text and shows the close icon.
                    imageBitmap  = decodeScaledBitmap(data.getStringExtra("img_path"));
                    profileImagePath = encodeBitmapToBase64(imageBitmap);
                }

                Log.i(ProfileActivity.class.getSimpleName(), " " + profileImagePath);
                // Each case marks its slot: non-empty text gets the tick icon, empty text the
                // close icon, and both make the icon visible; a code outside 10 to 17 changes
                // nothing.
                switch (requestCode) {
                    case 10:
                        if (!TextUtils.isEmpty(profileImagePath)) {
                            driverTickImage.setImageResource(R.drawable.ic_tick);
                            driverTickImage.setVisibility(View.VISIBLE);
                        } else {
                            driverTickImage.setImageResource(R.drawable.ic_close);
                            driverTickImage.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 11:
                        if (!TextUtils.isEmpty(profileImagePath)) {
                            simTickImage.setImageResource(R.drawable.ic_tick);
                            simTickImage.setVisibility(View.VISIBLE);
                        } else {
                            simTickImage.setImageResource(R.drawable.ic_close);
                            simTickImage.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 12:
                        if (!TextUtils.isEmpty(profileImagePath)) {
                            ktpTickImage.setImageResource(R.drawable.ic_tick);
                            ktpTickImage.setVisibility(View.VISIBLE);
                        } else {
                            ktpTickImage.setImageResource(R.drawable.ic_close);
                            ktpTickImage.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 13:
                        if (!TextUtils.isEmpty(profileImagePath)) {
                            skckTickImage.setImageResource(R.drawable.ic_tick);
                            skckTickImage.setVisibility(View.VISIBLE);
                        } else {
                            skckTickImage.setImageResource(R.drawable.ic_close);
                            skckTickImage.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 14:
                        if (!TextUtils.isEmpty(profileImagePath)) {
                            stnkTickImage.setImageResource(R.drawable.ic_tick);
                            stnkTickImage.setVisibility(View.VISIBLE);
                        } else {
                            stnkTickImage.setImageResource(R.drawable.ic_close);
                            stnkTickImage.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 15:
                        if (!TextUtils.isEmpty(profileImagePath)) {
                            plateNumberTickImage.setImageResource(R.drawable.ic_tick);
                            plateNumberTickImage.setVisibility(View.VISIBLE);
                        } else {
                            plateNumberTickImage.setImageResource(R.drawable.ic_close);
                            plateNumberTickImage.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 16:
                        if (!TextUtils.isEmpty(profileImagePath)) {
                            vehicleTickImage.setImageResource(R.drawable.ic_tick);
                            vehicleTickImage.setVisibility(View.VISIBLE);
                        } else {
                            vehicleTickImage.setImageResource(R.drawable.ic_close);
                            vehicleTickImage.setVisibility(View.VISIBLE);
                        }
                        break;

                    case 17:
                        if (!TextUtils.isEmpty(profileImagePath)) {
                            policyTickImage.setImageResource(R.drawable.ic_tick);
                            policyTickImage.setVisibility(View.VISIBLE);
                        } else {
                            policyTickImage.setImageResource(R.drawable.ic_close);
                            policyTickImage.setVisibility(View.VISIBLE);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Keeps phoneField prefixed with "+62 ". It is a field initializer, so it exists before
     * onCreate registers it, and it refers to itself by field name to detach and reattach around
     * its own edits.
     */
    TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // When phoneFocused is false, any text lacking "+62" is prefixed as it stands; the
            // watcher stays attached, so setText re-enters it, the new text starts with "+62 ",
            // and that nested pass only moves the cursor. Example: "812" becomes "+62 812", and an
            // empty field becomes "+62 ".
            if (phoneFocused == false && !s.toString().startsWith("+62")) {
                phoneField.setText("+62 "+s.toString());
            } else {
                // Reached when phoneFocused is true or the text already starts with "+62"; text
                // that already starts with "+62 " needs no repair.
                String beforeString = s.toString();

                if (beforeString != null && !beforeString.startsWith("+62 ")) {
                    // Detached first because clear and setText both fire afterTextChanged; left
                    // attached, each rewrite would re-enter this method in the middle of the edit.
                    phoneField.removeTextChangedListener(phoneTextWatcher);

                    // Strips whatever part of the prefix remains, drops all whitespace and re-adds
                    // the full prefix: "+62812" becomes "+62 812", and backspacing "+62 " down to
                    // "+62" gives "+62 " back.
                    if (beforeString.startsWith("+62")) {
                        String strippedString = beforeString.substring(3, beforeString.length());
                        phoneField.getText().clear();
                        strippedString = strippedString.replaceAll("\\s+", "");
                        phoneField.setText("+62 " + strippedString);
                        phoneField.setSelection(phoneField.getText().length());
                        Log.i("SubsString is", strippedString);
                    } else if (beforeString.startsWith("+6")) {
                        String strippedString = beforeString.substring(2, beforeString.length());
                        phoneField.getText().clear();
                        strippedString = strippedString.replaceAll("\\s+", "");
                        phoneField.setText("+62 " + strippedString);
                        phoneField.setSelection(phoneField.getText().length());
                        Log.i("SubsString is", strippedString);
                    } else if (beforeString.startsWith("+")) {
                        String strippedString = beforeString.substring(1, beforeString.length());

                        if(strippedString != null) {
                            strippedString = strippedString.replaceAll("\\s+", "");
                        }

                        phoneField.getText().clear();
                        phoneField.setText("+62 " + strippedString);
                        phoneField.setSelection(phoneField.getText().length());
                        Log.i("SubsString is", strippedString);
                    }

                    else{
                        // With no prefix at all the text is kept without whitespace and prefixed,
                        // so "8 12" becomes "+62 812"; an empty result leaves the field cleared,
                        // which is how the field can end up empty while phoneFocused is true.
                        String strippedString = beforeString;

                        if(strippedString != null) {
                            strippedString = strippedString.replaceAll("\\s+", "");
                        }

                        phoneField.getText().clear();
                        if (!TextUtils.isEmpty(strippedString)) {

                            phoneField.setText("+62 " + strippedString);
                            phoneField.setSelection(phoneField.getText().length());
                        }
                    }


                    // Reattached before returning so later typing is watched again; the return
                    // skips the final cursor move, which each branch that set text already did
                    // itself.
                    phoneField.addTextChangedListener(phoneTextWatcher);
                    return;
                }
            }
            // Puts the cursor at the end after input that needed no repair, and after the nested
            // pass triggered by the prefixing branch.
            phoneField.setSelection(phoneField.getText().length());
        }
    };


    /**
     * Applies the same prefix rules as phoneTextWatcher to contact1Field, using contact1Focused;
     * here the cursor is moved once after the branches instead of inside each one.
     */
    TextWatcher contact1TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // With contact1Focused false, the prefixed setText re-enters this watcher, whose
            // nested pass finds "+62 " and only moves the cursor to the end.
            if (contact1Focused == false && !s.toString().startsWith("+62")) {
                contact1Field.setText("+62 "+s.toString());
            } else {

                String beforeString = s.toString();

                // Detached before rewriting so clear and setText do not re-enter this method, as
                // in phoneTextWatcher.
                if (beforeString != null && !beforeString.startsWith("+62 ")) {
                    contact1Field.removeTextChangedListener(contact1TextWatcher);

                    if (beforeString.startsWith("+62")) {
                        String strippedString = beforeString.substring(3, beforeString.length());
                        contact1Field.getText().clear();
                        strippedString = strippedString.replaceAll("\\s+", "");
                        contact1Field.setText("+62 " + strippedString);
                        Log.i("SubsString is", strippedString);
                    } else if (beforeString.startsWith("+6")) {
                        String strippedString = beforeString.substring(2, beforeString.length());
                        contact1Field.getText().clear();
                        strippedString = strippedString.replaceAll("\\s+", "");
                        contact1Field.setText("+62 " + strippedString);

                        Log.i("SubsString is", strippedString);
                    }

                    else if (beforeString.startsWith("+")) {
                        String strippedString = beforeString.substring(1, beforeString.length());

                        if(strippedString != null) {
                            strippedString = strippedString.replaceAll("\\s+", "");
                        }

                        contact1Field.getText().clear();
                        contact1Field.setText("+62 " + strippedString);
                        Log.i("SubsString is", strippedString);
                    }
                     else {
                        String strippedString = beforeString;
                        if(strippedString != null) {
                            strippedString = strippedString.replaceAll("\\s+", "");
                        }

                        contact1Field.getText().clear();
                        if (!TextUtils.isEmpty(strippedString)) {

                            contact1Field.setText("+62 " + strippedString);
                        }
                    }
                    // Runs after every branch, including the emptied-field case, where it puts the
                    // cursor at position 0.
                    contact1Field.setSelection(contact1Field.getText().length());
                    contact1Field.addTextChangedListener(contact1TextWatcher);
                    return;
                }
            }
            contact1Field.setSelection(contact1Field.getText().length());
        }

    };

    /**
     * Mirrors contact1TextWatcher for contact2Field, driven by contact2Focused.
     */
    TextWatcher contact2TextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // As with the other fields, the prefixed setText re-enters this watcher, and the
            // nested pass only moves the cursor.
            if (contact2Focused == false && !s.toString().startsWith("+62")) {
                contact2Field.setText("+62 "+s.toString());
            } else {

                String beforeString = s.toString();

                if (beforeString != null && !beforeString.startsWith("+62 ")) {
                    contact2Field.removeTextChangedListener(contact2TextWatcher);

                    if (beforeString.startsWith("+62")) {
                        String strippedString = beforeString.substring(3, beforeString.length());
                        contact2Field.getText().clear();
                        strippedString = strippedString.replaceAll("\\s+", "");
                        contact2Field.setText("+62 " + strippedString);
                        Log.i("SubsString is", strippedString);
                    } else if (beforeString.startsWith("+6")) {
                        String strippedString = beforeString.substring(2, beforeString.length());
                        contact2Field.getText().clear();
                        strippedString = strippedString.replaceAll("\\s+", "");
                        contact2Field.setText("+62 " + strippedString);

                        Log.i("SubsString is", strippedString);
                    }

                    else if (beforeString.startsWith("+")) {
                        String strippedString = beforeString.substring(1, beforeString.length());

                        if(strippedString != null) {
                            strippedString = strippedString.replaceAll("\\s+", "");
                        }

                        contact2Field.getText().clear();
                        contact2Field.setText("+62 " + strippedString);
                        Log.i("SubsString is", strippedString);
                    }
                    else {
                        String strippedString = beforeString;

                        if(strippedString != null) {
                            strippedString = strippedString.replaceAll("\\s+", "");
                        }

                        contact2Field.getText().clear();
                        if (!TextUtils.isEmpty(strippedString)) {

                            contact2Field.setText("+62 " + strippedString);
                        }
                    }
                    // Runs after every branch, so even an emptied field gets its cursor placed
                    // before the watcher is reattached.
                    contact2Field.setSelection(contact2Field.getText().length());
                    contact2Field.addTextChangedListener(contact2TextWatcher);
                    return;
                }
            }
            contact2Field.setSelection(contact2Field.getText().length());
        }

    };

    /**
     * Loads an image from a content URI in two passes, the first reading only its dimensions and
     * the second decoding pixels. Images above 1.2 million pixels are subsampled and then
     * stretched to exactly 500 x 700, whatever their aspect ratio; smaller ones are decoded at
     * full size. Returns null on any IOException.
     */
    private Bitmap decodeScaledBitmap(String imgPath) {
        Bitmap scaledBitmapImage = null;
        int inSampleSize = 1;
        Uri uri = Uri.parse(imgPath);
        InputStream opt = null;

        try {
            opt = getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode fills outWidth and outHeight without allocating pixels, which
            // is why the stream is closed here and reopened for the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(opt, null, options);
            opt.close();

            int maxW = 500;
            int maxH = 700;
            double maxPixels = 1.2E06;

            // Example: a 4000 x 3000 image has 12,000,000 pixels; sample size 2 leaves 3,000,000
            // and 3 leaves about 1,333,333, both above the limit, while 4 leaves 750,000 and ends
            // the loop at 4.
            int pixels = options.outWidth * options.outHeight;
            double inSampleSizeDouble = 1D / Math.pow(inSampleSize, 2);
            double reducedPixels = pixels * inSampleSizeDouble;

            boolean imageAboveLimit = reducedPixels > maxPixels;

            // grow the sample size until the sampled pixel count drops under the limit
            while (imageAboveLimit) {
                inSampleSize++;
                inSampleSizeDouble = 1D / Math.pow(inSampleSize, 2);
                reducedPixels = pixels * inSampleSizeDouble;
                imageAboveLimit = reducedPixels > maxPixels;
            }

            opt = getContentResolver().openInputStream(uri);
            Bitmap bitmap;
            if (inSampleSize > 1) {
                BitmapFactory.Options options1 = new BitmapFactory.Options();
                // The pre-decrement decodes with one step less than the loop's stopping value, 3
                // in the 4000 x 3000 example, a size whose computed pixel count was still above
                // the limit.
                options1.inSampleSize = --inSampleSize;
                bitmap = BitmapFactory.decodeStream(opt, null, options1);
                // The result is always 500 x 700 regardless of the source's aspect ratio.
                scaledBitmapImage = bitmap.createScaledBitmap(bitmap, maxW, maxH, true);
                bitmap.recycle();
            } else {
                // At or under the limit, such as 1000 x 1000 = 1,000,000 pixels, the loop never
                // runs and the image is decoded unscaled.
                scaledBitmapImage = BitmapFactory.decodeStream(opt);
            }
            opt.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        return scaledBitmapImage;
    }

    /**
     * Returns "" for a null bitmap, which onActivityResult reads as a failed image. Otherwise it
     * compresses to JPEG at quality 100 and Base64-encodes the bytes with the DEFAULT flag, the
     * same flag value 0 used when this class decodes such text.
     */
    private static String encodeBitmapToBase64(Bitmap image) {
        if (image == null) {
            return "";
        }
        Bitmap immagex = image;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        String imgageBase64 = "";
        immagex.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] b = stream.toByteArray();

        try {

            // An ordinary exception leaves the result as the empty string; only an
            // OutOfMemoryError leads to the lower-quality retry below.
            imgageBase64 = Base64.encodeToString(b, Base64.DEFAULT);
        }catch (Exception e ){
            e.printStackTrace();
        }catch (OutOfMemoryError o){
            // retry at lower quality to reduce the encoded size
            stream = new ByteArrayOutputStream();
            immagex.compress(Bitmap.CompressFormat.JPEG, 50, stream);
            imgageBase64 = Base64.encodeToString(stream.toByteArray(), Base64.DEFAULT);
        }

        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return  imgageBase64;

    }


}
