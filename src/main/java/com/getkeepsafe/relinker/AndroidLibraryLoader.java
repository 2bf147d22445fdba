/*
 * Adapts the platform's System library calls and Build ABI fields to ReLinker's LibraryLoader
 * interface.
 */
package com.getkeepsafe.relinker;

import android.os.Build;

public final class AndroidLibraryLoader implements ReLinker.LibraryLoader {
    @Override
    public void loadLibrary(String library) {
        System.loadLibrary(library);
    }

    @Override
    public void loadPath(String path) {
        System.load(path);
    }

    @Override
    public String mapLibraryName(String library) {
        // Names already in "lib…so" form pass through unchanged, so "libfoo.so" stays as is while
        // "foo" goes to System.mapLibraryName.
        if (library.startsWith("lib") && library.endsWith(".so")) {
            return library;
        }
        return System.mapLibraryName(library);
    }

    // Strips the "lib" prefix and ".so" suffix
    @Override
    public String unmapLibraryName(String library) {
        // "libfoo.so" has length 9, so substring(3, 6) gives "foo"; names shorter than six
        // characters throw.
        return library.substring(3, library.length() - 3);
    }

    @Override
    public String[] supportedAbis() {
        String[] abis = Build.SUPPORTED_ABIS;
        if (abis.length > 0) {
            return abis;
        }
        // Fallback used only when SUPPORTED_ABIS is empty; the secondary ABI is added only if it
        // is not empty.
        String primaryAbi = Build.CPU_ABI;
        String secondaryAbi = Build.CPU_ABI2;
        if (CpuAbiUtils.AbiSupport.isEmptyAbi(secondaryAbi)) {
            return new String[]{primaryAbi};
        }
        return new String[]{primaryAbi, secondaryAbi};
    }
}
