/*
 * Feeds in-app message records to a list-style view, building one card per record whose holder
 * wires a web view and accept, close and retry buttons to that message. Each holder, when created,
 * builds analytics properties from stored preferences, fetches the message content through the
 * REST service if the stored connectivity flag is set, and renders the returned HTML in the web
 * view while a modal loading dialog covers the wait. Scroll callbacks record whether the reader
 * reached the bottom, which gates the accept button. Accepting on the queue screen, or closing on
 * the main screen, deletes the record by message id and cancels the tagged notification.
 */
package app.driver;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.allatec.gojek.driver.R;
import com.allatec.gojek.driver.common.activity.main.MainActivity;
import com.allatec.gojek.driver.common.activity.message.InAppMessageQueueActivity;
import com.allatec.gojek.driver.common.api.retrointerfaces.InAppMessageAPI;
import com.allatec.gojek.driver.common.application.GojekApplication;
import com.allatec.gojek.driver.model.vo.InAppMessageDataVO;
import com.allatec.gojek.driver.model.vo.InAppMessageVO;
import com.allatec.gojek.driver.util.ObservableWebView;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Items are expected to be InAppMessageDataVO, since getView casts each one to read its ids.
 */
public final class InAppMessageAdapter extends BaseAdapter {
    Activity activity;
    private InAppMessageDao session;
    /**
     * Replaced by the constructor argument, so the adapter works on the caller's list object
     * itself.
     */
    private ArrayList messages = new ArrayList();

