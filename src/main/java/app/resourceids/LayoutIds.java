/*
 * Holds two integer constants named as layout identifiers, fixed at compile time.
 */
package app.resourceids;

public final class LayoutIds {
  public static final int layoutVideoSound = 2131558656;

  public static final int layoutSoundItem = 2131558717;
}
