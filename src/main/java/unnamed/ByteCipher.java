/*
 * Offers a single static decrypt method; every call throws UnsupportedOperationException, so
 * callers never get bytes back.
 */
package unnamed;

/**
 * NOT WORKING: compile-only stand-in for the cipher behind DecryptTransform, part of the project's
 * hidden-string codec, which is not in the tree. No working decoder is written in its place:
 * decrypt throws UnsupportedOperationException.
 */
public final class ByteCipher {

    private ByteCipher() {
    }

    public static byte[] decrypt(byte[] data) {
        throw new UnsupportedOperationException("hidden-string codec not available");
    }
}
