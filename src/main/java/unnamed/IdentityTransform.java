package unnamed;

/**
 * Returns the same array, not a copy. It takes no inner transform.
 */
public final class IdentityTransform extends ByteTransform {

    @Override
    protected final byte[] doTransform(byte[] data) {
        return data;
    }
}
