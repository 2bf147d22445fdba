/*
 * Empty class with only a no-argument constructor and no state.
 */
package app.style;

public class Stub {

	public Stub() {
	}
}
