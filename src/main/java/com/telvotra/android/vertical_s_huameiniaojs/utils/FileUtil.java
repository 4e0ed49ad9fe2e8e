/*
 * Extracts a zip file into a folder by reading its entries one after another from a stream. The
 * stream closes even when extraction fails.
 */
package com.telvotra.android.vertical_s_huameiniaojs.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

    /** Unpacks every entry of the zip into the folder, keeping the entries' paths. */
    public static void upZipFile(File zipFile, String folderPath) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile))) {
            ZipEntry entry;
            // Entries come in stream order. A file that arrives before its directory entry still
            // works, because the parent folders are created for each file.
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(folderPath, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    file.getParentFile().mkdirs();
                    // Files.copy reads only to the end of the current entry, and REPLACE_EXISTING
                    // overwrites files already in the folder.
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
