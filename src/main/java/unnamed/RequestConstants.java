/*
 * Holds two string constants, POLICY_CODE and REQUEST_FORMAT, both null; the private constructor
 * stops instantiation, so they are read only statically.
 */
package unnamed;

/**
 * NOT WORKING: compile-only stand-in. The real class holds ZipUploadRequest's constants in the
 * hidden-string codec's encoded form; those values are not in the tree, and no plain text is put
 * in their place, so both are null (CodecUtils throws before reading them).
 */
public final class RequestConstants {

    public static final String POLICY_CODE = null;
    public static final String REQUEST_FORMAT = null;

    private RequestConstants() {
    }
}
