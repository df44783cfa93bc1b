// Stand-in for the ads SDK's AdSize: a width and a height in dp; -1 is the full width and -2 the
// automatic height of the smart banner g.
package com.google.android.gms.ads;

public final class d {
    public static final d g = new d(-1, -2);

    private final int width;
    private final int height;

    public d(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int a() {
        return width;
    }

    public int b() {
        return height;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof d && ((d) o).width == width && ((d) o).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public String toString() {
        return (width == -1 ? "FULL_WIDTH" : String.valueOf(width)) + "x" + (height == -2 ? "AUTO_HEIGHT" : String.valueOf(height)) + "_as";
    }
}
