/*
 * Callback for a job request, receiving JSON array results on success or failure.
 */
package app.driver;

import org.json.JSONArray;

public interface JobCallback {
    public void onFinish();
    public void onSuccess(JSONArray array);
    public void onFailure(JSONArray array);
}
