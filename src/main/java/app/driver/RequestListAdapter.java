/*
 * Shows a list of Request objects, one RequestRowView per row, and reuses a recycled row when the
 * list hands one back. Each row shows the request description and its creation date in a fixed
 * English format. It also shows an unread indicator, whose state comes from comparing the
 * request's comment count with the count SdkStorage keeps for that request id.
 */
package app.driver;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.storage.SdkStorage;
import com.zendesk.sdk.ui.ListRowView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Class that describes the adapter which binds a list of {@link Request} items to
 * {@link RequestRowView} items
 */
public final class RequestListAdapter extends ArrayAdapter<Request> {

    public RequestListAdapter(final FragmentActivity activity, List<Request> requests) {
        super(activity, R.layout.row_request, requests);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RequestRowView listRowView;

        // convertView is reused only when it is already a RequestRowView; anything else, including
        // null, gets a new row.
        if (convertView instanceof RequestRowView) {
            listRowView = (RequestRowView) convertView;
        } else {
            listRowView = new RequestRowView (getContext());
        }

        Request request = getItem(position);
        // Binding sets this position's values on the reused or new row.
        listRowView.bindRequest(request);

        return listRowView.getView();
    }

    private static class RequestRowView extends RelativeLayout implements ListRowView {

        private final static String LOG_TAG = RequestRowView.class.getSimpleName();
        private static final String DATE_FORMAT = "dd MMMM yyy";
        private final Context context;

        private TextView descriptionView;
        private TextView dateView;
        private ImageView unreadIndicator;

        @Override
        public void bind(Object o) {
            bindRequest((Request) o);
        }

        public RequestRowView(Context context) {
            super(context);
            this.context = context;

            LayoutInflater layoutInflater = LayoutInflater.from(this.context);
            View rootView = layoutInflater.inflate(R.layout.row_request, this);

            // A view reference stays null if the layout lacks that view, and bindRequest checks
            // each one before use.
            if (rootView != null) {
                descriptionView = (TextView) rootView.findViewById(R.id.row_request_description);
                dateView = (TextView) rootView.findViewById(R.id.row_request_date);
                unreadIndicator = (ImageView) rootView.findViewById(R.id.row_request_unread_indicator);
            }
        }

        public void bindRequest(Request request) {
            // A null request leaves the row as it was and only logs a warning.
            if (request == null) {
                Logger.w(LOG_TAG, "request is null, nothing to bind.");
                return;
            }

            if (descriptionView != null) {
                descriptionView.setText(request.getDescription());
            }

            // The date is written only when createdAt is set.
            if (dateView != null && request.getCreatedAt() != null) {
                DateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
                dateView.setText(format.format(request.getCreatedAt()));
            }

            if (unreadIndicator != null) {
                //get the internal comment count
                Integer internalCommentCount = SdkStorage.INSTANCE.requests().getCommentCount(request.getId());

                //if our stored count has reached the count of the request there are no unread comments
                if (internalCommentCount != null && internalCommentCount >= request.getCommentCount()) {
                    setUnreadIndicator(false);
                } else {
                    setUnreadIndicator(true);
                }
            }
        }

        @Override
        public View getView() {
            return this;
        }

        /**
         * Hiding uses INVISIBLE rather than GONE, so the indicator keeps its space in the layout.
         */
        public void setUnreadIndicator(boolean visibility) {
            if (unreadIndicator != null) {
                if (visibility) {
                    unreadIndicator.setVisibility(VISIBLE);
                } else {
                    unreadIndicator.setVisibility(INVISIBLE);
                }
            }
        }
    }
}
