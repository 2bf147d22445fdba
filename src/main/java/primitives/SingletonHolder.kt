/*
 * Declares SingletonHolder as an empty object with no members or state.
 */
package primitives

public object SingletonHolder
