/*
 * Extracts a zip file entry by entry with ZipInputStream, streaming each file's bytes to disk
 * through one shared 8 KB buffer, and collects the names of the files written.
 */
package app.util4;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks zip archives. */
public final class ZipUtils {
    private ZipUtils() {
    }

    /**
     * Extracts every file of the archive at zipPath into destDir (made when missing) and returns
     * the entry names relative to destDir; null when the archive can't be read. Entries that
     * would land outside destDir are skipped.
     */
    public static List<String> unzip(String zipPath, String destDir) {
        File dest = new File(destDir);
        if (!dest.exists() && !dest.mkdirs()) return null;
        List<String> names = new ArrayList<>();
        byte[] buf = new byte[8192];
        try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPath)))) {
            // The trailing separator matters: with root /data/out/, an entry resolving to
            // /data/out2/x fails the check, which a bare /data/out prefix would pass.
            String root = dest.getCanonicalPath() + File.separator;
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(dest, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null) parent.mkdirs();
                try (OutputStream os = new FileOutputStream(out)) {
                    copy(zin, os, buf);
                }
                // Only files are listed; directory entries and skipped entries are not.
                names.add(entry.getName());
            }
            return names;
        } catch (IOException e) {
            e.printStackTrace();
            // Files written before the failure stay on disk; only the list is discarded.
            return null;
        }
    }

    /**
     * Reads the current entry until it is exhausted; ZipInputStream returns -1 at the end of each
     * entry, not of the archive.
     */
    private static void copy(InputStream in, OutputStream out, byte[] buf) throws IOException {
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
    }
}
