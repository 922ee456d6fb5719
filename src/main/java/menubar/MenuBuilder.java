/*
 * Holds a MenuBar created at construction from the widget's root view; setters write its fields
 * and return the builder, and build runs initLayout, verifyLayout, then applyDefaults before
 * returning it.
 */
package menubar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import pl.lannora.bottommenubar.widget.BottomMenuBarWidget;

public class MenuBuilder extends ContextWrapper {

  private final MenuBar menu;

  public MenuBuilder(Context context, BottomMenuBarWidget widget) {
    super(context);
    // The cast throws ClassCastException unless the context is an Activity.
    this.menu = new MenuBar((Activity) context, widget.getRoot());
  }

  public MenuBar build() throws BuildException {
    menu.initLayout();
    menu.verifyLayout();
    menu.applyDefaults();
    return menu;
  }

  public MenuBuilder setDefaultPosition (int position) {
    menu.defaultPosition = position;
    return this;
  }

  public MenuBuilder setListener (MenuBar.MenuListener listener) {
    menu.listener = listener;
    return this;
  }

  static final class BuildException extends RuntimeException {

    BuildException(String message) {
      super(message);
    }
  }
}
