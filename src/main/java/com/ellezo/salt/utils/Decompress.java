/*
 * Extracts chosen entries from a zip archive into a destination folder. The constructor stores the
 * archive path and destination prefix and creates that folder. unzipEntries then reads the archive
 * once, from start to end, and writes out only the entries whose names are in the given set. The
 * destination is joined to entry names with no separator added, so it needs its own trailing one.
 * Failures are logged, not thrown.
 */
package com.ellezo.salt.utils;

import android.util.Log;

import static com.ellezo.salt.utils.BitmapUtils.closeQuietly;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class Decompress {
    private String _zipFile;
    private String _location;

    public Decompress(String zipFile, String location) {
        _zipFile = zipFile;
        _location = location;

        // An empty name makes the destination folder itself, so it exists even when no entry
        // matches.
        createDirectory("");
    }

    private void createDirectory(String dir) {
        File f = new File(_location + dir);
        if (!f.isDirectory()) {
            f.mkdirs();
        }
    }

    public void unzipEntries(Set<String> entriesNames) {
        FileInputStream fin = null;
        ZipInputStream zin = null;
        FileOutputStream fout = null;
        try {
            fin = new FileInputStream(_zipFile);
            zin = new ZipInputStream(new BufferedInputStream(fin));
            ZipEntry ze = null;
            byte[] buffer = new byte[1024];
            while ((ze = zin.getNextEntry()) != null) {
                // Names must match exactly as stored, folder prefix included. An empty set
                // extracts nothing but still reads the whole archive.
                if (!entriesNames.contains(ze.getName()))
                    continue;
                Log.v("Decompress", "Unzipping " + _zipFile + " " + ze.getName());
                if (ze.isDirectory()) {
                    createDirectory(ze.getName());
                } else {
                    // Parent folders are made first because an archive can hold a file with no
                    // directory entry of its own.
                    File parent = new File(_location + ze.getName()).getParentFile();
                    if (parent != null) parent.mkdirs();
                    fout = new FileOutputStream(_location + ze.getName());
                    int count = 0;
                    while ((count = zin.read(buffer)) != -1) {
                        fout.write(buffer, 0, count);
                    }
                    zin.closeEntry();
                    fout.close();
                    // Clearing fout stops finally from closing it twice. If a write throws,
                    // finally closes the partial file.
                    fout = null;
                }
            }
            zin.close();
        } catch (Exception e) {
            Log.e("Decompress", "unzip", e);
        } finally {
            closeQuietly(fout);
            closeQuietly(zin);
            closeQuietly(fin);
        }
    }
}
