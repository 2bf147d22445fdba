package com.google.android.cameraview;

/** Stand-in for Google CameraView's AspectRatio (see CameraView): an x:y ratio. */
public final class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Keeps x and y as given, so of(8, 6) is not equal to of(4, 3); CameraView's AspectRatio.of
     * divides both by their gcd first.
     */
    public static AspectRatio of(int x, int y) {
        return new AspectRatio(x, y);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x == x && ((AspectRatio) o).y == y;
    }

    @Override
    public int hashCode() {
        return x * 31 + y;
    }

    @Override
    public String toString() {
        return x + ":" + y;
    }
}
