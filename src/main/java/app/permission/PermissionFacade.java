/*
 * Declares an empty final class with no members or behavior.
 */
package app.permission;

public final class PermissionFacade {
}
