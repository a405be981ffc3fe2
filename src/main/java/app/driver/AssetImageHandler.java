/*
 * Serves image requests for files bundled in the app's assets. canHandle accepts file URIs whose
 * first path segment is android_asset, and load opens that asset through the AssetManager and
 * reports it as loaded from disk.
 */
package app.driver;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.Uri;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;

import java.io.IOException;
import java.io.InputStream;

public final class AssetImageHandler extends BitmapRequestHandler {
	private final AssetManager assets;

	public AssetImageHandler(Context context) {
		assets = context.getAssets();
	}

	@Override public final boolean canHandle(Request data) {
		Uri uri = data.uri;
		return "file".equals(uri.getScheme())
				&& !uri.getPathSegments().isEmpty() && "android_asset".equals(uri.getPathSegments().get(0));
	}

	@Override public final Result2 load(Request data) throws IOException {
		String filePath = data.uri.toString();
		// strip the leading "file:///android_asset/"
		filePath = filePath.substring(22);
		InputStream inputStream = assets.open(filePath);
		return new Result2(inputStream, Picasso.LoadedFrom.DISK);
	}
}
