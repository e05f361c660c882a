/*
 * The two axes, vertical and horizontal, passed in when building a loading layout.
 */
package app.cover;

public enum Orientation {

    VERTICAL, HORIZONTAL;

}
