/*
 * Binds a list of CommentWithUser items to list rows, choosing an agent or an end-user layout for
 * each row from the author's isAgent flag. Each row looks up its view ids through a CommentRowIds
 * implementation and fills in the name, body, date and a rounded avatar. It then posts a Handler
 * task that inflates one inline view per image attachment. Image heights measured as the images
 * load are kept in the static InlineAttachments map, keyed by response id. A later bind of the
 * same response reads that map to size the attachment container before any image arrives. Taps on
 * an image are forwarded to the listener given at construction.
 */
package app.driver;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendesk.logger.Logger;
import com.zendesk.sdk.R;
import com.zendesk.sdk.model.request.Attachment;
import com.zendesk.sdk.model.request.User;
import com.zendesk.sdk.network.impl.ZendeskPicassoProvider;
import com.zendesk.sdk.requests.ViewRequestFragment$1;
import com.zendesk.sdk.ui.ListRowView;
import com.zendesk.sdk.ui.ZendeskPicassoTransformationFactory;
import com.zendesk.util.CollectionUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Class that describes the adapter which binds a list of {@link CommentWithUser} commentWithUserCollection to
 * {@link CommentRowView} items
 */
public final class CommentListAdapter extends ArrayAdapter<CommentWithUser> {
    private final FragmentActivity activity;
    /**
     * Handed to every row so that attachment taps reach it.
     */
    private ViewRequestFragment$1 listener;

