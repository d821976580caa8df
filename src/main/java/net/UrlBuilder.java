package net;

import android.net.Uri;

import errors.UrlBuildException;

/**
 * Adds query parameters to a base URL, such as a banner's.
 */
public class UrlBuilder {

    private Uri.Builder builder;

    public UrlBuilder baseUrl(String url) {
        builder = url == null || url.isEmpty() ? null : Uri.parse(url).buildUpon();
        return this;
    }

    public UrlBuilder addParameter(String key, String value) {
        if (builder != null) {
            builder.appendQueryParameter(key, value);
        }
        return this;
    }

    /**
     * Throws when there is no base URL or it has no scheme and host.
     */
    public String build() throws UrlBuildException {
        Uri uri = builder != null ? builder.build() : null;
        if (uri == null || uri.getScheme() == null || uri.getHost() == null) {
            throw new UrlBuildException("No valid base URL");
        }
        return uri.toString();
    }
}
