/*
 * Holds a name and value pair. RequestUrl holds the parts of one request URL: path segments, query
 * parameters, a callback, a worker target and two status flags. buildUrl assembles the URL string
 * on its first call and returns that same string afterwards.
 */
package app.driver;

import java.util.Enumeration;
import java.util.Hashtable;

public final class NamedValue<T> {
	public T value;
	private String name;

	public NamedValue() {
	}

	public NamedValue(String pName, T pValue) {
		name = pName;
		value = pValue;
	}

	public static final class RequestUrl {
		private QueueWorker target;
		private String[] segments;
		private Hashtable params;
		private String cachedUrl;
		private volatile RequestCallback loader;
		private boolean flagged;
		private boolean ready;

		public RequestUrl() {
		}

		public final boolean isFlagged() {
			return flagged;
		}

		public final boolean isReady() {
			return ready;
		}

		public final void setReady(boolean pIsReady) {
			ready = pIsReady;
		}

		public RequestUrl(String[] pSegments, Hashtable pParams, RequestCallback pCallback) {
			segments = pSegments;
			params = pParams;
			loader = pCallback;
		}

		public final void setTarget(QueueWorker pWorker) {
			target = pWorker;
		}

		public final QueueWorker getTarget() {
			return target;
		}

		public final RequestCallback getLoader() {
			return loader;
		}

		public final void markFlagged() {
			// Nothing in this class clears this flag once set, while ready can be set either way.
			flagged = true;
		}

		public final String buildUrl() {
			if (cachedUrl != null) {
				return cachedUrl;
			}

			// The segments go to ParseUtils.parseValue with a slash separator to form the base of
			// the URL.
			String url = ParseUtils.parseValue(segments, "/");
			if (params != null && params.size() > 0) {
				final StringBuffer paramBuffer = new StringBuffer();
				paramBuffer.append(url).append("?");
				Enumeration<String> keys = params.keys();
				boolean isFirst = true;
				// Pairs come in Hashtable enumeration order, not insertion order. Example: base U
				// with {x=1} gives U?x=1, and each further key adds &key=value. Each value is cast
				// to String, so a value of another type throws ClassCastException.
				while (keys.hasMoreElements()) {
					if (isFirst) {
						isFirst = false;
					} else {
						paramBuffer.append("&");
					}
					String key = keys.nextElement();
					paramBuffer.append(ParseUtils.urlEncode(key)).append("=").append(ParseUtils.urlEncode((String) params.get(key)));
				}
				url = paramBuffer.toString();
			}

			// Later calls return this string even if the passed Hashtable has changed since.
			cachedUrl = url;
			return cachedUrl;
		}

		public static final class Codes {
			public static final Integer FIRST_CODE = 1;
			public static final Integer SECOND_CODE = 3;
		}

	}
}
