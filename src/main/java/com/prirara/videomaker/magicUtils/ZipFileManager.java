/*
 * Unpacks a zip file into a directory, streaming each entry through one shared buffer.
 */
package com.prirara.videomaker.magicUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOError;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFileManager {

    /**
     * Unpacks every entry of the zip into the directory, making its folders. A zip that can't be
     * read throws IOError, since the caller catches only Error.
     */
    public static void unZipDirectory(String zipPath, String directory) {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                // The entry's relative path is kept, so "images/1.png" lands in
                // directory/images/1.png.
                File file = new File(directory, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parent folders are made here too, since a zip may list a file before its folder
                // entry, or without one.
                file.getParentFile().mkdirs();
                try (OutputStream output = new FileOutputStream(file)) {
                    // read returns -1 at the end of the current entry, not at the end of the whole
                    // zip.
                    for (int count; (count = zip.read(buffer)) != -1; ) {
                        output.write(buffer, 0, count);
                    }
                }
            }
        } catch (IOException e) {
            throw new IOError(e);
        }
    }
}
