package request;

import android.net.Uri;

import exception.InvalidUrlException;

/**
 * Builds a reward API URL from host, port, path segments and query parameters. Any missing or
 * malformed part makes build throw.
 */
public class UrlBuilder {

    private final Uri.Builder builder = new Uri.Builder().scheme("http");
    private String host;
    private String port;
    private boolean valid = true;

    public UrlBuilder host(String host) {
        this.host = host;
        return this;
    }

    public UrlBuilder port(String port) {
        this.port = port;
        return this;
    }

    /**
     * Appends each segment of path; a null path makes the URL invalid.
     */
    public UrlBuilder path(String path) {
        if (path == null) {
            valid = false;
            return this;
        }
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                builder.appendPath(segment);
            }
        }
        return this;
    }

    public UrlBuilder query(String key, String value) {
        if (value == null) {
            valid = false;
            return this;
        }
        builder.appendQueryParameter(key, value);
        return this;
    }

    public String build() throws InvalidUrlException {
        if (!valid || host == null || host.isEmpty()) {
            throw new InvalidUrlException("Missing URL part");
        }
        if (port == null || port.isEmpty()) {
            builder.encodedAuthority(host);
        } else if (port.matches("\\d{1,5}")) {
            builder.encodedAuthority(host + ":" + port);
        } else {
            throw new InvalidUrlException("Invalid port " + port);
        }
        return builder.build().toString();
    }
}
