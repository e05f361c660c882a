/*
 * Declares an empty final class with no fields or methods.
 */
package app.cover;

public final class Placeholder {}
