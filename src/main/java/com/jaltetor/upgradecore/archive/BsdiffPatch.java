/*
 * Applies a binary patch to the old APK to rebuild the new one, reading both inputs whole into
 * memory before writing.
 */
package com.jaltetor.upgradecore.archive;

import io.sigpipe.jbsdiff.Patch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;

/**
 * bspatch (BSDIFF40 format, bzip2 blocks) through the jbsdiff library. Returns 0 on success,
 * -1 on any failure.
 */
public class BsdiffPatch implements IPatch {

    @Override
    public int patch(String oldApkPath, String newApkPath, String patchFilePath) {
        try {
            byte[] oldBytes = Files.readAllBytes(new File(oldApkPath).toPath());
            byte[] patchBytes = Files.readAllBytes(new File(patchFilePath).toPath());
            try (OutputStream out = new FileOutputStream(newApkPath)) {
                Patch.patch(oldBytes, patchBytes, out);
            }
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception ends up here, and newApkPath may then hold a partial file, so callers
            // must go by the return code.
            return -1;
        }
    }
}
