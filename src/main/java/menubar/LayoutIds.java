package menubar;

/**
 * Literal layout ids not tied to R, kept in step with the resources by hand.
 */
public final class LayoutIds {

  public static final int barLayout = 2131558433;

  public static final int itemLayout = 2131558549;

  public static final int moreLayout = 2131558462;

  public static final int panelLayout = 2131558434;
}
