/*
 * A ByteTransform step that returns CodecUtils.encodeBytes applied to the output of any inner
 * step.
 */
package unnamed;

public final class EncryptTransform extends ByteTransform {

    public EncryptTransform() {
        super();
    }

    public EncryptTransform(ByteTransform inner) {
        super(inner);
    }

    @Override
    protected final byte[] doTransform(byte[] data) {
        return CodecUtils.encodeBytes(data);
    }
}
