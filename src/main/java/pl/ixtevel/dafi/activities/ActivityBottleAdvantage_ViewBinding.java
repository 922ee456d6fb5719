/*
 * Connects ActivityBottleAdvantage's seven ImageView fields to views in the activity's layout and
 * routes their clicks to its onClick. The six required buttons are looked up strictly, while the
 * seventh is looked up leniently and only gets a listener if it is present. Each found view is
 * also kept in a field of this class, so unbind can detach its listener later. unbind clears the
 * activity's fields first and then the listeners, and it can run only once.
 */
package pl.ixtevel.dafi.activities;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import pl.ixtevel.dafi.R;

public class ActivityBottleAdvantage_ViewBinding implements Unbinder {

   /**
    * Cleared by unbind; a null value means the bindings are already gone, so a second unbind
    * throws.
    */
   private ActivityBottleAdvantage target;

   /**
    * These per-button view references are kept only so unbind can remove the click listeners it
    * attached.
    */
   private View firstButtonView;

   private View secondButtonView;

   private View fourthButtonView;

   private View seventhButtonView;

   private View fifthButtonView;

   private View thirdButtonView;

   private View sixthButtonView;

   /**
    * Binds against the window's decor view, so views anywhere in the activity's hierarchy can be
    * found.
    */
   public ActivityBottleAdvantage_ViewBinding(ActivityBottleAdvantage target) {
      this(target, target.getWindow().getDecorView());
   }

   public ActivityBottleAdvantage_ViewBinding(final ActivityBottleAdvantage target, View source) {
      this.target = target;

      View view;
      // The description string names the field in the error raised when the view is missing from
      // the layout.
      view = Utils.findRequiredView(source, R.id.first_button, "field 'firstButton'");
      target.firstButton = Utils.castView(view, R.id.first_button, "field 'firstButton'", ImageView.class);
      firstButtonView = view;
      // The debouncing listener drops rapid repeat clicks before forwarding the tapped view to the
      // activity, which tells the buttons apart by id.
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.second_button, "field 'secondButton'");
      target.secondButton = Utils.castView(view, R.id.second_button, "field 'secondButton'", ImageView.class);
      secondButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.third_button, "field 'thirdButton'");
      target.thirdButton = Utils.castView(view, R.id.third_button, "field 'thirdButton'", ImageView.class);
      thirdButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.fourth_button, "field 'fourthButton'");
      target.fourthButton =
            Utils.castView(view, R.id.fourth_button, "field 'fourthButton'", ImageView.class);
      fourthButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.fifth_button, "field 'fifthButton'");
      target.fifthButton = Utils.castView(view, R.id.fifth_button, "field 'fifthButton'", ImageView.class);
      fifthButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      view = Utils.findRequiredView(source, R.id.sixth_button, "field 'sixthButton'");
      target.sixthButton = Utils.castView(view, R.id.sixth_button, "field 'sixthButton'", ImageView.class);
      sixthButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
         @Override
         public void doClick(View clicked) {
            target.onClick(clicked);
         }
      });
      // The seventh button exists only in some layouts.
      view = source.findViewById(R.id.seventh_button);
      target.seventhButton = Utils.castView(view, R.id.seventh_button, "field 'seventhButton'", ImageView.class);
      // The listener and the stored view are set only when the layout has this button; otherwise
      // seventhButtonView stays null.
      if (view != null) {
         seventhButtonView = view;
         view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
               target.onClick(clicked);
            }
         });
      }
   }

   /**
    * Throws IllegalStateException on a second call. It nulls the target's fields, then removes
    * each listener and drops the view references.
    */
   @Override
   public void unbind() {
      ActivityBottleAdvantage target = this.target;
      if (target == null) {
         throw new IllegalStateException("Bindings already cleared.");
      }
      this.target = null;

      target.firstButton = null;
      target.secondButton = null;
      target.thirdButton = null;
      target.fourthButton = null;
      target.fifthButton = null;
      target.sixthButton = null;
      target.seventhButton = null;

      firstButtonView.setOnClickListener(null);
      firstButtonView = null;
      secondButtonView.setOnClickListener(null);
      secondButtonView = null;
      thirdButtonView.setOnClickListener(null);
      thirdButtonView = null;
      fourthButtonView.setOnClickListener(null);
      fourthButtonView = null;
      fifthButtonView.setOnClickListener(null);
      fifthButtonView = null;
      sixthButtonView.setOnClickListener(null);
      sixthButtonView = null;
      // Skipped when the seventh button was never found, because its view reference stayed null at
      // bind time.
      if (seventhButtonView != null) {
         seventhButtonView.setOnClickListener(null);
         seventhButtonView = null;
      }
   }
}
