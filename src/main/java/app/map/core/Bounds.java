/*
 * An integer axis-aligned rectangle with a cached center, offering point-containment and overlap
 * tests. The fields are public, but the centers are recomputed only inside setBounds.
 */
package app.map.core;

public final class Bounds {
    public int left;
    public int top;
    public int right;
    public int bottom;
    public int centerX;
    public int centerY;

    public Bounds(int left, int right, int top, int bottom) {
        setBounds(left, right, top, bottom);
    }

    // Arguments come in the order left, right, top, bottom.
    public final void setBounds(int left, int right, int top, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        // Centers use truncating integer division, so left 1 and right 4 give centerX 2.
        this.centerX = (left + right) / 2;
        this.centerY = (top + bottom) / 2;
    }

    public final boolean contains(int x, int y) {
        // Edges count as inside, so a point on the right or bottom edge is contained.
        return x >= this.left && x <= this.right && y >= this.top && y <= this.bottom;
    }

    public final boolean intersects(Bounds other) {
        if (other == null) {
            return false;
        }
        int otherLeft = other.left;
        int otherRight = other.right;
        int otherTop = other.top;
        int otherBottom = other.bottom;
        // The comparisons are strict, so two rectangles that only share an edge do not intersect,
        // unlike contains, which includes edges.
        return otherLeft < this.right && this.left < otherRight && otherTop < this.bottom && this.top < otherBottom;
    }
}
