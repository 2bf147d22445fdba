/*
 * Loads native libraries by name. A per-call filter and then a global filter may claim a library
 * first, and only unclaimed names go to ReLinker, which also loads dependencies. Any throwable
 * from filtering or loading goes to the per-call handler, then to the global one. It becomes a
 * SoLoadError if neither handler returns true.
 */
package com.lib.base.util;

import com.getkeepsafe.relinker.ReLinker;
import com.lib.base.util.exception.SoLoadError;

import java.util.HashSet;

import app.util4.AppConfig;

/**
 * so库加载，过滤器可接管加载，失败时交由错误处理器处理
 */

public class SoLoader {
    public static LibraryFilter filter;
    public static LoaderHandler errorHandler;

    public static abstract class LibraryFilter {
        public HashSet<String> loadedNames = new HashSet<>();

        public abstract boolean checkLibrary(String name);

        /**
         * Accepted names are cached, so checkLibrary runs once per accepted name; rejected names
         * are checked again on every call.
         */
        public boolean isAccepted(String name) {
            if (loadedNames.contains(name)) {
                return true;
            }
            if (checkLibrary(name)) {
                loadedNames.add(name);
                return true;
            }
            return false;
        }
    }

    public interface LoaderHandler {
        boolean onError(Throwable error);
    }

    public static void setFilter(LibraryFilter filter) {
        SoLoader.filter = filter;
    }

    public static void setErrorHandler(LoaderHandler errorHandler) {
        SoLoader.errorHandler = errorHandler;
    }

    /**
     * A handler that returns true swallows the error; the global handler is consulted only when
     * the per-call one is null or returns false.
     */
    public static void handleError(LoaderHandler errorHandler, Throwable error) {
        if (errorHandler != null && errorHandler.onError(error)) {
            return;
        }
        if (SoLoader.errorHandler != null && SoLoader.errorHandler.onError(error)) {
            return;
        }
        throw new SoLoadError(error);
    }

    public static void loadLibrary(String libName) {
        loadLibraryWithHandler(libName, null);
    }

    public static void loadLibraryWithHandler(String libName, LoaderHandler errorHandler) {
        doLoad(null, libName, errorHandler);
    }

    public static void doLoad(LibraryFilter additionalFilter, String libName, LoaderHandler errorHandler) {
        try {
            if (additionalFilter != null && additionalFilter.isAccepted(libName)) {
                return;
            }
            if (filter != null && filter.isAccepted(libName)) {
                return;
            }
            ReLinker.recursively().loadLibrary(AppConfig.getContext(), libName);
        } catch (Throwable e) {
            handleError(errorHandler, e);
        }
    }


}
