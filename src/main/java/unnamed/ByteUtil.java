/*
 * Static helpers convert byte arrays to and from other forms: hex and binary strings, big-endian
 * short and int encodings, sub-ranges, and Java-serialized objects. The methods keep no state and
 * do not call one another. The two serialization methods report any exception to ErrorReporter
 * with TAG and return null. The array and string helpers let index, parse and null errors reach
 * the caller.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class ByteUtil {
    private static final String TAG = "ByteUtil";

    private ByteUtil() {
    }

    /**
     * Inverts every bit in place, so the caller's array changes; a second call restores it.
     */
    public static void complement(byte[] source) {
        if (source == null) {
            return;
        }
        for (int i = 0; i < source.length; i++) {
            source[i] = (byte) ~source[i];
        }
    }

    public static byte[] hexToBytes(String hexString) {
        if (hexString == null) {
            return null;
        }
        if (hexString.length() == 0) {
            return new byte[0];
        }
        // Each byte takes two hex digits, so an odd-length string leaves its last character
        // unread. "FF" parses to 255, which the cast turns into -1, and a non-hex character throws
        // NumberFormatException.
        byte[] ret = new byte[hexString.length() / 2];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = (byte) Integer.parseInt(hexString.substring(i * 2, 2 * i + 2), 16);
        }
        return ret;
    }


    public static byte[] subArray(byte[] source, int start, int len) {
        // A range past the end throws IndexOutOfBoundsException, and a negative len throws
        // NegativeArraySizeException.
        byte[] ret = new byte[len];
        System.arraycopy(source, start, ret, 0, len);
        return ret;
    }


    public static String bytesToBinary(byte... bytes) {
        StringBuffer ret = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // OR-ing in 256 forces a ninth bit, so leading zeros survive: 5 gives "100000101",
            // whose last eight characters are "00000101". A negative byte is sign-extended to 32
            // bits, and its last eight still match, so -1 gives "11111111".
            String strHelper = Integer.toBinaryString(bytes[i] | 256);
            String temp = strHelper.substring(strHelper.length() - BYTE_SIZE, strHelper.length());
            ret.append(temp);
        }
        return ret.toString();
    }


    public static byte[] binaryToBytes(String binary) {
        byte[] ret = null;
        int len = binary.length();
        int remainder = len % BYTE_SIZE;
        int bytesLen = len / BYTE_SIZE;
        String padded = binary;
        // Left-pads to whole bytes, so "101" becomes "00000101" and decodes to 5.
        if (remainder != 0) {
            bytesLen = bytesLen + 1;
            for (int i = remainder; i < BYTE_SIZE; i++) {
                padded = "0" + padded;
            }
        }
        ret = new byte[bytesLen];
        for (int j = 0; j < ret.length; j++) {
            for (int k = 0; k < BYTE_SIZE; k++) {
                // Builds each byte from its most significant bit down.
                ret[j] <<= 1;
                ret[j] |= (byte) (padded.charAt(j * BYTE_SIZE + k) - '0');
            }
        }
        return ret;
    }


    private static final String HEX_CHAR = "0123456789ABCDEF";

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte item : bytes) {
            // Maps the high and low nibbles to uppercase digits, so -1 gives "FF" and 10 gives
            // "0A".
            sb.append(HEX_CHAR.charAt((item & 240) >> 4));
            sb.append(HEX_CHAR.charAt(item & 15));
        }
        return sb.toString();
    }


    private static final int BYTE_SIZE = 8;
    private static final int SHORT_LEN = 2;
    private static final int INT_LEN = 4;

    public static byte[] shortToBytes(short temp) {
        byte[] ret = new byte[SHORT_LEN];
        for (int i = 0; i < ret.length; i++) {
            int base = BYTE_SIZE * (ret.length - 1 - i);
            ret[i] = (byte) (temp >>> base & 255);
        }
        return ret;
    }

    public static byte[] intToBytes(int temp) {
        byte[] ret = new byte[INT_LEN];
        for (int i = 0; i < ret.length; i++) {
            // Big-endian order: 0x01020304 uses shifts of 24, 16, 8 and 0 and gives {1, 2, 3, 4}.
            int base = BYTE_SIZE * (ret.length - 1 - i);
            ret[i] = (byte) (temp >>> base & 255);
        }
        return ret;
    }

    /**
     * Gives the same result as subArray, but copies one element at a time.
     */
    public static byte[] copyRange(byte[] src, int begin, int len){
        byte[] ret = new byte[len];
        for(int i=begin;i<begin+len;i++){
            ret[i-begin] = src[i];
        }
        return ret;
    }

    public static Object bytesToObject(byte[] source) {
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(source));
            return objectInputStream.readObject();
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "byteToObject");
            return null;
        } finally {
            try {
                if (objectInputStream != null) {
                    objectInputStream.close();
                }
            } catch (Exception e) {

            }
        }
    }

    public static byte[] objectToBytes(Object object) {
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(object);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            ErrorReporter.report(TAG, e, "objectToByte");
        } finally {
            try {
                if (objectOutputStream != null) {
                    objectOutputStream.close();
                }
            } catch (Exception e) {

            }
        }
        return null;
    }
}
