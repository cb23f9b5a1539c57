/*
 * A class that cannot be instantiated and holds one static encoder from bytes to a String; as
 * written, every call throws UnsupportedOperationException for any input, null included.
 */
package unnamed;

/**
 * NOT WORKING: compile-only stand-in for the encoder ZipUploadRequest applies to its body, part of
 * the hidden-string codec, which is not in the tree. encode throws UnsupportedOperationException.
 */
public final class EncodingUtils {

    private EncodingUtils() {
    }

    public static String encode(byte[] data) {
        throw new UnsupportedOperationException("hidden-string codec not available");
    }
}
