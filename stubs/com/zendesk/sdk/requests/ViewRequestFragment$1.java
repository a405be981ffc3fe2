// Stand-in for the Zendesk SDK's ViewRequestFragment$1 (com.zendesk.sdk.requests), not served here: the
// request screen's listener for a tap on an inline attachment, which opens the attachment.
package com.zendesk.sdk.requests;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zendesk.sdk.model.request.Attachment;

public class ViewRequestFragment$1 {
    private final Context context;

    public ViewRequestFragment$1(Context context) {
        this.context = context;
    }

    public void onAttachmentClick(Attachment attachment) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(attachment.getContentUrl()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
