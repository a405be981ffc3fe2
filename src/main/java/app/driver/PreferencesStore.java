/*
 * Gives typed access to a private SharedPreferences file: login state, user id, service area,
 * connectivity flag, and settings stored as JSON through GsonFactory. The constructor opens the
 * file and creates one editor that every write method reuses. Each write ends with apply(), which
 * saves to disk asynchronously. Reads go straight to the preferences object, so applied values are
 * visible to them at once.
 */
package app.driver;

import android.content.Context;
import android.content.SharedPreferences;

import com.allatec.gojek.driver.common.activity.DriverState;
import com.allatec.gojek.driver.common.json.GsonFactory;
import com.allatec.gojek.driver.model.PriceRangeModel;
import com.allatec.gojek.driver.model.SettingAutoModel;
import com.allatec.gojek.driver.model.vo.ShoppingPaymentVO;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class PreferencesStore
{
    private static final String KEY_CONNECTED_TO_INTERNET = "is_connected_to_internet";
    private static final String KEY_USER_ACCOUNT = "user_account";
    private static final String KEY_IS_LOG_ON = "is_logon";
    private static final String KEY_PREF_DRIVER_ID = "user_id";
    private static final String KEY_PREF_SERVICE_AREA = "service_area";
    private static final String KEY_PREF_SETTING_AUTO = "setting_auto";
    private static final String KEY_PREF_DRIVER_PREFERENCE = "driver_preferences";
    /**
     * Driver state is stored as a DriverState ordinal, so the default depends on AVAILABLE's
     * position in that enum.
     */
    public static final int AVAILABLE_STATE = DriverState.AVAILABLE.ordinal();
    public static final int DEFAULT_DRIVER_STATE = AVAILABLE_STATE;
    public static final String TAG = PreferencesStore.class.getSimpleName();
    private Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    private int unusedCounter = 0;

    public PreferencesStore(Context ctx)
    {

        this.context = ctx;
        this.preferences = this.context.getSharedPreferences("com.allatec.gojek.driver", Context.MODE_PRIVATE);
        this.editor = this.preferences.edit();
    }

    public final Integer getUserId()
    {
        try {
            // getInt returns a primitive, so the value is never null, and 0 stands for no stored
            // id.
            Integer v = this.preferences.getInt(KEY_PREF_DRIVER_ID, 0);
            if (v == null)
                v = 0;
            return v;
        } catch (java.lang.ClassCastException ex) {
            // older versions stored the id as a string
            String userId = this.preferences.getString(KEY_PREF_DRIVER_ID, "");
            // A string under this key makes getInt throw ClassCastException, and the text is then
            // parsed: "42" gives 42, while "" or "abc" give 0.
            try {
                Integer num = Integer.parseInt(userId);
                return num;
            } catch(NumberFormatException nfe) {
                return 0;
            }
        }
    }

    /**
     * A missing key yields an empty string, but a value stored under another type yields null, so
     * callers must handle both.
     */
    public final String getServiceArea()
    {
        try {
            String v = this.preferences.getString(KEY_PREF_SERVICE_AREA, "");
            if (v == null)
                return null;
            return v;
        } catch(java.lang.ClassCastException ex) {
            return null;
        }
    }

    /**
     * Being logged in needs both a non-empty account string and the is_logon flag set to true;
     * either one alone gives false.
     */
    public final boolean isLoggedIn()
    {
        String str = this.preferences.getString(KEY_USER_ACCOUNT, "");
        Boolean loginSuccess = Boolean.valueOf(this.preferences.getBoolean(KEY_IS_LOG_ON, false));
        return (str != null) && (!str.isEmpty()) && (loginSuccess.booleanValue());
    }

    private void saveSettingAuto(SettingAutoModel model) {
        String converted = GsonFactory.convertToJson(model);
        this.editor.putString(KEY_PREF_SETTING_AUTO, converted);
        this.editor.apply();
    }

    /**
     * On the first read nothing is stored, so a default of false and 0.0 is written back and
     * returned; later reads deserialize the saved JSON.
     */
    public final SettingAutoModel getSettingAuto() {
        String setting = this.preferences.getString(KEY_PREF_SETTING_AUTO, "");
        if (setting.equals("")) {
            SettingAutoModel model = new SettingAutoModel(Boolean.valueOf(false), new Double(0.00D));
            saveSettingAuto(model);
            return model;
        }
        SettingAutoModel model = GsonFactory.convertToObject(SettingAutoModel.class, setting);
        return model;
    }

    public final void setConnectedToInternet(boolean connected)
    {
        this.editor.putBoolean(KEY_CONNECTED_TO_INTERNET, Boolean.valueOf(connected));
        this.editor.apply();
    }

    public final void saveActualPrice(ShoppingPaymentVO model)
    {
        String converted = GsonFactory.convertToJson(model);
        this.editor.putString("actual_price", converted);
        this.editor.apply();
    }

    /**
     * Returns null, not an empty list, when nothing is stored. Otherwise the text must be a JSON
     * array; each element is read as a string and deserialized into a PriceRangeModel. Malformed
     * text throws JSONException to the caller.
     */
    public final ArrayList getDriverPreferences() throws JSONException {
        ArrayList drivers = new ArrayList();
        JSONArray jArray;
        int i;

        String preferences = this.preferences.getString(KEY_PREF_DRIVER_PREFERENCE, "");
        if (preferences.equals("")) {
            return null;
        } else {
            jArray = new JSONArray(preferences);
            for (i = 0; i < jArray.length(); i++) {
                PriceRangeModel r = GsonFactory.convertToObject(PriceRangeModel.class, jArray.getString(i));
                drivers.add(r);
            }
        }
        return drivers;
    }
}
