/*
 * Mutable rectangle holding four public integer edges set by the constructor.
 */
package app.style;

public class Bounds {
	public int left, top, right, bottom;

	public Bounds(int left, int top, int right, int bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}
}
