/*
 * Stub replacing the arrow type of the tooltip library that ActivityBottleAdvantage uses. It says on
 * which edge of the tooltip the small arrow toward the anchor sits, and so on which side of the
 * anchor TooltipBuilder places the tooltip.
 */
package tooltip;

public class TooltipArrow {

    /** Arrow on the tooltip's top edge, pointing up: the tooltip sits below its anchor. */
    public static final int TOP = 1;

    /** Arrow on the tooltip's bottom edge, pointing down: the tooltip sits above its anchor. */
    public static final int BOTTOM = 2;

    final int position;

    public TooltipArrow(int position) {
        this.position = position;
    }
}
