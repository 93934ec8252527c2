/*
 * Holds four integer constants, named as identifiers for the play, save, create and pause buttons.
 */
package app.resourceids;

public final class ViewIds {
  public static final int buttonPlayId = 2131362406;

  public static final int buttonSaveId = 2131362438;

  public static final int buttonCreateId = 2131363086;

  public static final int buttonPauseId = 2131363087;
}
