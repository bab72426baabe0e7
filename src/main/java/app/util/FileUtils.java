/*
 * Deletes file trees, sums their sizes and reads the total and usable space of external storage.
 * The tree methods recurse through listFiles. The storage methods first check that external
 * storage is mounted, then ask its root directory for the figure.
 */
package app.util;

import android.os.Environment;

import java.io.File;

public final class FileUtils {

    /**
     * Works depth first, deleting children before the folder, because File.delete does not remove
     * a non-empty directory. Failures are silently ignored, and a path that is neither a file nor
     * a directory, such as a missing one, is left alone.
     */
    static public void deleteRecursively(File path) {
        if (path.isFile())
            path.delete();
        else if (path.isDirectory()) {
            File[] folderOrFiles = path.listFiles();
            // listFiles returns null when the folder cannot be read; deleting the folder itself is
            // still attempted.
            if (folderOrFiles == null || folderOrFiles.length == 0)
                path.delete();
            else {
                for (int i = 0; i < folderOrFiles.length; i++)
                    deleteRecursively(folderOrFiles[i]);
                path.delete(); // delete folder itself
            }
        }
    }

    static public long getTotalStorageSpace() {
        // Falls back to 1 byte, not 0, when storage is not mounted.
        long totalSpace = 1;
        String externalStorageState = Environment.getExternalStorageState();
        if (!externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            return totalSpace;
        }

        totalSpace = Environment.getExternalStorageDirectory().getTotalSpace();
        return totalSpace;
    }


    static public long getUsableStorageSpace() {
        // Uses the same mounted check and 1-byte fallback as getTotalStorageSpace.
        long usableSpace = 1;
        String externalStorageState = Environment.getExternalStorageState();
        if (!externalStorageState.equals(Environment.MEDIA_MOUNTED)) {
            return usableSpace;
        }

        usableSpace = Environment.getExternalStorageDirectory().getUsableSpace();
        return usableSpace;
    }

    /**
     * Sums file lengths in bytes, recursing into subfolders. An unreadable folder counts as 0 and
     * a missing one as 1. For example, files of 10 and 20 bytes plus a subfolder holding a 5-byte
     * file give 35.
     */
    static public long getFolderSize(File folder) {
        if (folder.exists()) {
            long result = 0;
            File[] fileList = folder.listFiles();
            if (fileList == null)
                return result;
            for (int i = 0; i < fileList.length; i++) {
                // Recursive call if it's a directory
                if (fileList[i].isDirectory()) {
                    result += getFolderSize(fileList[i]);
                } else {
                    // Sum the file size in bytes
                    result += fileList[i].length();
                }
            }
            return result;
        }
        return 1;
    }

}
