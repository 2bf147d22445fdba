/*
 * An empty final class with no members, so instances carry no state.
 */
package sequence;

public final class Marker {
}
