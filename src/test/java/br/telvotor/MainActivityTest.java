/*
 * Robolectric tests that drive MainActivity by typing into one length field and then compare all
 * nine fields at once against the expected conversions. A fresh activity is built before each
 * test, and typing goes through Launch.type, so every test focuses, empties and appends character
 * by character just as the step runner does. The last test destroys and rebuilds the activity to
 * check which values come back after a restart.
 */
package br.telvotor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The order here is the argument order of assertFields, so reordering it changes the meaning
     * of every expected array.
     */
    private static final int[] FIELDS = {R.id.editText1, R.id.editText2, R.id.editText3, R.id.editText4,
            R.id.editText100, R.id.editText101, R.id.editText5, R.id.editText6, R.id.editText7};

    private ActivityController<MainActivity> controller;

    @Before
    public void start() {
        // setup creates, starts and resumes the activity, so its views exist before any typing.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void type(int id, String text) {
        // Typing through Launch.type appends one character at a time, so intermediate values such
        // as "3" before "30" are typed too.
        Launch.type((TextView) controller.get().findViewById(id), text);
    }

    /** mm, cm, in, whole in, numerator, denominator, ft, whole ft, remaining in. */
    private void assertFields(String... expected) {
        // Every field is read after each step, so a stale value in any field the test did not type
        // into also fails the check.
        String[] actual = new String[FIELDS.length];
        for (int i = 0; i < FIELDS.length; i++) {
            actual[i] = text(FIELDS[i]);
        }
        assertArrayEquals(expected, actual);
    }

    private String text(int id) {
        return ((TextView) controller.get().findViewById(id)).getText().toString();
    }

    @Test
    public void fromMillimetres() {
        type(R.id.editText1, "100");
        // 100 mm / 25.4 = 3.937007874 in; 0.937 × 64 ≈ 59.97 rounds to 60/64, shown reduced as
        // 15/16, and 3.937 / 12 = 0.32808399 ft.
        assertFields("100", "10", "3.937007874", "3", "15", "16", "0.32808399", "0", "3");
    }

    @Test
    public void fromCentimetres() {
        type(R.id.editText2, "30.48");
        // 30.48 cm is exactly 12 in, and the expected fraction fields stay empty when no fraction
        // is left.
        assertFields("304.8", "30.48", "12", "12", "", "", "1", "1", "0");
    }

    @Test
    public void fromDecimalInches() {
        type(R.id.editText3, "30");
        assertFields("762", "76.2", "30", "30", "", "", "2.5", "2", "6");
        // 0.999 in is nearer a whole inch than 63/64, so the inch carries.
        type(R.id.editText3, "2.999");
        assertFields("76.1746", "7.61746", "2.999", "3", "", "", "0.249916667", "0", "2");
    }

    @Test
    public void fromWholeInches() {
        type(R.id.editText4, "30");
        assertFields("762", "76.2", "30", "30", "", "", "2.5", "2", "6");
        ((EditText) controller.get().findViewById(R.id.editText4)).getText().delete(1, 2);
        assertFields("76.2", "7.62", "3", "3", "", "", "0.25", "0", "3");
        type(R.id.editText4, "12");
        assertFields("304.8", "30.48", "12", "12", "", "", "1", "1", "0");
    }

    @Test
    public void fromWholeInchesAndFraction() {
        type(R.id.editText4, "2");
        type(R.id.editText100, "3");
        type(R.id.editText101, "8");
        assertFields("60.325", "6.0325", "2.375", "2", "3", "8", "0.197916667", "0", "2");
        type(R.id.editText4, "");
        // With whole inches empty, the 3/8 still counts: 0.375 in × 25.4 = 9.525 mm.
        assertFields("9.525", "0.9525", "0.375", "", "3", "8", "0.03125", "0", "1");
        type(R.id.editText4, "2");
        type(R.id.editText101, "0");
        // With a zero denominator, the expected values use the 2 whole inches alone, giving 50.8
        // mm.
        assertFields("50.8", "5.08", "2", "2", "3", "0", "0.166666667", "0", "2");
    }

    @Test
    public void aLeadingDecimalPointWaitsForADigit() {
        type(R.id.editText1, ".5");
        // A leading ".5" is read as 0.5, so 0.5 mm gives 0.05 cm.
        assertEquals("0.05", text(R.id.editText2));
        type(R.id.editText2, ".5");
        assertEquals("5", text(R.id.editText1));
        type(R.id.editText3, ".5");
        assertEquals("12.7", text(R.id.editText1));
        type(R.id.editText5, ".5");
        assertEquals("152.4", text(R.id.editText1));
    }

    @Test
    public void fromDecimalFeet() {
        type(R.id.editText5, "1.5");
        assertFields("457.2", "45.72", "18", "18", "", "", "1.5", "1", "6");
    }

    @Test
    public void fromFeetAndInches() {
        type(R.id.editText6, "5");
        // Feet typed alone leave remaining inches empty, yet 5 ft still gives 60 in.
        assertFields("1524", "152.4", "60", "60", "", "", "5", "5", "");
        type(R.id.editText7, "3");
        assertFields("1600.2", "160.02", "63", "63", "", "", "5.25", "5", "3");
        type(R.id.editText6, "");
        assertFields("76.2", "7.62", "3", "3", "", "", "0.25", "", "3");
    }

    @Test
    public void emptyingTheTypedFieldEmptiesTheOthers() {
        type(R.id.editText1, "100");
        type(R.id.editText1, "");
        assertFields("", "", "", "", "", "", "", "", "");
    }

    @Test
    public void clearEmptiesEveryFieldWhileAnotherHasFocus() {
        type(R.id.editText1, "1000");
        type(R.id.editText6, "4");
        // Clear is clicked while editText6 has focus, and every field must still end up empty.
        controller.get().findViewById(R.id.button1).performClick();
        assertFields("", "", "", "", "", "", "", "", "");
    }

    @Test
    public void restartRestoresMillimetresAndInches() {
        type(R.id.editText1, "100");
        controller.pause().stop().destroy();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // After the rebuild, only millimetres and decimal inches are expected to hold their
        // values; every other field is expected empty.
        assertFields("100", "", "3.937007874", "", "", "", "", "", "");
    }
}
