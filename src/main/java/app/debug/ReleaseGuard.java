/*
 * Guards objects against use after release. create picks an implementation from DEBUG, and callers
 * mark state with setReleased and call checkNotReleased before each use, which throws
 * IllegalStateException once the object is released. With DEBUG false, create always returns
 * FlagGuard.
 */
package app.debug;

import androidx.annotation.NonNull;

public abstract class ReleaseGuard {
    public static final boolean DEBUG = false;

    public abstract void setReleased(boolean released);

    public abstract void checkNotReleased();

    @NonNull
    public static ReleaseGuard create() {
        return DEBUG ? new CrashGuard() : new FlagGuard();
    }

    public ReleaseGuard() {}

    public static class CrashGuard extends ReleaseGuard {

        /**
         * Holds a RuntimeException created at the moment of release, so its stack trace becomes
         * the cause of the later IllegalStateException and shows where the release happened; null
         * means not released.
         */
        public volatile RuntimeException releaseCause;

        @Override
        public void setReleased(boolean released) {
            if (released) {
                releaseCause = new RuntimeException("Released");
            } else {
                releaseCause = null;
            }
        }

        @Override
        public void checkNotReleased() {
            if (null != releaseCause) {
                throw new IllegalStateException("Already released", releaseCause);
            }
        }
    }

    public static class FlagGuard extends ReleaseGuard {

        /**
         * Marked volatile so a release set on one thread is seen by checks on another.
         */
        public volatile boolean released;

        @Override
        public void setReleased(boolean released) {
            this.released = released;
        }

        @Override
        public void checkNotReleased() {
            if (released) {
                throw new IllegalStateException("Already released");
            }
        }
    }

}
