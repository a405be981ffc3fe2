package app.driver;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Contains helper functions used when parsing data from the backend .. The functions are used to load different kinds of data depending on the format
 *
 */
public final class ParseUtils extends BaseUtils {
	/**
	 * Returns an object to be parsed given the data sent from the backend.
	 *
	 * @param str
	 * 		The object sent from the backend
	 * @return A <code>JSONArray</code>, <code>JSONObject</code>, <code>Integer</code> or <code>Double</code>, or the string itself if none of them fits
	 */
	static Object parseValue(String str) {
		// Order matters: array, then object, then Integer, then Double, so "5" gives an Integer
		// and "5.0" a Double; anything else comes back unchanged.
		try {
			return new JSONArray(str);
		} catch (JSONException je) {
			try {
				return new JSONObject(str);
			} catch (JSONException jse) {
				try {
					return Integer.parseInt(str);
				} catch (Exception e) {
					try {
						return Double.parseDouble(str);
					} catch (Exception ne) {
						return str;
					}
				}
			}
		}
	}

	/**
	 * URL-encodes a string, with spaces encoded as %20
	 *
	 * @param original
	 * 		The string to be encoded
	 * @return The URL encoded string
	 */
	public static String urlEncode(String original) {
		try {
			// URLEncoder writes spaces as "+"; a literal plus was already encoded as %2B, so the
			// replacement touches only spaces.
			return URLEncoder.encode(original, "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException unsupportedEncodingException) {
			return null;
		}
	}
}
