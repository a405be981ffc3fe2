/*
 * Shows a screen naming the new version and opens the update address when the download button is
 * tapped. start() packs both strings into intent extras, and onCreate reads them back by the same
 * keys.
 */
package com.allatec.gojek.driver.forceupdate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.allatec.gojek.driver.R;

/**
 * The forced-update screen that the version check opens: it names the new version and hands the
 * download address to the browser.
 */
public class UpdateActivity extends Activity {
    /**
     * Key names shared by start() and onCreate. Renaming one side breaks the lookup, and the other
     * side then reads null.
     */
    static final String EXTRA_VERSION_NAME = "version_name";
    static final String EXTRA_URL = "update_url";

    /**
     * Builds and starts the intent in one step, so callers never have to know the extra keys.
     */
    public static void start(Context context, String versionName, String url) {
        Intent intent = new Intent(context, UpdateActivity.class);
        intent.putExtra(EXTRA_VERSION_NAME, versionName);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update);
        ((TextView) findViewById(R.id.update_version)).setText(getString(R.string.update_new_version) + " "
                + getIntent().getStringExtra(EXTRA_VERSION_NAME));
        // Each tap reads the URL from the intent again and sends an ACTION_VIEW intent, so the
        // system picks an app that handles the link. This screen stays open behind it.
        findViewById(R.id.update_download).setOnClickListener(v -> startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse(getIntent().getStringExtra(EXTRA_URL)))));
    }
}
