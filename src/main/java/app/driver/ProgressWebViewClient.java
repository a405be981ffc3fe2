package app.driver;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Arrays;

/**
 * Shows loading screen when web view is loading
 */
public final class ProgressWebViewClient extends WebViewClient {
    private ProgressDialog progressDialog;

    public ProgressWebViewClient(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }

    /**
     * Opens link in browser instead of in web view
     * @param view The WebView that is initiating the callback.
     * @param url The URL to be loaded.
     * @return true if the host application wants to leave the current WebView
     * and handle loading the URL itself, otherwise return false.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url != null && (url.startsWith("http://") || url.startsWith(decodeString(new char[]{}).intern()))) {
            view.getContext().startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } else {
            return false;
        }
    }

    /**
     * Dismisses progress dialog when loading page is finished
     * @param view The WebView that is initiating the callback.
     * @param url The url of the page.
     */
    @Override
    public final void onPageFinished(WebView view, String url) {
        progressDialog.dismiss();
        super.onPageFinished(view, url);
    }

    /**
     * Shows progress dialog when page is loading
     * @param view The WebView that is initiating the callback.
     * @param url The url to be loaded.
     * @param favicon The favicon for this page if it already exists in the
     * database.
     */
    @Override
    public final void onPageStarted(WebView view, String url, Bitmap favicon) {
        progressDialog.show();
        super.onPageStarted(view, url, favicon);
    }
    private static long key = -8292000107952206474L;

    private static int offset = 1;

    private static String decodeString(char[] encryptedChars) {

        long uniquePositions = key;

        // key chars fill the first 4 slots, cipher chars the remaining 8
        char[] mixed = new char[12];
        int kIdx = 0, cipherIdx = 4;

        for (int i = 0; i < 12; i++) {
            if (((uniquePositions >>> i) & 1) == 1 && kIdx < 4 || cipherIdx >= 12) {
                mixed[kIdx] = encryptedChars[i];
                kIdx++;
            } else {
                mixed[cipherIdx] = encryptedChars[i];
                cipherIdx++;
            }
        }
        char[] XORKey = Arrays.copyOfRange(mixed, 0, 4);
        char[] cipherValues = Arrays.copyOfRange(mixed, 4, 12);

        for (int i = 0; i < cipherValues.length; i++) {
            cipherValues[i] = (char) ((long) ((cipherValues[i]) ^ XORKey[i % 4]) ^ i * uniquePositions);
        }

        return new String(cipherValues);
    }
}
