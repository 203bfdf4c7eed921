/*
 * Removes the CMCD query parameter from a Uri, and rebuilds the query only when that parameter is
 * present.
 */
package app.sync;

import android.net.Uri;

public abstract class CmcdUriSanitizer {

	public CmcdUriSanitizer() {
	}

	// Returns the uri without its CMCD query parameter, keeping all other parameters.
	public static Uri stripCmcdParameters(Uri uri) {
		Uri result = uri;

		// Opaque URIs are returned unchanged, since Uri query lookups throw on them.
		if (uri.isHierarchical()) {
			// The match is case sensitive, and a CMCD parameter with an empty value still counts
			// as present.
			if (uri.getQueryParameter("CMCD") != null) {
				Uri.Builder builder = uri.buildUpon();
				builder.clearQuery();

				// Names come in order of first appearance and each keeps all its values, so
				// ?b=2&CMCD=x&a=1&b=3 becomes ?b=2&b=3&a=1.
				for (String param : uri.getQueryParameterNames()) {
					if (!param.equals("CMCD")) {
						for (String value : uri.getQueryParameters(param)) {
							builder.appendQueryParameter(param, value);
						}
					}
				}

				result = builder.build();
			}
		}

		return result;
	}
}