    public CommentListAdapter(FragmentActivity activity, int resourceId, ArrayList<CommentWithUser> commentWithUserCollection, ViewRequestFragment$1 listener) {
        super(activity, resourceId, commentWithUserCollection);
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * We have two different view types, one for end user and one for agent
     * @return 2
     */
    @Override
    public int getViewTypeCount() {
        return VIEW_COUNT;
    }

    /**
     * Dependent on whether or not the comment was created by an agent we return a different type
     * @param position position in the adapter
     * @return the view type for the {@link android.widget.ListView}
     */
    @Override
    public int getItemViewType(int position) {
        CommentWithUser commentWithUser = getItem(position);
        // getAuthor substitutes an empty User, so this call does not fail when a comment has no
        // author.
        User userInformation = getAuthor(commentWithUser);

        if(userInformation.isAgent()) {
            return AGENT_TYPE;
        }

        return END_USER_TYPE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ListRowView listRowView;

        CommentWithUser commentWithUser = getItem(position);
        User userInformation = getAuthor(commentWithUser);

        // A new row is built for each position and the layout follows the same isAgent test as
        // getItemViewType, so the two stay consistent.
        if(userInformation.isAgent()) {
            listRowView = new CommentRowView(activity, new AgentLayoutIds(), listener);
        } else {
            listRowView = new CommentRowView(activity, new EndUserLayoutIds(), listener);
        }

        listRowView.bind(commentWithUser);

        return listRowView.getView();
    }

    /**
     * Returns the author of the comment, or an empty user if the comment has none.
     */
    static User getAuthor(CommentWithUser commentWithUser) {
        // Each call with a missing author logs a warning and returns a fresh User instance.
        if (commentWithUser.author == null) {
            Logger.w("CommentWithUser", "Author is null, returning default author");
            return new User();
        }
        return commentWithUser.author;
    }

    /**
     * Interface for notifying the listener when an attachment
     * has been clicked.
     */
    public interface AttachmentClickListener {
        void onAttachmentClick(Attachment attachment);
    }

    static final class InlineAttachments {
        /**
         * Static and shared by every adapter and row. The outer key is the response id; the inner
         * map goes from attachment id to pixel height, margins included. A response's entry is
         * written only once all of its images have loaded.
         */
        public static HashMap<Long, Map<Long, Integer>> attachmentHeightMap = new HashMap<Long, Map<Long, Integer>>();

        /**
         * Not instantiable; only the static map is used.
         */
        private InlineAttachments() {
        }
    }

    /**
     * These values must stay within 0 to VIEW_COUNT - 1, as ListView requires of getItemViewType.
     */
    private static final int AGENT_TYPE         = 0;

    private static final int END_USER_TYPE      = 1;

    private static final int VIEW_COUNT         = 2;

    /**
     * SimpleDateFormat prints the full year for "yyy", the same as for "yyyy".
     */
    private static final String DATE_FORMAT = "dd MMMM yyy";

    /**
     * Interface to specify needed layout resources for the comment view.
     *
     * Implementations of this interface ({@link AgentLayoutIds} and {@link EndUserLayoutIds}) exist because
     * rows that belong to agent and end user have different IDs, both are
     * implemented.
     */
    interface CommentRowIds{
        int getLayoutResId();

        int getAvatarViewId();

        int getNameViewId();

        int getResponseViewId();

        int getDateViewId();

        int getAttachmentContainerId();
    }

    /**
     * Resource ids for the agent-side row layout.
     */
    static final class AgentLayoutIds implements CommentRowIds{

        @Override
        public int getLayoutResId() {
            return R.layout.row_agent_comment;
        }

        @Override
        public int getAvatarViewId() {
            return R.id.view_request_agent_avatar_imageview;
        }

        @Override
        public int getNameViewId() {
            return R.id.view_request_agent_name_textview;
        }

        @Override
        public int getResponseViewId() {
            return R.id.view_request_agent_response_textview;
        }

        @Override
        public int getDateViewId() {
            return R.id.view_request_agent_comment_date;
        }

        @Override
        public int getAttachmentContainerId() {
            return R.id.view_request_agent_response_attachment_container;
        }

    }

    /**
     * Resource ids for the end-user row layout, mirroring AgentLayoutIds.
     */
    static final class EndUserLayoutIds implements CommentRowIds{

        @Override
        public int getLayoutResId() {
            return R.layout.row_end_user_comment;
        }

        @Override
        public int getAvatarViewId() {
            return R.id.view_request_end_user_avatar_imageview;
        }

        @Override
        public int getNameViewId() {
            return R.id.view_request_end_user_name_textview;
        }

        @Override
        public int getResponseViewId() {
            return R.id.view_request_end_user_response_textview;
        }

        @Override
        public int getDateViewId() {
            return R.id.view_request_end_user_comment_date;
        }

        @Override
        public int getAttachmentContainerId() {
            return R.id.view_request_end_user_response_attachment_container;
        }
    }

    /**
     * Class that defined a row item view.
     */
    @SuppressLint("ViewConstructor")
    final static class CommentRowView extends RelativeLayout implements ListRowView{
        private ImageView avatarView;

        private TextView nameView;

        private TextView bodyView;

        private TextView dateView;

        final FragmentActivity activity;

        private final CommentRowIds layoutIds;

        ViewRequestFragment$1 listener;

        /**
         * Filled with inline image views on each bind; its height may be preset from
         * InlineAttachments before those images load.
         */
        ViewGroup attachmentContainer;

        @Override
        public void bind(Object item) {
            // The caller must pass a CommentWithUser whose response is non-null, since the cast
            // and the response reads below assume it.
            final CommentWithUser commentWithUser = (CommentWithUser) item;

            nameView.setText(getAuthor(commentWithUser).getName());
            bodyView.setText(commentWithUser.response.getBody());
            // Locale.US keeps the month names in English whatever the device locale.
            DateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            dateView.setText(format.format(commentWithUser.response.getCreatedAt()));

            // If an earlier bind recorded heights for this response, the container is sized to
            // their sum up front; for example, recorded heights of 310 and 326 px give a 636 px
            // container.
            Map<Long, Integer> imageHeight = InlineAttachments.attachmentHeightMap.get(commentWithUser.response.getId());
            if (imageHeight != null) {
                int height = 0;
                for (Long id : imageHeight.keySet()) {
                    height = height + imageHeight.get(id);
                }
                // LinearLayout params assume that the container's parent is a LinearLayout.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
                attachmentContainer.setLayoutParams(layoutParams);
            }

            // Divides the pixel dimension by the display density to get dp, then passes twice that
            // value to the rounding transformation; for example, 40 px at density 2.0 gives 20,
            // passed as 40.
            int avatarSize = (int) (getResources().getDimension(R.dimen.view_request_comment_avatar_size) / getResources().getDisplayMetrics().density);
            // Authors without a photo get the bundled default avatar, rounded the same way.
            if (getAuthor(commentWithUser).getPhoto() != null) {
                ZendeskPicassoProvider.getInstance(activity).load(getAuthor(commentWithUser).getPhoto().getContentUrl())
                        .error(R.drawable.zd_user_default_avatar)
                        .placeholder(R.drawable.zd_user_default_avatar)
                        .transform(ZendeskPicassoTransformationFactory.INSTANCE.getRoundedTransformation(avatarSize * 2, 0))
                        .into(avatarView);
            } else {
                ZendeskPicassoProvider.getInstance(activity).load(R.drawable.zd_user_default_avatar)
                        .transform(ZendeskPicassoTransformationFactory.INSTANCE.getRoundedTransformation(avatarSize * 2, 0))
                        .into(avatarView);

            }

            // Posted to run later on this thread's looper, after layout has had a chance to
            // measure attachmentContainer; if its width is still 0, the screen width is used
            // instead.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    int marginHorizontal = activity.getResources().getDimensionPixelSize(R.dimen.attachments_horizontal_margin);
                    final int marginVertical = activity.getResources().getDimensionPixelSize(R.dimen.attachments_vertical_margin);
                    int width = attachmentContainer.getMeasuredWidth();
                    if (width == 0) {
                        width = activity.getResources().getDisplayMetrics().widthPixels;
                    }
                    // The usable image width is the container width less both horizontal margins;
                    // for example, 1080 px with 16 px margins gives 1048.
                    width = width - (2 * marginHorizontal);
                    List<Attachment> unfilteredAttachments = commentWithUser.response.getAttachments();
                    List<Attachment> filteredAttachments = new ArrayList<Attachment>();

                    if (CollectionUtils.isNotEmpty(unfilteredAttachments)) {
                        for (Attachment attachment : unfilteredAttachments) {
                            // Only attachments whose MIME type starts with "image/" are shown
                            // inline; all others are dropped here.
                            if (attachment.getContentType().startsWith("image/")) {
                                filteredAttachments.add(attachment);
                            }
                        }
                    }
                    // Local to this bind and filled from Picasso callbacks as each image finishes
                    // loading.
                    final Map<Long, Integer> attachmentIdHeightArray = new HashMap<Long, Integer>();
                    int counter = 0;
                    for (final Attachment attachment : filteredAttachments) {
                        int bottomMargin = 0;
                        // Only the last image gets a bottom margin. Counter is incremented after
                        // the comparison, so with three images the third one (counter 2 == 3 - 1)
                        // matches.
                        if (counter++ == filteredAttachments.size() - 1) {
                            bottomMargin = marginVertical;
                        }
                        final FrameLayout inlineContainer = (FrameLayout) LayoutInflater.from(activity).inflate(R.layout.view_attachment_inline_item, attachmentContainer, false);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) inlineContainer.getLayoutParams();
                        layoutParams.setMargins(marginHorizontal, marginVertical, marginHorizontal, bottomMargin);
                        inlineContainer.setLayoutParams(layoutParams);
                        final ImageView imageView = (ImageView) inlineContainer.findViewById(R.id.attachment_inline_image);
                        final ProgressBar progressBar = (ProgressBar) inlineContainer.findViewById(R.id.attachment_inline_progressbar);
                        progressBar.setVisibility(View.VISIBLE);
                        // Copied into a final local so the anonymous callback can capture it.
                        final int bottomMarginCopy = bottomMargin;
                        ImageLoadCallback callback = new ImageLoadCallback() {
                            @Override
                            public void onSuccess() {
                                // The stored height is top margin + bottom margin (0 except for
                                // the last image) + the drawable's intrinsic height; for example,
                                // 8 + 0 + 300 = 308.
                                attachmentIdHeightArray.put(attachment.getId(), marginVertical + bottomMarginCopy + imageView.getDrawable().getIntrinsicHeight());
                                // The heights replace earlier ones for this response only once every
                                // image has loaded, so the next bind never sizes the row from part of them.
                                if (attachmentIdHeightArray.size() == filteredAttachments.size()) {
                                    InlineAttachments.attachmentHeightMap.put(commentWithUser.response.getId(), attachmentIdHeightArray);
                                }
                                progressBar.setVisibility(View.GONE);
                            }

                            @Override
                            public void onError() {
                                // A failed image never adds its height, so the count never reaches
                                // the total and nothing is published for this response in this
                                // bind.
                                progressBar.setVisibility(View.GONE);
                            }
                        };
                        // The image is resized to the computed width and fitted into the
                        // ImageView; the callback runs when the load ends.
                        ZendeskPicassoProvider.getInstance(activity).load(attachment.getContentUrl())
                                .transform(ZendeskPicassoTransformationFactory.INSTANCE.getResizeTransformationWidth(width)).fit().into(imageView, callback);
                        imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Forwards the tapped attachment to the listener supplied to the
                                // adapter.
                                listener.onAttachmentClick(attachment);
                            }
                        });
                        // A new inline view is appended to the container on every run of bind.
                        attachmentContainer.addView(inlineContainer);
                    }
                }
            });

        }

        @Override
        public View getView() {
            return this;
        }

        public CommentRowView(FragmentActivity activity, CommentRowIds layoutIds, ViewRequestFragment$1 listener) {
            super(activity);
            this.activity = activity;
            this.layoutIds = layoutIds;
            this.listener = listener;

            LayoutInflater layoutInflater = LayoutInflater.from(activity);
            // Inflating with this view as root attaches the layout to it, so the returned root is
            // this row and the ids below are looked up inside it.
            View rootView = layoutInflater.inflate(layoutIds.getLayoutResId(), this);

            avatarView = (ImageView) rootView.findViewById(layoutIds.getAvatarViewId());
            nameView = (TextView) rootView.findViewById(layoutIds.getNameViewId());
            bodyView = (TextView) rootView.findViewById(layoutIds.getResponseViewId());
            dateView = (TextView) rootView.findViewById(layoutIds.getDateViewId());
            attachmentContainer = (ViewGroup) rootView.findViewById(layoutIds.getAttachmentContainerId());

        }

    }
}
