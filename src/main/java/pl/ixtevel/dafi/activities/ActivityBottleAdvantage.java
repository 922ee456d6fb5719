/*
 * Shows a screen of advantage buttons for one bottle type, where tapping a button opens a tooltip
 * with that button's text. start() stores the type's ordinal in the launch intent, and onCreate
 * reads it back into bottleType before anything else runs. The type then chooses the content
 * layout, and later chooses which string each button shows. After the layout is set, ButterKnife
 * binds the buttons, and every button that was found is given a pulse animation.
 */
package pl.ixtevel.dafi.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Optional;

import tooltip.TooltipArrow;
import tooltip.TooltipBuilder;

import pl.ixtevel.dafi.R;
import pl.ixtevel.dafi.models.BottleType;

import inflate.LocaleWrapper;

public class ActivityBottleAdvantage extends AppCompatActivity {

   @BindView(R.id.first_button)
   ImageView firstButton;

   @BindView(R.id.second_button)
   ImageView secondButton;

   @BindView(R.id.third_button)
   ImageView thirdButton;

   @BindView(R.id.fourth_button)
   ImageView fourthButton;

   @BindView(R.id.fifth_button)
   ImageView fifthButton;

   @BindView(R.id.sixth_button)
   ImageView sixthButton;

   @BindView(R.id.seventh_button)
   ImageView seventhButton;

   /**
    * Set once at the start of onCreate; applyLayoutForType and getAdvantageTextRes both switch on
    * it, so it must be set before either runs.
    */
   private BottleType bottleType;

   private void loadBottleType() {
      // The int is an index into BottleType.values(), written by start() under the same key, so
      // the constant order must be the same at write and read time.
      bottleType = BottleType.values()[getIntent().getExtras().getInt("bottle_type_key")];
   }

   /**
    * Maps a clicked view id to a string resource by the current type: OLD covers six buttons, NEW
    * covers seven. An id with no match leaves the if-chain, reaches break and returns 0; for
    * example, seventh_button under OLD gives 0.
    */
   private int getAdvantageTextRes(final int id) {
      switch (bottleType) {
         case OLD:
            if (id == R.id.first_button) {
               return R.string.bottle_advangates_first;
            } else if (id == R.id.second_button) {
               return R.string.bottle_advangates_second;
            } else if (id == R.id.third_button) {
               return R.string.bottle_advangates_third;
            } else if (id == R.id.fourth_button) {
               return R.string.bottle_advangates_fourth;
            } else if (id == R.id.fifth_button) {
               return R.string.bottle_advangates_fifth;
            } else if (id == R.id.sixth_button) {
               return R.string.bottle_advangates_sixth;
            }
            break;
         case NEW:
            if (id == R.id.first_button) {
               return R.string.bottle_advangates_new_first;
            } else if (id == R.id.second_button) {
               return R.string.bottle_advangates_new_second;
            } else if (id == R.id.third_button) {
               return R.string.bottle_advangates_new_third;
            } else if (id == R.id.fourth_button) {
               return R.string.bottle_advangates_new_fourth;
            } else if (id == R.id.fifth_button) {
               return R.string.bottle_advangates_new_fifth;
            } else if (id == R.id.sixth_button) {
               return R.string.bottle_advangates_new_sixth;
            } else if (id == R.id.seventh_button) {
               return R.string.bottle_advangates_new_seventh;
            }
            break;
      }
      return 0;
   }

   /**
    * Must run before ButterKnife.bind, because binding looks views up in the content view this
    * sets.
    */
   private void applyLayoutForType() {
      switch (bottleType) {
         case OLD:
            setContentView(R.layout.activity_bottle_advantage);
            break;
         case NEW:
            setContentView(R.layout.activity_bottle_advantage_new);
            break;
      }
   }

   /**
    * Inflates the tooltip body with no parent, fills in its text, and anchors it to the tapped
    * view with a bottom arrow. The activity's content view is its root, and it wraps its content.
    */
   private void showTooltip(View view, int textRes) {
      View contentView = LayoutInflater.from(view.getContext()).inflate(R.layout.partial_tooltip, null);
      ((TextView) contentView.findViewById(R.id.tooltip_text)).setText(textRes);

      new TooltipBuilder.Builder(this).setAnchorView(view).setContentView(contentView).setCancelable(true)
            .setArrow(new TooltipArrow(TooltipArrow.BOTTOM))
            .setRootView(findViewById(android.R.id.content))
            .setParams(new TooltipBuilder.TooltipParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                  ViewGroup.LayoutParams.WRAP_CONTENT, -1)).show();
   }

   /**
    * Passes the type as its ordinal under "bottle_type_key", the key loadBottleType reads.
    */
   public static void start(Activity activity, BottleType bottleType) {
      Intent intent = new Intent(activity, ActivityBottleAdvantage.class);
      Bundle bundle = new Bundle();
      bundle.putInt("bottle_type_key", bottleType.ordinal());
      intent.putExtras(bundle);
      activity.startActivity(intent);
   }

   // Buttons missing from the current layout are null and skipped.
   private void pulseButtons(ImageView... buttons) {
      for (ImageView button : buttons) {
         if (null != button) {
            button.startAnimation(AnimationUtils.loadAnimation(this, R.anim.pulse));
         }
      }
   }

   @Override
   protected void attachBaseContext(Context newBase) {
      super.attachBaseContext(LocaleWrapper.wrap(newBase));
   }

   @Optional
   @OnClick({R.id.first_button, R.id.second_button, R.id.third_button, R.id.fourth_button, R.id.fifth_button,
         R.id.sixth_button, R.id.seventh_button})
   public void onClick(View view) {
      showTooltip(view, getAdvantageTextRes(view.getId()));
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      loadBottleType();
      applyLayoutForType();
      ButterKnife.bind(this);
      // Buttons that were not found are passed in as null; pulseButtons skips them.
      pulseButtons(firstButton, secondButton, thirdButton, fourthButton, fifthButton, sixthButton, seventhButton);
   }
}
