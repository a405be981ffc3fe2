// Stand-in for the Zendesk SDK's CommentWithUser model (named in app.driver by its caller,
// CommentListAdapter): one comment of a support request with its author.
package app.driver;

import com.zendesk.sdk.model.request.CommentResponse;
import com.zendesk.sdk.model.request.User;

public class CommentWithUser {
    public final CommentResponse response;
    public final User author;

    public CommentWithUser(CommentResponse response, User author) {
        this.response = response;
        this.author = author;
    }
}
