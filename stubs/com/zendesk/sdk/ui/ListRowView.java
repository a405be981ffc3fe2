// Stand-in for the Zendesk SDK's ListRowView (com.zendesk.sdk.ui), not served here.
package com.zendesk.sdk.ui;

import android.view.View;

public interface ListRowView {
    void bind(Object item);

    View getView();
}
