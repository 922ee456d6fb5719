/*
 * Connects a ProductFragment to the views of its inflated layout. The constructor looks up each
 * required view by id, assigns it to the fragment's matching field, and wires the three action
 * views to the fragment's onClick. It keeps its own references to those three views so that unbind
 * can detach their listeners. unbind then clears every field it set, and it cannot be called a
 * second time.
 */
package pl.ixtevel.dafi.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ixtevel.dafi.R;
import pl.lannora.colorfillview.widget.ColorFillWidget;

public class ProductFragment_ViewBinding implements Unbinder {

    private ProductFragment target;

    /**
     * Held only so that unbind can remove the click listeners; the fragment's own fields are
     * cleared separately.
     */
    private View replaceButtonView;
    private View changeButtonView;
    private View deleteButtonView;

    public ProductFragment_ViewBinding(final ProductFragment target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the id is missing or the
        // view has another type.
        target.userTag = Utils.findRequiredViewAsType(source, R.id.user_tag, "field 'userTag'", TextView.class);
        target.productDate = Utils.findRequiredViewAsType(source, R.id.product_date, "field 'productDate'", TextView.class);

        View view = Utils.findRequiredView(source, R.id.replace_button, "field 'replaceButton'");
        target.replaceButton = Utils.castView(view, R.id.replace_button, "field 'replaceButton'", Button.class);
        this.replaceButtonView = view;
        // Clicks pass through ButterKnife's debouncing listener and then reach the fragment's
        // single onClick, which tells the buttons apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.change_button, "field 'changeButton'");
        target.changeButton = Utils.castView(view, R.id.change_button, "field 'changeButton'", ImageView.class);
        this.changeButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = Utils.findRequiredView(source, R.id.delete_button, "field 'deleteButton'");
        target.deleteButton = Utils.castView(view, R.id.delete_button, "field 'deleteButton'", ImageView.class);
        this.deleteButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        target.colorFillWidget = Utils.findRequiredViewAsType(source, R.id.color_fill_widget, "field 'colorFillWidget'", ColorFillWidget.class);
        target.productImage = Utils.findRequiredViewAsType(source, R.id.product_image, "field 'productImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        ProductFragment target = this.target;
        // A second unbind call throws instead of quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.userTag = null;
        target.productDate = null;
        target.replaceButton = null;
        target.changeButton = null;
        target.deleteButton = null;
        target.colorFillWidget = null;
        target.productImage = null;

        // Removing the listeners stops these views from calling back into a fragment that has
        // released them.
        replaceButtonView.setOnClickListener(null);
        this.replaceButtonView = null;
        changeButtonView.setOnClickListener(null);
        this.changeButtonView = null;
        deleteButtonView.setOnClickListener(null);
        this.deleteButtonView = null;
    }
}
