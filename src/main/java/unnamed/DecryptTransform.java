/*
 * One ByteTransform step that returns ByteCipher.decrypt of its input, after any inner step has
 * run.
 */
package unnamed;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class DecryptTransform extends ByteTransform {

    public DecryptTransform() {
        super();
    }

    /**
     * The inner step runs first, so its output is what gets decrypted here.
     */
    public DecryptTransform(ByteTransform inner) {
        super(inner);
    }

    @Override
    protected final byte[] doTransform(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        // Any checked exception from ByteCipher.decrypt propagates through transform without being
        // caught or wrapped.
        return ByteCipher.decrypt(data);
    }
}
