/*
 * Chains byte-array transformations. Each step may wrap an inner step, and transform runs the
 * inner chain first, then this step's doTransform on its output. For example, new
 * DecryptTransform(new EncryptTransform()) encodes the input and then decrypts the encoded bytes.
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

public abstract class ByteTransform {

    ByteTransform inner;

    ByteTransform() {
    }

    ByteTransform(ByteTransform inner) {
        this.inner = inner;
    }

    public final byte[] transform(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException {
        // With no inner step, the input goes straight to doTransform. Because transform is final,
        // subclasses change only their own step.
        if (inner != null) {
            data = inner.transform(data);
        }

        return doTransform(data);
    }

    protected abstract byte[] doTransform(byte[] data) throws CertificateException, NoSuchAlgorithmException, IOException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, InvalidKeyException, InvalidKeySpecException;
}
