package com.allatec.gojek.driver.common.activity.main;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class StoreUpdateClickListener implements DialogInterface.OnClickListener {
	/**
	 * Read only by decodeFallback; the final 0 is never read, because the walk starts one element
	 * before it.
	 */
	private static byte[] encoded = {-113, -121, -118, 89, -47, -128, -94, -128, -102, -125, 91, -58, -117, -114, -114, 125,
			76, -60, -109, -127, 107, -84, -114, 95, -63, -118, -122, 125, -96, -126, -124, 88, -47, -122, -123, -126,
			87, -65, -106, -122, -114, -124, 73, -57, -109, -127, 88, -68, -116, -120, -115, -123, 125, 76, -40, 109,
			-104, -111, 68, -123, -104, -54, -122, -111, -123, -127, 0};
	private static int charBase = -1857776363;
	private static int indexBase = 689072558;
	private static int lengthBase = 55;
	private com.allatec.gojek.driver.common.activity.main.MainActivity activity;

	// Decodes the fallback address from the encoded bytes, walking them backwards.
	private static String decodeFallback() {
		StringBuilder builder = new StringBuilder();
		// length is 67 and the two index constants cancel, so index starts at 65 and the loop's 66
		// steps read elements 65 down to 0.
		int length = lengthBase + 12;
		if (length > 0) {
			int index = -689072558 + length - 2 + indexBase;
			char c = (char) (charBase + 1857776467);
			builder.append(c);
			for (int i = 1; i < length; i++) {
				// Each character is the previous character plus the adjusted byte, so one changed
				// byte shifts every character after it.
				c = (char) (((byte) (encoded[index--] + 116) ^ 0xfffffff9) + c);
				builder.append(c);
			}
		}
		return builder.toString();
	}

	StoreUpdateClickListener(com.allatec.gojek.driver.common.activity.main.MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.gojek.driver.bike")));
		} catch (ActivityNotFoundException e) {
			this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(decodeFallback().intern())));
		}
	}
}
