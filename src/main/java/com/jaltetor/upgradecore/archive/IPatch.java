/*
 * Declares one patch call taking old APK, new APK and patch-file paths and returning an int.
 */
package com.jaltetor.upgradecore.archive;

public interface IPatch {
	int patch(String oldApkPath, String newApkPath, String patchFilePath);
}
