/*
 * Stub replacing the tooltip library that ActivityBottleAdvantage uses: Builder.show() puts the
 * content view, sized by the TooltipParams, beside the anchor inside the root view, with a small
 * arrow toward the anchor; when cancelable, a tap anywhere dismisses it.
 */
package tooltip;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class TooltipBuilder {

    /** Background of a content view that has none, and colour of the arrow then. */
    private static final int DEFAULT_COLOR = 0xEE333333;

    private static final int ARROW_HEIGHT_DP = 8;

    /**
     * The content view's width and height (pixels, or ViewGroup.LayoutParams.MATCH_PARENT /
     * WRAP_CONTENT) and the tooltip's maximum width in pixels; 0 or less (-1) means no limit but
     * the root view's width.
     */
    public static class TooltipParams {
        final int width;
        final int height;
        final int maxWidth;

        public TooltipParams(int width, int height, int maxWidth) {
            this.width = width;
            this.height = height;
            this.maxWidth = maxWidth;
        }
    }

    public static class Builder {
        private final Activity activity;
        private View anchorView;
        private View contentView;
        private boolean cancelable;
        private TooltipArrow arrow;
        private ViewGroup rootView;
        private TooltipParams params;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder setContentView(View contentView) {
            this.contentView = contentView;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setArrow(TooltipArrow arrow) {
            this.arrow = arrow;
            return this;
        }

        public Builder setRootView(ViewGroup rootView) {
            this.rootView = rootView;
            return this;
        }

        public Builder setParams(TooltipParams params) {
            this.params = params;
            return this;
        }

        /**
         * Adds a full-size overlay to the root view holding the arrow and the content, centred on
         * the anchor as far as the root view allows.
         */
        public void show() {
            final boolean up = arrow.position == TooltipArrow.TOP;
            final int arrowHeight = Math.round(ARROW_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
            final int arrowWidth = 2 * arrowHeight;
            if (contentView.getBackground() == null) {
                contentView.setBackgroundColor(DEFAULT_COLOR);
            }
            final int color = contentView.getBackground() instanceof ColorDrawable
                    ? ((ColorDrawable) contentView.getBackground()).getColor() : DEFAULT_COLOR;

            final LinearLayout bubble = new LinearLayout(activity);
            bubble.setOrientation(LinearLayout.VERTICAL);
            final LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(arrowWidth, arrowHeight);
            final View arrowView = new ArrowView(activity, up, color);
            if (up) {
                bubble.addView(arrowView, arrowParams);
            }
            bubble.addView(contentView, new LinearLayout.LayoutParams(params.width, params.height));
            if (!up) {
                bubble.addView(arrowView, arrowParams);
            }

            final int rootWidth = rootView.getWidth();
            final int rootHeight = rootView.getHeight();
            final int maxWidth = params.maxWidth > 0 ? Math.min(params.maxWidth, rootWidth) : rootWidth;
            bubble.measure(View.MeasureSpec.makeMeasureSpec(maxWidth, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(rootHeight, View.MeasureSpec.AT_MOST));
            final int width = bubble.getMeasuredWidth();
            final int height = bubble.getMeasuredHeight();

            final int[] anchorAt = new int[2];
            final int[] rootAt = new int[2];
            anchorView.getLocationInWindow(anchorAt);
            rootView.getLocationInWindow(rootAt);
            final int anchorCenter = anchorAt[0] - rootAt[0] + anchorView.getWidth() / 2;
            final int anchorTop = anchorAt[1] - rootAt[1];

            final FrameLayout.LayoutParams place = new FrameLayout.LayoutParams(width, height);
            place.leftMargin = clamp(anchorCenter - width / 2, rootWidth - width);
            place.topMargin = clamp(up ? anchorTop + anchorView.getHeight() : anchorTop - height, rootHeight - height);
            arrowParams.leftMargin = clamp(anchorCenter - place.leftMargin - arrowWidth / 2, width - arrowWidth);

            final FrameLayout overlay = new FrameLayout(activity);
            overlay.addView(bubble, place);
            if (cancelable) {
                // The bubble and its content take no clicks, so a tap on them reaches the overlay too.
                overlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rootView.removeView(overlay);
                    }
                });
            }
            rootView.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }

        private static int clamp(int value, int max) {
            return Math.max(0, Math.min(value, max));
        }
    }

    /** A filled triangle pointing up or down, in the tooltip's colour. */
    private static class ArrowView extends View {
        private final boolean up;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        ArrowView(Context context, boolean up, int color) {
            super(context);
            this.up = up;
            paint.setColor(color);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            final float tip = up ? 0 : getHeight();
            final float base = up ? getHeight() : 0;
            path.reset();
            path.moveTo(0, base);
            path.lineTo(getWidth() / 2f, tip);
            path.lineTo(getWidth(), base);
            path.close();
            canvas.drawPath(path, paint);
        }
    }
}
