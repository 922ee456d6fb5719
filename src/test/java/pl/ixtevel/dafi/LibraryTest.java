/*
 * Tests the app's helper libraries under Robolectric: colour conversion and compositing, glyph
 * detection, file text I/O and extensions, link underline removal, the ColorFillView builder and
 * its fill bar, MenuBuilder's bottom menu, and MaxHeightScrollView's height cap. Each test builds
 * its subject directly against the Robolectric application and shares no setup with the others.
 * Helpers at the end check the fill weight and transition colours, exception message prefixes, and
 * the selected state of menu items.
 */
package pl.ixtevel.dafi;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.graphics.ColorMath;
import app.graphics.TextGlyphs;
import app.util.LinkUnderlineRemover;
import file.FileUtils;
import menubar.MenuBuilder;
import pl.ixtevel.dafi.utils.MaxHeightScrollView;
import pl.lannora.bottommenubar.widget.BottomMenuBarWidget;
import pl.lannora.colorfillview.ColorFillView;
import pl.lannora.colorfillview.widget.ColorFillWidget;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * JUnit makes a new instance for each test, so this field is read again every time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void colorMathConvertsCompositesAndSetsAlpha() {
        // The D65 reference white in XYZ must come out as pure white, and zero as black.
        assertEquals(Color.WHITE, ColorMath.xyzToRgb(95.047, 100, 108.883));
        assertEquals(Color.BLACK, ColorMath.xyzToRgb(0, 0, 0));
        // X = 100 on its own lies outside the RGB range, and the channels are clamped: red 255,
        // green 0.
        int outOfGamut = ColorMath.xyzToRgb(100, 0, 0);
        assertEquals(255, Color.red(outOfGamut));
        assertEquals(0, Color.green(outOfGamut));
        // The first colour is laid over the second: alpha = 255 − 127·127/255 = 255 − 63 = 192;
        // red = 255·128·255/(192·255) = 170; blue = 255·128·127/(192·255) ≈ 84.7, which truncates
        // to 84.
        assertEquals(Color.argb(192, 170, 0, 84), ColorMath.compositeColors(0x80ff0000, 0x800000ff));
        // Two fully transparent colours composite to alpha 0, and the result is 0 rather than a
        // division by zero.
        assertEquals(0, ColorMath.compositeColors(0x00ff0000, 0x000000ff));
        assertEquals(0xff345678, ColorMath.setAlpha(0x12345678, 255));
        assertThrows(IllegalArgumentException.class, () -> ColorMath.setAlpha(0, 256));
    }

    /** From API 23 the paint answers; below it widths and bounds decide against the missing-glyph box. */
    @Test
    public void textGlyphsAnswersFromThePaintOrFromWidths() {
        // A stubbed paint: only "a" has a glyph, and widths and bounds come from fixed tables, so
        // both detection paths can be traced by hand.
        Paint paint = new Paint() {
            @Override
            public boolean hasGlyph(String text) {
                return text.equals("a");
            }

            @Override
            public float measureText(String text) {
                switch (text) {
                    case "x": case " ": return 0;
                    case "a": case "b": return 5;
                    case "e": case "e\u0301": return 6;
                    case "\u0301": return 3;
                    case "f": case "i": return 20;
                    case "fi": return 25;
                    // Strings outside the switch, such as "ab" and "?", measure 10 wide and get
                    // bounds 12 tall.
                    default: return 10;
                }
            }

            @Override
            public float measureText(String text, int start, int end) {
                return measureText(text.substring(start, end));
            }

            @Override
            public void getTextBounds(String text, int start, int end, Rect bounds) {
                bounds.set(0, 0, (int) measureText(text), text.equals("k") ? 7 : 12);
            }
        };
        assertTrue(TextGlyphs.hasGlyph(paint, "a"));
        assertFalse(TextGlyphs.hasGlyph(paint, "b"));
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is static and outlives this test, so the finally block puts the real value back
        // even if an assertion fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            // At API 22: "k" measures 10, like the default, but its bounds are 7 tall instead of
            // 12 and it passes, while "?" matches the default 10 by 12 and fails. Zero-width " "
            // passes but zero-width "x" fails.
            String[] yes = {" ", "a", "e\u0301", "k"};
            String[] no = {"x", "ab", "fi", "?"};
            for (int i = 0; i < yes.length; i++) {
                assertTrue(yes[i], TextGlyphs.hasGlyph(paint, yes[i]));
                assertFalse(no[i], TextGlyphs.hasGlyph(paint, no[i]));
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void fileUtilsRoundTripsTextAndNamesExtensions() throws Exception {
        File file = new File(app.getFilesDir(), "notes.txt");
        Charset latin2 = Charset.forName("ISO-8859-2");
        String text = "zażółć gęślą\njaźń";
        FileUtils.writeText(file, text, latin2, 4, this);
        // ISO-8859-2 encodes each of these characters in one byte, so the file's byte length
        // equals the character count.
        assertEquals(text.length(), file.length());
        assertEquals(text, FileUtils.readText(file, latin2, 3, this));
        FileUtils.writeText(file, "ok", StandardCharsets.UTF_8, 8, this);
        // Writing the shorter "ok" and reading back exactly "ok" shows that the earlier, longer
        // content was replaced rather than partly overwritten.
        assertEquals("ok", FileUtils.readText(file, StandardCharsets.UTF_8, 8, this));
        assertThrows(FileNotFoundException.class,
                () -> FileUtils.readText(new File(app.getFilesDir(), "none"), StandardCharsets.UTF_8, 8, this));
        // The extension is what follows the last dot of the file name only: "gz" for a.tar.gz,
        // nothing when the only dot is in the directory, and "bashrc" for a name that starts with
        // a dot.
        assertEquals("gz", FileUtils.getExtension(new File("a.tar.gz")));
        assertEquals("", FileUtils.getExtension(new File("dir.d/README")));
        assertEquals("bashrc", FileUtils.getExtension(new File(".bashrc")));
    }

    @Test
    public void linkUnderlineRemoverKeepsLinksWithoutUnderline() {
        TextView view = new TextView(app);
        view.setText(Html.fromHtml("see <a href=\"https://dafi.example/p\">policy</a> now", 0));
        LinkUnderlineRemover.removeLinkUnderlines(view);
        Spanned text = (Spanned) view.getText();
        URLSpan[] spans = text.getSpans(0, text.length(), URLSpan.class);
        assertEquals(1, spans.length);
        assertEquals("https://dafi.example/p", spans[0].getURL());
        // The span still covers "policy", offsets 4 to 10 after the four characters "see ".
        assertEquals(4, text.getSpanStart(spans[0]));
        assertEquals(10, text.getSpanEnd(spans[0]));
        TextPaint paint = new TextPaint();
        paint.linkColor = Color.RED;
        // Drawing keeps the paint's link colour but turns the underline off.
        spans[0].updateDrawState(paint);
        assertFalse(paint.isUnderlineText());
        assertEquals(Color.RED, paint.getColor());
    }

    @Test
    public void colorFillViewFillsWithTheSectionColours() {
        ColorFillWidget widget = new ColorFillWidget(app);
        LinearLayout holder = widget.findViewById(pl.lannora.colorfillview.R.id.holder);
        View fill = widget.findViewById(pl.lannora.colorfillview.R.id.fill);
        // The sections are 0–50 red and 60–80 green (given as 80 to 60), with blue as the default;
        // the minimum value is 20 and animation time is 0, so the fill updates at once.
        ColorFillView colorFill = new ColorFillView(widget).setMode(ColorFillView.Mode.LEFT).setMinValue(20)
                .setColorSection(0, 50, Color.RED).setColorSection(80, 60, Color.GREEN).setDefaultColor(Color.BLUE)
                .setBackgroundColor(Color.GRAY).setAnimationTime(0).build();
        assertEquals(LinearLayout.HORIZONTAL, holder.getOrientation());
        // A width of 0 in the horizontal holder lets the layout weight alone set the fill's share.
        assertEquals(0, fill.getLayoutParams().width);
        assertEquals(Color.GRAY, ((ColorDrawable) holder.getBackground()).getColor());
        // 70 is green, going from the previous red; 90 lies in no section, so it is blue; 5 is
        // raised to the minimum 20, giving weight 0.2, but its colour is red, from the 0–50
        // section for 5.
        assertFill(colorFill, fill, 70, 0.7f, Color.RED, Color.GREEN);
        assertFill(colorFill, fill, 90, 0.9f, Color.GREEN, Color.BLUE);
        assertFill(colorFill, fill, 5, 0.2f, Color.BLUE, Color.RED);
    }

    /** A clash keeps the slots before it; build() fills the rest; unbuilt and out-of-range use throw. */
    @Test
    public void colorFillViewRefusesClashesUnbuiltUseAndBadValues() {
        ColorFillWidget widget = new ColorFillWidget(app);
        ColorFillView colorFill = new ColorFillView(widget).setColorSection(60, 80, Color.GREEN);
        fails("To use ColorFillView you must call .build() method", () -> colorFill.setValue(10));
        // 55 to 59 are free but 60 is already green, so the call fails at 60; the slots 55–59 it
        // coloured yellow stay set.
        fails("More than one color for: 60 value", () -> colorFill.setColorSection(55, 65, Color.YELLOW));
        fails("Wront 'from' value", () -> colorFill.setColorSection(-1, 5, Color.RED));
        fails("Wront 'to' value", () -> colorFill.setColorSection(5, 101, Color.RED));
        fails("Animation time must be", () -> colorFill.setAnimationTime(-1));
        colorFill.setAnimationTime(0).build();
        // 57 lies in the 55–59 slots that the refused call still coloured, so the fill turns
        // yellow, coming from blue.
        assertFill(colorFill, widget.findViewById(pl.lannora.colorfillview.R.id.fill), 57, 0.57f,
                Color.BLUE, Color.YELLOW);
        // After build() every value has a colour, so even the single slot 0 clashes.
        fails("More than one color for: 0 value", () -> colorFill.setColorSection(0, 0, Color.RED));
        fails("Value must be", () -> colorFill.setValue(101));
    }

    @Test
    public void menuBuilderBuildsTheTabsAndReportsAMissingLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomMenuBarWidget widget = new BottomMenuBarWidget(activity, null);
        List<Integer> picked = new ArrayList<>();
        // The listener receives the default position 2 when the menu is built, then 4 from the
        // click, which gives the list [2, 4].
        new MenuBuilder(activity, widget).setDefaultPosition(2).setListener(picked::add).build();
        ViewGroup row = widget.findViewById(R.id.menu_bar_items);
        int[] titles = {R.string.tab_my_dafi, R.string.tab_info, R.string.tab_savings, R.string.tab_contact,
                R.string.tab_warranty};
        assertEquals(titles.length, row.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(activity.getString(titles[i]),
                    ((TextView) row.getChildAt(i).findViewById(R.id.menu_item_title)).getText().toString());
        }
        assertSelected(row, 2);
        row.getChildAt(4).performClick();
        assertSelected(row, 4);
        assertEquals(Arrays.asList(2, 4), picked);

        BottomMenuBarWidget empty = new BottomMenuBarWidget(activity, null);
        // Removing the widget's views takes away the row MenuBuilder looks for, so build() must
        // fail with a BuildException; it is matched by simple name.
        empty.removeAllViews();
        RuntimeException error = assertThrows(RuntimeException.class, () -> new MenuBuilder(activity, empty).build());
        assertEquals("BuildException", error.getClass().getSimpleName());
        assertEquals("Menu bar layout not found", error.getMessage());
    }

    @Test
    public void maxHeightScrollViewIsNeverTallerThanItsMaxHeight() {
        // The themed context lets the dialog layout resolve the app theme's attributes when it is
        // inflated.
        View dialog = LayoutInflater.from(new ContextThemeWrapper(app, R.style.AppTheme))
                .inflate(R.layout.dialog_promotion, null);
        MaxHeightScrollView scroll = dialog.findViewById(R.id.promotionDialog_mainScrollView);
        View content = scroll.getChildAt(0);
        // Content far taller than the cap forces the scroll view to clamp its height.
        content.setMinimumHeight(5000);
        scroll.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        // The cap is 360 dp converted to pixels with the display density and rounded, even though
        // an exact height of 2000 was offered.
        assertEquals(Math.round(360 * app.getResources().getDisplayMetrics().density), scroll.getMeasuredHeight());
        content.setVisibility(View.GONE);
        scroll.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(2000, EXACTLY));
        // With its only child gone, the view measures 0 tall despite the exact 2000 spec.
        assertEquals(0, scroll.getMeasuredHeight());
    }

    private static void assertFill(ColorFillView colorFill, View fill, int value, float weight, int from, int to) {
        colorFill.setValue(value);
        assertEquals(weight, ((LinearLayout.LayoutParams) fill.getLayoutParams()).weight, 1e-6);
        // Layer 0 of the transition is the colour before this value and layer 1 the colour for it.
        TransitionDrawable transition = (TransitionDrawable) fill.getBackground();
        assertEquals(from, ((ColorDrawable) transition.getDrawable(0)).getColor());
        assertEquals(to, ((ColorDrawable) transition.getDrawable(1)).getColor());
    }

    private static void fails(String message, ThrowingRunnable call) {
        String actual = assertThrows(RuntimeException.class, call).getMessage();
        // Only the start of the message is compared, so messages that append details such as the
        // clashing value still match.
        assertTrue(actual, actual.startsWith(message));
    }

    private void assertSelected(ViewGroup row, int selected) {
        for (int i = 0; i < row.getChildCount(); i++) {
            View item = row.getChildAt(i);
            // The selected item shows its red point and others keep it INVISIBLE, not GONE, so
            // every item keeps its layout space.
            assertEquals(i == selected ? View.VISIBLE : View.INVISIBLE,
                    item.findViewById(R.id.menu_item_red_point).getVisibility());
            assertEquals(app.getColor(i == selected ? R.color.tab_text_selected : R.color.tab_text_normal),
                    ((TextView) item.findViewById(R.id.menu_item_title)).getCurrentTextColor());
        }
    }
}
