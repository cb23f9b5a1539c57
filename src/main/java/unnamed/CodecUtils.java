/*
 * Static byte and string conversions behind a private constructor. encodeBytes, decodeToBytes and
 * decodeToString each throw UnsupportedOperationException on every call, so any caller that
 * reaches them fails at that point and receives no data.
 */
package unnamed;

/**
 * NOT WORKING: compile-only stand-in for the project's hidden-string codec. The real class decodes
 * the code's own hidden constants (RequestConstants) and encodes bytes for EncryptTransform; it is
 * not in the tree, and by the project's rules no working decoder is written in its place. Every
 * method throws UnsupportedOperationException.
 */
public final class CodecUtils {

    private CodecUtils() {
    }

    public static byte[] encodeBytes(byte[] data) {
        throw new UnsupportedOperationException("hidden-string codec not available");
    }

    public static byte[] decodeToBytes(String encoded) {
        throw new UnsupportedOperationException("hidden-string codec not available");
    }

    public static String decodeToString(String encoded) {
        throw new UnsupportedOperationException("hidden-string codec not available");
    }
}
