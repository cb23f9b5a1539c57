/*
 * Deep-copies a Serializable object graph by writing it with Java serialization to an in-memory
 * byte array and reading it straight back. deepCopy calls serializeToBytes and then fromBytes.
 * Each step reports its exception to ErrorReporter and returns null, and a null from the first
 * step makes the second return null, so any failure shows up as a null copy.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class SerializeUtil {
    private static final String TAG = "SerializeUtil";

    private SerializeUtil() {
    }

    public static <T> T deepCopy(Serializable src) {
        if (src == null) {
            return null;
        }
        byte[] serializedBytes = serializeToBytes(src);
        // The cast to T is unchecked, so a T that does not match the copy's class fails with
        // ClassCastException at the caller's assignment.
        return (T) fromBytes(serializedBytes);
    }


    private static byte[] serializeToBytes(Serializable serializable) {
        if (serializable == null) {
            return null;
        }
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            // Every object reachable from the argument must be Serializable; otherwise writeObject
            // throws and null is returned.
            objectOutputStream.writeObject(serializable);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "serializable2Bytes");
        } finally {
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (IOException e) {

            }
        }
        return null;
    }


    private static Object fromBytes(byte[] source) {
        if (source == null) {
            return null;
        }
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(source));
            // The copy is made of new objects, and transient fields come back with their default
            // values.
            return objectInputStream.readObject();
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "bytes2Object");
        } finally {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (IOException e) {

            }
        }
        return null;
    }

}
