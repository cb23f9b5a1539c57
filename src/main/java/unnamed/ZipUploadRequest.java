/*
 * A request carrying a zip archive. Its headers give the type and byte length, and getBytes
 * returns the stored array. getBody formats a string from fixed fields, sourceId, and an encoding
 * of the archive's first 50 bytes followed by a decoded policy code.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ZipUploadRequest extends BaseRequest {

    private byte[] zipData;

    private String sourceId = "1";

    public ZipUploadRequest(byte[] zipData, String sourceId) {
        // The clone keeps later changes to the caller's array out of the upload; a null array
        // throws NullPointerException here.
        this.zipData = zipData.clone();
        this.sourceId = sourceId;
    }

    @Override
    public final Map<String, String> getHeaders() {
        final Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/zip");
        headers.put("Content-Length", String.valueOf(this.zipData.length));

        return headers;
    }

    @Override
    public final Map<String, String> getParams() {
        return null;
    }

    @Override
    public final String getBody() {
        byte[] retain = new byte[50];
        byte[] policyCode = CodecUtils.decodeToBytes(RequestConstants.POLICY_CODE);
        // the first 50 bytes of the zip data followed by the policy code
        byte[] powerData = new byte[policyCode.length + retain.length];
        // zipData must hold at least 50 bytes, or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(this.zipData, 0, powerData, 0, retain.length);
        System.arraycopy(policyCode, 0, powerData, retain.length, policyCode.length);
        return String.format(CodecUtils.decodeToString(RequestConstants.REQUEST_FORMAT), "1", sourceId, "1", "open", EncodingUtils.encode(powerData));
    }

    @Override
    public final byte[] getBytes() {
        return this.zipData;
    }
}
