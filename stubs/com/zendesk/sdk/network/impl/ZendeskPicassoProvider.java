// Stand-in for the Zendesk SDK's ZendeskPicassoProvider (com.zendesk.sdk.network.impl), not served here: the
// served Picasso's shared instance.
package com.zendesk.sdk.network.impl;

import android.content.Context;

import com.squareup.picasso.Picasso;

public final class ZendeskPicassoProvider {
    private ZendeskPicassoProvider() {
    }

    public static Picasso getInstance(Context context) {
        return Picasso.with(context);
    }
}