    public InAppMessageAdapter(Activity activity, ArrayList messages) {
        this.activity = activity;
        this.session = InAppMessageDao.getInstance(activity);
        this.messages = messages;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Field initializers run before the constructor body, so this null does not overwrite the
     * inflater set there.
     */
    private LayoutInflater inflater = null;

    @Override
    public final int getCount() {
        return messages.size();
    }

    @Override
    public final Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Positions double as ids, so an id follows the slot rather than the message when the list
        // changes.
        return position;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (convertView == null) {
            vi = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.in_app_message, null);
            // The holder takes the message id for fetching and deletion and the record id as a
            // string; creating it starts the content load.
            vi.setTag(new ViewHolder(vi, this.activity,
                    ((InAppMessageDataVO) messages.get(i)).getMessageId(),
                    ((InAppMessageDataVO) messages.get(i)).getId().toString()));
        } else
            vi.getTag();
        return vi;
    }

    /**
     * Owns every widget of one card and the state around it: the measured web view height, whether
     * the reader reached the end, and the analytics properties sent with tracking events.
     */
    final class ViewHolder {
        ProgressDialog loadingDialog;
        int webViewHeight = 0;
        private Button refreshButton;

        private String messageRecordId;
        private InAppMessageAPI api;
        String messageId;
        JSONObject properties;
        TextView errorText;
        MixpanelTracker mixpanel;
        ObservableWebView webView;
        Button acceptButton;
        NotificationManager NM;
        private Button closeButton;
        LinearLayout noConnectionLayout;
        PreferencesStore prefs;
        /**
         * Set once the reader scrolls to the bottom and never cleared; the accept handler reads
         * it.
         */
        boolean scrolledToEnd = false;

        public ViewHolder(View view, final Activity activity, String messageId, String messageRecordId) {
            this.prefs = new PreferencesStore(activity);
            this.messageId = messageId;
            this.messageRecordId = messageRecordId;

            // Initialize Webview
            this.webView = (ObservableWebView) view.findViewById(R.id.wv_messageContent);
            // Listening to content scroll change
            this.webView.setOnScrollChangedCallback(new ObservableWebView.OnScrollCallback() {

                @Override
                public void onScrolled(int leftDelta, int topDelta) {
                    // topDelta is taken as the current top offset; once it reaches the scroll
                    // range the message counts as read. E.g. content 2000 px in an 800 px view
                    // gives a range of 1200, so an offset of 1200 or more sets the flag.
                    int currentTop = topDelta;
                    int height = getScrollRange();
                    Log.d("Height : ", String.valueOf(height));
                    Log.d("Observable Scroll T: ", String.valueOf(topDelta));
                    Log.d("Observable Scroll L: ", String.valueOf(leftDelta));
                    if (currentTop >= height) {
                        scrolledToEnd = true;
                    }
                }
            });

            // Initialize no-internet view
            noConnectionLayout = (LinearLayout) view.findViewById(R.id.ll_no_internet_connection);
            this.noConnectionLayout.setVisibility(View.GONE);
            refreshButton = (Button) view.findViewById(R.id.btn_refresh_webview);
            // Retry reloads the content, or shows the offline layout when the stored flag says
            // disconnected.
            refreshButton.setOnClickListener(new RefreshClickListener(this));
            errorText = (TextView) view.findViewById(R.id.tv_error_cause);

            // Initialize accept button
            acceptButton = (Button) view.findViewById(R.id.btn_accept_message);
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Accept is refused only while the end is unreached and the web view can still
                    // scroll down, so content that fits without scrolling can be accepted at once.
                    if (!scrolledToEnd && webView.canScrollVertically(1)) {
                        // Warn driver, message has not been fully read
                        Toast.makeText(getAdapter().activity,
                                getAdapter().activity.getString(R.string.in_app_message_not_read_warning),
                                Toast.LENGTH_LONG).show();
                    } else if (getAdapter().activity instanceof InAppMessageQueueActivity) {
                        new JSONObject();
                        try {
                            // Deletes the record, then cancels the notification tagged
                            // inAppMessage, then rereads the queue so the size check below
                            // reflects the deletion.
                            getAdapter().session.deleteByMessageId(messageId);
                            NM.cancel("inAppMessage", NotificationIds.InAppNotification.id.intValue());
                            final InAppMessageQueueActivity activity = (InAppMessageQueueActivity)
                                    getAdapter().activity;
                            activity.messages = activity.queueManager.getAll();
                            // Just finish the activity if there's no queue left
                            if (activity.messages.size() > 0) {
                                // Slides the card stack out and refreshes it when the slide ends,
                                // bringing up the next message.
                                Animation anim = AnimationUtils.loadAnimation(activity,
                                        R.anim.slide_right);
                                anim.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        activity.cardStackView.refresh();
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                activity.cardStackView.startAnimation(anim);
                            } else {
                                // Finish in-app activity
                                activity.finish();
                            }
                        } catch (Exception ex) {
                            // A failure in deleting, cancelling or animating is only printed; the
                            // card stays as it is.
                            ex.printStackTrace();
                        }
                    }
                }
            });

            // Initialize close button
            closeButton = (Button) view.findViewById(R.id.btn_close);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The message will be deleted if MainActivity
                    if (getAdapter().activity instanceof MainActivity) {
                        // Tracks the ignore event before deleting; on any other activity close
                        // does nothing here.
                        mixpanel.track("In App Message - Driver ignored the message", properties);
                        getAdapter().session.deleteByMessageId(messageId);
                        NM.cancel("inAppMessage", NotificationIds.InAppNotification.id.intValue());
                    }
                }
            });

            // Record the web view's height once it has been measured
            webView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Pre-draw fires each frame until the web view has a nonzero measured height;
                    // the listener then removes itself, so the height is recorded once.
                    int measuredHeight = webView.getMeasuredHeight();
                    if (measuredHeight != 0) {
                        webViewHeight = measuredHeight;
                        webView.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                    // Returning false cancels the current drawing pass.
                    return false;
                }
            });

            // In App Message load dialog
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage("Memuat konten pesan...");
            // The dialog cannot be cancelled by the user. It is dismissed by onPageFinished, by a
            // failed request, when the content arrives without a connection, or by the delayed
            // refresh runnable.
            loadingDialog.setCancelable(false);

            // Init properties
            this.properties = new JSONObject();
            try {
                // Missing preferences fall back to empty strings, so each of the three keys is
                // present unless put throws.
                this.properties.put("Name", prefs.preferences.getString("user_name", ""));
                this.properties.put("Email", prefs.preferences.getString("user_account", ""));
                this.properties.put("gcm_registration_id", prefs.preferences.getString("gcm_registration_id", ""));
            } catch (Exception ex) {
                Log.e("Go-jek Driver App", "Unable to add properties to JSONObject", ex);
                ex.printStackTrace();
            }

            // Init API connection
            GojekApplication app = (GojekApplication) getAdapter().activity.getApplication();
            // Services are created by the application the first time a holder finds them absent.
            if (app.inAppMessageApi == null) {
                app.initServices();
            }
            this.api = app.inAppMessageApi;

            // Init mixpanel
            mixpanel = MixpanelTracker.getInstance(getAdapter().activity, getAdapter().activity.getString(R.string.mixpanel_token));

            //If there is internet, show content
            if (prefs.preferences.getBoolean("is_connected_to_internet", false)) {
                // Without the stored flag no request is made and the card stays empty, with the
                // offline layout hidden, until something else loads it.
                loadMessageContent(messageId);
            }
            // Used by the accept and close handlers.
            this.NM = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        /**
         * Shows the loading dialog and asks the API for the message, passing the configured
         * endpoint string and the message id as url. On success the HTML is rendered only if both
         * the stored flag and the live network report a connection, and the web view client
         * dismisses the dialog when the page finishes; otherwise, and on failure, the dialog is
         * dismissed here and the offline layout shown with accept disabled.
         */
        final void loadMessageContent(String url) {
            loadingDialog.show();
            api.getMessageContent(getAdapter().activity.getString(R.string.in_app_message_api), url, new Callback() {
                @Override
                public void success(Object o, Response response) {
                    InAppMessageVO inAppMessageContent = (InAppMessageVO) o;

                    // Load webview
                    noConnectionLayout.setVisibility(View.GONE);
                    acceptButton.setEnabled(true);

                    String content = inAppMessageContent.getData().getContent();

                    // The client dismisses this holder's dialog when the page finishes and hands
                    // matching links to other apps.
                    webView.setWebViewClient(getAdapter().new MessageWebViewClient(loadingDialog));
                    webView.getSettings().setLoadsImagesAutomatically(true);
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
                    // The stored flag is read again on arrival and backed by a live check of the
                    // active network.
                    if (prefs.preferences.getBoolean("is_connected_to_internet", false)) {
                        ConnectivityManager cm = (ConnectivityManager) getAdapter().activity.getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo netInfo = cm.getActiveNetworkInfo();
                        if (netInfo != null && netInfo.isConnected()) {
                            webView.loadData(content, "text/html", null);
                            // If there is internet and connection, show content
                            acceptButton.setEnabled(true);
                            return;
                        }
                    }
                    // If there's no internet show no-connection layout
                    loadingDialog.dismiss();
                    noConnectionLayout.setVisibility(View.VISIBLE);
                    acceptButton.setEnabled(false);
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    loadingDialog.dismiss();
                    noConnectionLayout.setVisibility(View.VISIBLE);
                    acceptButton.setEnabled(false);
                    // Network-kind errors show the localized no-connection text; any other kind
                    // shows the error's own message.
                    if (retrofitError.getKind().name().equals("NETWORK")) {
                        errorText.setText(getAdapter().activity.getString(R.string.in_app_message_no_connection_warning));
                    } else {
                        errorText.setText(retrofitError.getMessage());
                    }
                }
            });

        }

        // Method to count scroll range
        final int getScrollRange() {
            int height = 0;
            try {
                height = (int) Math.floor(webView.getContentHeight() * webView.getScale());
                return height - webView.getHeight();
            } catch (Exception e) {
                return 0;
            }
        }

        /**
         * Gives the holder the enclosing adapter's activity and DAO.
         */
        final InAppMessageAdapter getAdapter() {
            return InAppMessageAdapter.this;
        }
    }

    /**
     * Routes link taps and closes the card's loading dialog when a page finishes.
     */
    final class MessageWebViewClient extends WebViewClient {
        private ProgressDialog dialog;

        public MessageWebViewClient(ProgressDialog loadingDialog) {
            dialog = loadingDialog;
        }

        /**
         * Source table for decode; each call copies the slice given by its offset and length.
         */
        private static char[] encodedChars = {23, '/', '4', 'V', 'q', 'r', 't', 'n'};

        // Decodes an obfuscated string from the character table
        private static String decode(int[] params, byte[] flags) {
            // params holds offset, length, subtraction and rotation; flags needs at least length
            // entries.
            int offset = params[0];
            int length = params[1];
            int subtract = params[2];
            int rotation = params[3];
            char[] source = new char[length];
            System.arraycopy(encodedChars, offset, source, 0, length);
            char[] decoded = new char[length];
            char previous = 0;
            for (int i = 0; i < length; i++) {
                // Each output char is twice its source char plus its flag bit, minus the previous
                // output char, starting from 0.
                decoded[i] = (char) ((source[i] << 1) + (flags[i] == 1 ? 1 : 0) - previous);
                previous = decoded[i];
            }
            // A positive rotation moves the first rotation chars to the end.
            if (rotation > 0) {
                char[] head = Arrays.copyOfRange(decoded, 0, rotation);
                char[] tail = Arrays.copyOfRange(decoded, rotation, length);
                int tailLength = length - rotation;
                System.arraycopy(tail, 0, decoded, 0, tailLength);
                System.arraycopy(head, 0, decoded, tailLength, rotation);
            }
            // The chars are then reversed, and each is lowered by subtract when that is positive.
            char[] reversed = new char[length];
            for (int i = 0; i < length; i++) {
                reversed[i] = decoded[length - i - 1];
            }
            if (subtract > 0) {
                for (int i = 0; i < length; i++) {
                    reversed[i] -= subtract;
                }
            }
            return new String(reversed);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Plain http links and links with the decoded prefix go to an ACTION_VIEW intent and
            // return true, so the web view does not load them; any other URL returns false and
            // loads in place.
            if (url != null && (url.startsWith("http://")
                    || url.startsWith(decode(new int[]{0, 8, 0, 0}, new byte[]{1, 0, 1, 1, 1, 0, 0, 0}).intern()))) {
                view.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url)));
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The dialog is dismissed only while it is still showing and the activity is not
            // finishing.
            if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
                dialog.dismiss();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

}
