/*
 * Copies an InputStream into a file in 8 KB chunks and closes both streams through
 * try-with-resources; any IOException deletes the partial file and returns false.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils {

    /**
     * Writes the stream to the file (replacing it) and closes the stream; false if it failed.
     */
    public static boolean writeToFile(String filePath, InputStream in) {
        File file = new File(filePath);
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            // Removes the partly written file so that it cannot be taken for a complete one; the
            // result of delete is ignored.
            file.delete();
            return false;
        }
    }
}
