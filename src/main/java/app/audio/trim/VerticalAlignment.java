/*
 * Three vertical placement choices: top, center and bottom.
 */
package app.audio.trim;

public enum VerticalAlignment {
    TOP,
    CENTER,
    BOTTOM
}
