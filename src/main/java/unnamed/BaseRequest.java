/*
 * Abstract shape of a request: subclasses supply its headers, form parameters, text body and raw
 * bytes, each read separately.
 */
package unnamed;

import java.util.Map;

/**
 * A request's parts: headers, form parameters, a text body and raw bytes (ZipUploadRequest).
 */
public abstract class BaseRequest {

    public abstract Map<String, String> getHeaders();

    public abstract Map<String, String> getParams();

    public abstract String getBody();

    public abstract byte[] getBytes();
}
