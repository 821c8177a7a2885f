/*
 * Converts a length typed into any one of the text fields into all the others: millimetres in e1,
 * centimetres in e2, decimal inches in e3, whole inches with a numerator and denominator in e4,
 * bunsi and bunbo, decimal feet in e5, and whole feet with remaining inches in e6 and e7. Each
 * field has a TextWatcher that acts only while its own field has focus. That watcher parses the
 * text as a BigDecimal, converts it with the factors 10, 2.54, 25.4, 12, 30.48 and 304.8, and
 * writes the results into the other fields. Most paths that produce decimal inches store them in
 * the field inch and call showInchFraction, which fills the whole-inch and fraction fields; typing
 * in those fields goes the other way through convertFraction. Most watchers call saveValues after
 * each change to persist the millimetre and inch text, and onResume writes those two texts back.
 */
package br.telvotor;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.math.BigDecimal;

/**
 * The watchers and the two helper methods share state through the fields below rather than through
 * parameters, so a value such as inch must be assigned before the method that reads it runs.
 */
public class MainActivity extends Activity {

    Button button1;
    EditText e1;
    EditText e2;
    EditText e3;
    EditText e4;
    EditText e5;
    EditText e6;
    EditText e7;
    EditText bunsi;
    EditText bunbo;
    String e1data;
    String e1sp;
    String e3sp;
    /**
     * Decimal inch value that showInchFraction reads; every caller assigns it on the line before
     * the call, because the method takes no parameter and would otherwise work from a stale value.
     */
    BigDecimal inch;
    View view;
    String bunsiString;
    String bunboString;
    /**
     * Scratch value reused inside showInchFraction, first for the stripped inch value and then for
     * the count of 64ths; the e6 and e7 watchers declare their own locals of the same name, which
     * hide this field there.
     */
    BigDecimal inchg;
    String e7string;
    String e6string;
    /**
     * Scratch text shared by the e1 and e3 watchers; each one re-reads it at the start of
     * onTextChanged, so no value carries over from the other watcher.
     */
    String qtyString;
    String inchs;
    /**
     * Fraction text that showInchFraction computes and then writes to bunsi and bunbo; every count
     * of 64ths from 0 to 63 sets both this field and denominatorText.
     */
    String numeratorText;
    String denominatorText;
    String e4string;
    /**
     * Preferences handle opened in onResume; saveValues opens the same "edset" file through
     * edset2.
     */
    SharedPreferences edset;
    SharedPreferences edset2;
    String qty2;
    String qty5;
    String e4String;
    String keynm = "";
    String number = "";
    String number2 = "";
    String number3 = "";
    String number4 = "";
    String number5 = "";
    String number6 = "";
    /**
     * Read from preferences in onResume and written back by saveValues; no method here changes it
     * otherwise, so it holds 1 until a stored value replaces it.
     */
    int edsetnum = 1;
    int evalue = 1;


    /**
     * Looks up every view first and only then attaches the watchers, because each watcher reads
     * and writes fields other than its own and needs all the references assigned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects a window feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);

        // Loads a banner from the Google Mobile Ads library with a default request that has no
        // extra options.
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        button1 = findViewById(R.id.button1);
        e1 = findViewById(R.id.editText1);
        e2 = findViewById(R.id.editText2);
        e3 = findViewById(R.id.editText3);
        bunsi = findViewById(R.id.editText100);
        bunbo = findViewById(R.id.editText101);
        e4 = findViewById(R.id.editText4);
        e5 = findViewById(R.id.editText5);
        e6 = findViewById(R.id.editText6);
        e7 = findViewById(R.id.editText7);

        // Clearing every field from the button triggers no conversions: focus moves to e1 first,
        // whose watcher only clears the others, and no other watcher acts unless its field has
        // focus.
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                e1.requestFocus();
                e1.setText("");
                e2.setText("");
                e3.setText("");
                bunbo.setText("");
                bunsi.setText("");
                e4.setText("");
                e5.setText("");
                e6.setText("");
                e7.setText("");
            }
        });

        // Millimetre watcher: e1 feeds every other field. The conversions run in onTextChanged, so
        // every keystroke re-converts the whole text typed so far.
        e1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String _result = "";
                BigDecimal inches;

                qtyString = e1.getText().toString();

                // The focus check is what stops the cascade: every setText below fires the target
                // field's own watcher, and that watcher does nothing because its field lacks
                // focus. Without it the fields would keep re-converting one another.
                // Until a digit is typed, as with a lone ".", there is nothing to parse and the
                // text counts as empty.
                if (qtyString.matches(".*\\d.*") && e1.isFocused()) {

                    BigDecimal base10 = new BigDecimal("10");
                    // Text that contains a digit but is not a decimal number, such as "1-2", makes
                    // this constructor throw NumberFormatException.
                    BigDecimal mmdata = new BigDecimal(qtyString);
                    // Scale 9 with half-up rounding, then stripTrailingZeros and toPlainString,
                    // gives the shortest plain decimal: 125 mm gives 12.5, and 100 mm gives 10
                    // rather than the 1E+1 that toString would show for the stripped value. The
                    // check below removes a trailing ".0" so a whole number shows without a
                    // decimal point.
                    _result = mmdata.divide(base10, 9, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e2.setText(_result);

                    BigDecimal base25_4 = new BigDecimal("25.4");
                    // Dividing by 25.4 gives inches to 9 places: 50 mm gives 1.968503937.
                    inches = mmdata.divide(base25_4, 9, BigDecimal.ROUND_HALF_UP);
                    inches = inches.stripTrailingZeros();
                    _result = inches.toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e3.setText(_result);
                    // Must be assigned before showInchFraction runs on the next line, which reads
                    // this field.
                    inch = inches.stripTrailingZeros();

                    showInchFraction();

                    // feet
                    String feetString = "";
                    BigDecimal feet = null;
                    int feet_int = 0;
                    double inche = 0;
                    String remainingString = "";
                    BigDecimal baseFeet = new BigDecimal("304.8");
                    // 304.8 mm make a foot, so 500 mm gives 1.640419948 ft in e5.
                    feet = mmdata.divide(baseFeet, 9, BigDecimal.ROUND_HALF_UP);
                    feet = feet.stripTrailingZeros();
                    feetString = feet.toPlainString();
                    if (feetString.endsWith(".0")) {
                        feetString = feetString.substring(0, feetString.length() - 2);
                    }
                    e5.setText(feetString);
                    // intValue truncates toward zero, so 1.64 ft puts 1 in e6.
                    feet_int = feet.intValue();
                    e6.setText(String.valueOf(feet_int));

                    inche = inches.doubleValue();

                    double remaining = 0;
                    int wholeRemaining = 0;

                    // remaining inches after whole feet, shown as at least 1 when a fraction remains
                    remaining = inche % 12;
                    if (remaining < 1 && remaining > 0) {
                        remaining = 1;
                    }
                    // The remainder uses double arithmetic on the inch value: 500 mm is
                    // 19.685039370 in, 19.685 % 12 is about 7.685, and the cast truncates it to 7.
                    wholeRemaining = (int) remaining;
                    remainingString = String.valueOf(wholeRemaining);

                    e7.setText(remainingString);

                } else {
                    // Text with no digit, including empty text, clears every other field, but only
                    // while e1 has focus, so clearing e1 from code leaves the rest alone.
                    if (e1.isFocused()) {
                        e2.setText("");
                        e3.setText("");
                        bunbo.setText("");
                        bunsi.setText("");
                        e4.setText("");
                        e5.setText("");
                        e6.setText("");
                        e7.setText("");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change to e1, including changes made by other watchers' setText
                // calls, so the stored text follows whatever e1 and e3 show at that moment.
                saveValues();
            }
        });

        // Centimetre watcher, built like the e1 watcher: it multiplies by 10 for millimetres and
        // divides by 2.54 for inches and by 30.48 for feet.
        e2.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String cmString = e2.getText().toString();
                String _result = "";
                BigDecimal inches;

                if (cmString.matches(".*\\d.*") && e2.isFocused()) {

                    BigDecimal base10 = new BigDecimal("10");
                    BigDecimal base2_54 = new BigDecimal("2.54");

                    BigDecimal cm = new BigDecimal(cmString);

                    // 12.7 cm times 10 is 127.0; stripping gives 1.27E+2, and toPlainString
                    // renders it as 127.
                    _result = cm.multiply(base10).setScale(9, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e1.setText(_result);

                    // 12.7 / 2.54 is exactly 5, so e3 shows 5 and inch becomes 5 for
                    // showInchFraction.
                    inches = cm.divide(base2_54, 9, BigDecimal.ROUND_HALF_UP);
                    inches = inches.stripTrailingZeros();
                    _result = inches.toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e3.setText(_result);
                    inch = inches.stripTrailingZeros();

                    showInchFraction();

                    // feet
                    _result = "";
                    BigDecimal feet = null;
                    int feet_int = 0;
                    double inche = 0;
                    String remainingString = "";
                    BigDecimal baseFeet = new BigDecimal("30.48");
                    // Feet come from the centimetre value, with 30.48 cm to the foot: 12.7 cm
                    // gives 0.416666667.
                    feet = cm.divide(baseFeet, 9, BigDecimal.ROUND_HALF_UP);
                    feet = feet.stripTrailingZeros();
                    _result = feet.toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e5.setText(_result);
                    feet_int = feet.intValue();
                    e6.setText(String.valueOf(feet_int));

                    inche = inches.doubleValue();

                    double remaining = 0;
                    int wholeRemaining = 0;

                    // With the 5 in from the example above, the remainder is 5, so e7 shows 5
                    // while e6 shows 0.
                    remaining = inche % 12;
                    if (remaining < 1 && remaining > 0) {
                        remaining = 1;
                    }
                    wholeRemaining = (int) remaining;
                    remainingString = String.valueOf(wholeRemaining);

                    e7.setText(remainingString);
                } else {
                    // Clears all other fields only while e2 has focus, so the writes into e2 from
                    // the other watchers never trigger this.
                    if (e2.isFocused()) {
                        e1.setText("");
                        e3.setText("");
                        bunbo.setText("");
                        bunsi.setText("");
                        e4.setText("");
                        e5.setText("");
                        e6.setText("");
                        e7.setText("");
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveValues();
            }

        });

        // Decimal-inch watcher. It converts straight from the typed inches, multiplying for
        // millimetres and centimetres and dividing by 12 for feet, so no result here passes
        // through another unit first.
        e3.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String _result = "";

                qtyString = e3.getText().toString();

                if (qtyString.matches(".*\\d.*") && e3.isFocused()) {

                    BigDecimal base25_4 = new BigDecimal("25.4");
                    BigDecimal inches = new BigDecimal(qtyString);
                    // 2 in gives 50.8 mm here and 5.08 cm below.
                    _result = inches.multiply(base25_4).setScale(9, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e1.setText(_result);

                    _result = inches.multiply(new BigDecimal("2.54")).setScale(9, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e2.setText(_result);

                    // The typed inch value itself feeds showInchFraction, so no conversion rounding
                    // enters the fraction.
                    inch = inches.stripTrailingZeros();

                    showInchFraction();

                    // feet
                    String feetString = "";
                    BigDecimal feet = null;
                    int feet_int = 0;
                    double inche = 0;
                    String remainingString = "";

                    // 14 in / 12 gives 1.166666667 ft; e6 then shows 1, and the remainder 14 % 12
                    // = 2 shows in e7.
                    feet = inches.divide(new BigDecimal("12"), 9, BigDecimal.ROUND_HALF_UP);
                    feet = feet.stripTrailingZeros();
                    feetString = feet.toPlainString();
                    if (feetString.endsWith(".0")) {
                        feetString = feetString.substring(0, feetString.length() - 2);
                    }
                    e5.setText(feetString);

                    feet_int = feet.intValue();
                    e6.setText(String.valueOf(feet_int));

                    inche = inches.doubleValue();

                    double remaining = 0;
                    int wholeRemaining = 0;

                    remaining = inche % 12;

                    if (remaining < 1 && remaining > 0) {
                        remaining = 1;
                    }
                    wholeRemaining = (int) remaining;
                    remainingString = String.valueOf(wholeRemaining);

                    e7.setText(remainingString);

                } else {
                    // Clearing e3 empties every other field, the whole-inch and fraction fields
                    // included.
                    if (e3.isFocused()) {
                        e1.setText("");
                        e2.setText("");
                        e4.setText("");
                        bunsi.setText("");
                        bunbo.setText("");
                        e5.setText("");
                        e6.setText("");
                        e7.setText("");

                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveValues();
            }
        });

        // Whole-inch watcher. It reads the fraction fields as well, and which branch runs depends
        // on whether bunsi and bunbo are empty.
        e4.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String _result = "";
                // These three strings are fields shared with the bunsi and bunbo watchers; each
                // watcher re-reads them before deciding.
                e4string = e4.getText().toString();
                bunsiString = bunsi.getText().toString();
                bunboString = bunbo.getText().toString();

                // This branch handles whole inches only, with both fraction fields empty.
                // showInchFraction is not called here: it writes e4, and with e4 focused that write
                // would re-enter this watcher.
                if (e4string.length() > 0 && bunsiString.length() == 0 && bunboString.length() == 0 && e4.isFocused()) {

                    BigDecimal base25_4 = new BigDecimal("25.4");

                    // mm
                    BigDecimal inches = new BigDecimal(e4string);
                    // 3 in gives 76.2 mm.
                    _result = inches.multiply(base25_4).setScale(9, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e1.setText(_result);

                    // cm
                    String cmString = "";
                    BigDecimal cm = null;
                    BigDecimal base2_54 = new BigDecimal("2.54");
                    // cm stays a BigDecimal at scale 9 because the feet division below reuses it:
                    // 3 in gives 7.62 cm, and 7.62 / 30.48 = 0.25 ft.
                    cm = base2_54.multiply(inches);
                    cm = cm.setScale(9, BigDecimal.ROUND_HALF_UP);
                    cmString = cm.stripTrailingZeros().toPlainString();
                    if (cmString.endsWith(".0")) {
                        cmString = cmString.substring(0, cmString.length() - 2);
                    }
                    e2.setText(cmString);

                    // inch
                    _result = "";
                    double inche;
                    // _result now holds the inch text, which the under-12 case below also puts
                    // into e7 unchanged.
                    _result = inches.stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e3.setText(_result);

                    // feet
                    String feetString = "";
                    BigDecimal feet = null;
                    int feet_int = 0;
                    double remaining = 0;
                    int wholeRemaining = 0;
                    String remainingString = "";
                    BigDecimal baseFeet = new BigDecimal("30.48");
                    feet = cm.divide(baseFeet, 9, BigDecimal.ROUND_HALF_UP);
                    feet = feet.stripTrailingZeros();
                    feetString = feet.toPlainString();
                    if (feetString.endsWith(".0")) {
                        feetString = feetString.substring(0, feetString.length() - 2);
                    }
                    e5.setText(feetString);
                    inche = inches.doubleValue();
                    // Under 12 inches e6 shows 0 and e7 the inches; from 12 up the inches split
                    // into feet and the rest.
                    if (inche < 12) {
                        e6.setText("0");
                        e7.setText(_result);
                    }

                    if (inche >= 12) {
                        // For 30 in, 30 / 12 = 2.5 truncates to 2 feet and 30 % 12 = 6 inches.
                        // Unlike the other watchers, this branch does not raise a remainder
                        // between 0 and 1 to 1.
                        feet_int = (int) (inche / 12);
                        e6.setText(String.valueOf(feet_int));

                        remaining = inche % 12;
                        wholeRemaining = (int) remaining;
                        remainingString = String.valueOf(wholeRemaining);
                        e7.setText(remainingString);
                    }

                } else if (bunsiString.length() > 0 && bunboString.length() > 0 && e4.isFocused()) {
                    convertFraction();
                } else if (e4string.length() == 0 && e4.isFocused()) {
                    e1.setText("");
                    e2.setText("");
                    e3.setText("");
                    bunbo.setText("");
                    bunsi.setText("");
                    e5.setText("");
                    e6.setText("");
                    e7.setText("");

                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveValues();
            }
        });
        // Numerator watcher. A conversion runs whenever bunsi and bunbo both hold text and bunsi
        // has focus; e4 may be empty, which convertFraction reads as 0. Clearing the numerator
        // converts nothing and leaves the other fields as they were.
        bunsi.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                e4string = e4.getText().toString();
                bunsiString = bunsi.getText().toString();
                bunboString = bunbo.getText().toString();

                if (e4string.length() > 0 && bunsiString.length() > 0 && bunboString.length() > 0 && bunsi.isFocused()) {

                    convertFraction();
                } else if (bunsiString.length() > 0 && bunboString.length() > 0 && bunsi.isFocused()) {

                    convertFraction();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveValues();
            }
        });

        // Denominator watcher with the same rule as bunsi's: both fraction fields must hold text
        // and bunbo must have focus. Typing a 0 here converts only the whole inches, because
        // convertFraction treats a zero denominator as no fraction.
        bunbo.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                e4string = e4.getText().toString();
                bunsiString = bunsi.getText().toString();
                bunboString = bunbo.getText().toString();

                if (e4string.length() > 0 && bunsiString.length() > 0 && bunboString.length() > 0 && bunbo.isFocused()) {

                    convertFraction();

                } else if (bunsiString.length() > 0 && bunboString.length() > 0 && bunbo.isFocused()) {

                    convertFraction();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveValues();
            }
        });
        // Decimal-feet watcher. Each unit is computed from the typed feet by its own factor: 304.8
        // for millimetres, 30.48 for centimetres and 12 for inches.
        e5.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String _result = "";
                BigDecimal feet;

                qty5 = e5.getText().toString();

                if (qty5.matches(".*\\d.*") && e5.isFocused()) {

                    BigDecimal base304_8 = new BigDecimal("304.8");

                    feet = new BigDecimal(qty5);
                    // 1.5 ft gives 457.2 mm here, then 45.72 cm and 18 in below.
                    feet = feet.multiply(base304_8);
                    feet = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    // mmdata keeps the millimetre value because feet is reassigned below; the
                    // whole-foot count is derived from it later.
                    BigDecimal mmdata = feet;
                    _result = feet.stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e1.setText(_result);

                    feet = new BigDecimal(qty5);
                    feet = feet.multiply(new BigDecimal("30.48"));
                    feet = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    _result = feet.stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e2.setText(_result);

                    feet = new BigDecimal(qty5);
                    feet = feet.multiply(new BigDecimal("12"));
                    feet = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    feet = feet.stripTrailingZeros();
                    _result = feet.toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e3.setText(_result);
                    inch = feet.stripTrailingZeros();
                    showInchFraction();

                    // inch
                    String remainingString = "";
                    // This local shadows the field inch. showInchFraction has already run with the
                    // field, and this copy only feeds the remaining-inches count below.
                    BigDecimal inch = new BigDecimal(_result);

                    int feet_int = 0;

                    BigDecimal baseFeet = new BigDecimal("304.8");
                    // 457.2 / 304.8 = 1.5, so e6 shows 1; the local inch of 18 then gives 18 % 12
                    // = 6 in e7.
                    feet = mmdata.divide(baseFeet, 9, BigDecimal.ROUND_HALF_UP);
                    feet_int = feet.intValue();
                    e6.setText(String.valueOf(feet_int));

                    double inche = 0;

                    double remaining = 0;
                    int wholeRemaining = 0;
                    inche = inch.doubleValue();

                    remaining = inche % 12;
                    if (remaining < 1 && remaining > 0) {
                        remaining = 1;
                    }
                    wholeRemaining = (int) remaining;
                    remainingString = String.valueOf(wholeRemaining);

                    e7.setText(remainingString);
                } else {
                    // Clearing e5 empties every other field only while e5 has focus.
                    if (e5.isFocused()) {
                        e1.setText("");
                        e2.setText("");
                        e3.setText("");
                        e4.setText("");
                        bunbo.setText("");
                        bunsi.setText("");
                        e6.setText("");
                        e7.setText("");
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                saveValues();
            }
        });

        // Whole-feet watcher. It also reads e7, and the case depends on which of e6 and e7 hold
        // text; the first test stands alone and the rest form an if-else chain, and their
        // conditions never overlap, so at most one case runs.
        e6.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                e6string = e6.getText().toString();
                e7string = e7.getText().toString();
                String _result = "";

                // Emptying e6 while e7 still holds inches treats e7 alone as the length: 9 in
                // gives 228.6 mm, 22.86 cm and 0.75 ft.
                if (e6string.length() == 0 && e7string.length() > 0 && e6.isFocused()) {
                    BigDecimal base25_4 = new BigDecimal("25.4");
                    BigDecimal inches = new BigDecimal(e7string);
                    _result = inches.multiply(base25_4).setScale(9, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e1.setText(_result);

                    _result = inches.multiply(new BigDecimal("2.54")).setScale(9, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e2.setText(_result);

                    // inch
                    e3.setText(e7string);
                    inch = inches.stripTrailingZeros();
                    showInchFraction();

                    // feet
                    String feetString = "";
                    BigDecimal feet = null;

                    BigDecimal baseFeet = new BigDecimal("12");
                    feet = inches.divide(baseFeet, 9, BigDecimal.ROUND_HALF_UP);
                    feet = feet.stripTrailingZeros();
                    feetString = feet.toPlainString();
                    if (feetString.endsWith(".0")) {
                        feetString = feetString.substring(0, feetString.length() - 2);
                    }
                    e5.setText(feetString);

                }
                // With e7 empty, e6 alone is whole feet: 2 ft gives 609.6 mm, 60.96 cm and 24 in,
                // and e5 gets e6's text as typed.
                if (e6string.length() > 0 && e7string.length() == 0 && e6.isFocused()) {
                    BigDecimal base304_8 = new BigDecimal("304.8");

                    BigDecimal feets = new BigDecimal(e6string);
                    BigDecimal feet = null;
                    feet = feets.multiply(base304_8);
                    feet = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    feet = feet.stripTrailingZeros();
                    _result = feet.toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e1.setText(_result);

                    feet = feets.multiply(new BigDecimal("30.48"));
                    feet = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    _result = feet.stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e2.setText(_result);

                    feet = feets.multiply(new BigDecimal("12"));
                    feet = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    feet = feet.stripTrailingZeros();
                    _result = feet.toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e3.setText(_result);
                    inch = feet.stripTrailingZeros();
                    showInchFraction();

                    e5.setText(e6string);

                } else if (e6string.length() > 0 && e7string.length() > 0 && e6.isFocused()) {
                    BigDecimal base12 = new BigDecimal("12");
                    BigDecimal feets = new BigDecimal(e6string);
                    BigDecimal inchg = new BigDecimal(e7string);
                    BigDecimal feet = feets.multiply(base12);
                    BigDecimal inche = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    inche = inche.add(inchg).setScale(9, BigDecimal.ROUND_HALF_UP);

                    feet = inche.multiply(new BigDecimal("25.4"));
                    feet = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    _result = feet.stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e1.setText(_result);

                    feet = inche.multiply(new BigDecimal("2.54"));
                    feet = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    _result = feet.stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e2.setText(_result);

                    _result = inche.stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e3.setText(_result);

                    inch = inche.stripTrailingZeros();
                    showInchFraction();

                    inche = inche.divide(new BigDecimal("12"), 9, BigDecimal.ROUND_HALF_UP);
                    inche = inche.stripTrailingZeros();
                    _result = inche.toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e5.setText(_result);
                } else if (e7string.length() == 0 && e6.isFocused()) {
                    e1.setText("");
                    e2.setText("");
                    e3.setText("");
                    e4.setText("");
                    bunbo.setText("");
                    bunsi.setText("");
                    e5.setText("");
                    e7.setText("");
                }
            }

            // Nothing is saved directly from here. The values still reach saveValues because this
            // watcher's writes to e1 and e3 fire their watchers' afterTextChanged.
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Remaining-inch watcher. Its cases mirror e6's as four separate ifs, one for each pattern
        // of empty and filled text in e6 and e7; the patterns do not overlap and no branch writes
        // e6 or e7, so at most one runs per change.
        e7.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                e6string = e6.getText().toString();
                e7string = e7.getText().toString();
                String _result = "";

                // Emptying e7 leaves e6 as whole feet and recomputes the rest from it alone; e5
                // gets e6's text as typed.
                if (e6string.length() > 0 && e7string.length() == 0 && e7.isFocused()) {
                    BigDecimal base304_8 = new BigDecimal("304.8");
                    BigDecimal feets = new BigDecimal(e6string);

                    BigDecimal feet = null;

                    feet = feets.multiply(base304_8);
                    feet = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    feet = feet.stripTrailingZeros();
                    _result = feet.toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e1.setText(_result);

                    feet = feets.multiply(new BigDecimal("30.48"));
                    feet = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    _result = feet.stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e2.setText(_result);

                    feet = feets.multiply(new BigDecimal("12"));
                    feet = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    feet = feet.stripTrailingZeros();
                    _result = feet.toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e3.setText(_result);
                    inch = feet.stripTrailingZeros();
                    showInchFraction();

                    e5.setText(e6string);

                }
                // e7 alone counts as the whole length when e6 is empty, the same as the matching
                // case in the e6 watcher.
                if (e6string.length() == 0 && e7string.length() > 0 && e7.isFocused()) {
                    BigDecimal base25_4 = new BigDecimal("25.4");
                    BigDecimal inches = new BigDecimal(e7string);
                    _result = inches.multiply(base25_4).setScale(9, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e1.setText(_result);

                    _result = inches.multiply(new BigDecimal("2.54")).setScale(9, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e2.setText(_result);

                    // inch
                    e3.setText(e7string);
                    inch = inches.stripTrailingZeros();
                    showInchFraction();

                    // feet
                    String feetString = "";
                    BigDecimal feet = null;

                    BigDecimal baseFeet = new BigDecimal("12");
                    feet = inches.divide(baseFeet, 9, BigDecimal.ROUND_HALF_UP);
                    feet = feet.stripTrailingZeros();
                    feetString = feet.toPlainString();
                    if (feetString.endsWith(".0")) {
                        feetString = feetString.substring(0, feetString.length() - 2);
                    }
                    e5.setText(feetString);

                }
                // Feet times 12 plus the typed inches: 1 ft 6 in gives 18 in, 457.2 mm, 45.72 cm
                // and 1.5 ft.
                if (e6string.length() > 0 && e7string.length() > 0 && e7.isFocused()) {
                    BigDecimal base12 = new BigDecimal("12");
                    BigDecimal feets = new BigDecimal(e6string);
                    BigDecimal inchg = new BigDecimal(e7string);
                    BigDecimal feet = feets.multiply(base12);
                    BigDecimal inche = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    inche = inche.add(inchg).setScale(9, BigDecimal.ROUND_HALF_UP);

                    feet = inche.multiply(new BigDecimal("25.4"));
                    feet = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    _result = feet.stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e1.setText(_result);

                    feet = inche.multiply(new BigDecimal("2.54"));
                    feet = feet.setScale(9, BigDecimal.ROUND_HALF_UP);
                    _result = feet.stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e2.setText(_result);

                    _result = inche.stripTrailingZeros().toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e3.setText(_result);

                    inch = inche.stripTrailingZeros();
                    showInchFraction();

                    inche = inche.divide(new BigDecimal("12"), 9, BigDecimal.ROUND_HALF_UP);
                    inche = inche.stripTrailingZeros();
                    _result = inche.toPlainString();
                    if (_result.endsWith(".0")) {
                        _result = _result.substring(0, _result.length() - 2);
                    }
                    e5.setText(_result);

                }

                // Clearing both fields empties the rest; e6 and e7 are left alone because they are
                // already empty.
                if (e6string.length() == 0 && e7string.length() == 0 && e7.isFocused()) {
                    e1.setText("");
                    e2.setText("");
                    e3.setText("");
                    e4.setText("");
                    bunbo.setText("");
                    bunsi.setText("");
                    e5.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }

    /**
     * Turns e4 plus bunsi and bunbo into a total in inches, then writes millimetres, centimetres,
     * decimal inches, feet and feet with inches. It is called from the e4, bunsi and bunbo
     * watchers while one of them has focus, so its writes into the other fields trigger no further
     * conversion. It does not call showInchFraction, so a fraction stays as typed: 4/8 is not
     * reduced to 1/2.
     */
    public void convertFraction() {
        String wholeInchString;
        String _result = "";
        String cmString = "";
        String inchString = "";

        String qty_bunbo;
        String qty_bunsi;

        wholeInchString = e4.getText().toString();

        // An empty whole-inch field counts as 0, so a bare fraction such as 3/8 converts as 0.375
        // in.
        if (wholeInchString.equals("")) {
            wholeInchString = "0";
        }
        BigDecimal totalInches = null;

        qty_bunsi = bunsi.getText().toString();
        qty_bunbo = bunbo.getText().toString();

        if (bunsi.equals("")) {
            qty_bunsi = "0";
        }
        if (bunbo.equals("")) {
            qty_bunbo = "0";
        }

        totalInches = new BigDecimal(wholeInchString);
        BigDecimal bnsi;
        BigDecimal bnbo;
        BigDecimal fraction;

        // If either fraction text is empty, both fraction fields are cleared and totalInches stays
        // at the whole-inch value.
        if (qty_bunsi.equals("") | qty_bunbo.equals("")) {

            bunsi.setText("");
            bunbo.setText("");

        } else {

            bnsi = new BigDecimal(qty_bunsi);
            bnbo = new BigDecimal(qty_bunbo);

            // A zero denominator gives no fraction, so only the whole inches convert. The quotient
            // is kept to 9 decimal places, e.g. 3/8 gives 0.375.
            fraction = bnbo.signum() == 0 ? BigDecimal.ZERO : bnsi.divide(bnbo, 9, BigDecimal.ROUND_HALF_UP);

            // 3 in plus 3/8 gives 3.375 in.
            totalInches = totalInches.add(fraction);
        }

        // 3.375 in gives 85.725 mm.
        _result = totalInches.multiply(new BigDecimal("25.4")).setScale(9, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
        if (_result.endsWith(".0")) {
            _result = _result.substring(0, _result.length() - 2);
        }
        e1.setText(_result);

        // cm stays a BigDecimal because the feet division below reuses it: 3.375 in gives 8.5725
        // cm.
        BigDecimal cm = totalInches.multiply(new BigDecimal("2.54")).setScale(9, BigDecimal.ROUND_HALF_UP);
        cm = cm.stripTrailingZeros();
        cmString = cm.toPlainString();
        if (cmString.endsWith(".0")) {
            cmString = cmString.substring(0, cmString.length() - 2);
        }
        e2.setText(cmString);

        inchString = totalInches.stripTrailingZeros().toPlainString();
        if (inchString.endsWith(".0")) {
            inchString = inchString.substring(0, inchString.length() - 2);
        }
        e3.setText(inchString);

        // feet

        String feetString = "";
        BigDecimal feet = null;
        int feet_int = 0;
        double inche = 0;
        String remainingString = "";
        BigDecimal baseFeet = new BigDecimal("30.48");
        // 8.5725 / 30.48 = 0.28125 ft, so e5 shows 0.28125 and e6 shows 0.
        feet = cm.divide(baseFeet, 9, BigDecimal.ROUND_HALF_UP);
        feet = feet.stripTrailingZeros();
        feetString = feet.toPlainString();
        if (feetString.endsWith(".0")) {
            feetString = feetString.substring(0, feetString.length() - 2);
        }
        e5.setText(feetString);

        feet_int = feet.intValue();
        e6.setText(String.valueOf(feet_int));

        inche = totalInches.doubleValue();

        double remaining = 0;
        int wholeRemaining = 0;

        // Remaining inches use the exact total in totalInches. A remainder strictly between 0 and 1
        // shows as 1, e.g. 0.375 in shows as 1.
        remaining = inche % 12;
        if (remaining < 1 && remaining > 0) {
            remaining = 1;
        }
        wholeRemaining = (int) remaining;
        remainingString = String.valueOf(wholeRemaining);

        e7.setText(remainingString);
    }

    /**
     * Splits the decimal inches in the field inch into whole inches and a fraction rounded to the
     * nearest 1/64, reduced when the count of 64ths is even, and writes them to e4, bunsi and
     * bunbo. Callers must assign inch first.
     */
    public void showInchFraction() {
        // The value goes through its string form; String.valueOf uses toString, and new BigDecimal
        // parses that back, exponent notation included.
        inchs = String.valueOf(inch);
        BigDecimal _inchs = new BigDecimal(inchs);
        // intValue truncates toward zero: 2.3 gives 2.
        int wholeInches = _inchs.intValue();
        inchg = _inchs.stripTrailingZeros();
        // This splits the inch value into whole and fractional parts. For example 2.3 in gives
        // wholeInches 2 and about 0.3, and 0.3 / (1/64) = 19.2 rounds half-up to 19, shown as
        // 19/64.
        double inchd = inchg.doubleValue() - wholeInches;
        // fractional part counted in 1/64 inch steps
        inchg = new BigDecimal(inchd);
        // new BigDecimal(double) holds the double's exact binary value, so this exact division by
        // 0.015625, which is the same as multiplying by 64, always ends in a finite result.
        inchg = inchg.divide(new BigDecimal("0.015625"));
        // Rounds half-up to a whole count: 0.5 in is 32.0 and gives 32, 0.99 in is 63.36 and gives
        // 63, and 0.995 in is 63.68 and gives 64.
        inchg = inchg.setScale(0, BigDecimal.ROUND_HALF_UP);
        int sixtyFourths = inchg.intValue();
        // A fraction that rounds up to 64/64 is a whole inch more.
        if (sixtyFourths == 64) {
            wholeInches++;
            sixtyFourths = 0;
        }

        // An odd count cannot be reduced, so it shows over 64, as in 19/64. Each range below has
        // bounds n-1 < x <= n, which only the even n itself can meet, and gives that count's
        // reduced fraction: 24 gives 3/8 and 32 gives 1/2.
        if (sixtyFourths % 2 != 0) {

            numeratorText = String.valueOf(sixtyFourths);
            denominatorText = "64";

        }
        // A zero count leaves both fraction fields empty, so only the whole inches show: 2.001 in
        // is about 0.064 sixty-fourths, which rounds to 0 and gives just 2.
        if (sixtyFourths == 0) {

            numeratorText = "";
            denominatorText = "";

        }

        if (sixtyFourths <= 1 && sixtyFourths > 0) {
            numeratorText = "1";
            denominatorText = "64";
        }
        if (sixtyFourths <= 2 && sixtyFourths > 1) {
            numeratorText = "1";
            denominatorText = "32";
        }
        if (sixtyFourths <= 4 && sixtyFourths > 3) {
            numeratorText = "1";
            denominatorText = "16";
        }
        if (sixtyFourths <= 6 && sixtyFourths > 5) {
            numeratorText = "3";
            denominatorText = "32";
        }
        if (sixtyFourths <= 8 && sixtyFourths > 7) {
            numeratorText = "1";
            denominatorText = "8";
        }
        if (sixtyFourths <= 10 && sixtyFourths > 9) {
            numeratorText = "5";
            denominatorText = "32";
        }
        if (sixtyFourths <= 12 && sixtyFourths > 11) {
            numeratorText = "3";
            denominatorText = "16";
        }
        if (sixtyFourths <= 14 && sixtyFourths > 13) {
            numeratorText = "7";
            denominatorText = "32";
        }
        if (sixtyFourths <= 16 && sixtyFourths > 15) {
            numeratorText = "1";
            denominatorText = "4";
        }
        if (sixtyFourths <= 18 && sixtyFourths > 17) {
            numeratorText = "9";
            denominatorText = "32";
        }
        if (sixtyFourths <= 20 && sixtyFourths > 19) {
            numeratorText = "5";
            denominatorText = "16";
        }
        if (sixtyFourths <= 22 && sixtyFourths > 21) {
            numeratorText = "11";
            denominatorText = "32";
        }
        if (sixtyFourths <= 24 && sixtyFourths > 23) {
            numeratorText = "3";
            denominatorText = "8";
        }
        if (sixtyFourths <= 26 && sixtyFourths > 25) {
            numeratorText = "13";
            denominatorText = "32";
        }
        if (sixtyFourths <= 28 && sixtyFourths > 27) {
            numeratorText = "7";
            denominatorText = "16";
        }
        if (sixtyFourths <= 30 && sixtyFourths > 29) {
            numeratorText = "15";
            denominatorText = "32";
        }
        if (sixtyFourths <= 32 && sixtyFourths > 31) {
            numeratorText = "1";
            denominatorText = "2";
        }
        if (sixtyFourths <= 34 && sixtyFourths > 33) {
            numeratorText = "17";
            denominatorText = "32";
        }
        if (sixtyFourths <= 36 && sixtyFourths > 35) {
            numeratorText = "9";
            denominatorText = "16";
        }
        if (sixtyFourths <= 38 && sixtyFourths > 37) {
            numeratorText = "19";
            denominatorText = "32";
        }
        if (sixtyFourths <= 40 && sixtyFourths > 39) {
            numeratorText = "5";
            denominatorText = "8";
        }
        if (sixtyFourths <= 42 && sixtyFourths > 41) {
            numeratorText = "21";
            denominatorText = "32";
        }
        if (sixtyFourths <= 44 && sixtyFourths > 43) {
            numeratorText = "11";
            denominatorText = "16";
        }
        if (sixtyFourths <= 46 && sixtyFourths > 45) {
            numeratorText = "23";
            denominatorText = "32";
        }
        if (sixtyFourths <= 48 && sixtyFourths > 47) {
            numeratorText = "3";
            denominatorText = "4";
        }
        if (sixtyFourths <= 50 && sixtyFourths > 49) {
            numeratorText = "25";
            denominatorText = "32";
        }
        if (sixtyFourths <= 52 && sixtyFourths > 51) {
            numeratorText = "13";
            denominatorText = "16";
        }
        if (sixtyFourths <= 54 && sixtyFourths > 53) {
            numeratorText = "27";
            denominatorText = "32";
        }
        if (sixtyFourths <= 56 && sixtyFourths > 55) {
            numeratorText = "7";
            denominatorText = "8";
        }
        if (sixtyFourths <= 58 && sixtyFourths > 57) {
            numeratorText = "29";
            denominatorText = "32";
        }
        if (sixtyFourths <= 60 && sixtyFourths > 59) {
            numeratorText = "15";
            denominatorText = "16";
        }
        if (sixtyFourths <= 62 && sixtyFourths > 61) {
            numeratorText = "31";
            denominatorText = "32";
        }

        // These writes fire the watchers of e4, bunsi and bunbo, which convert nothing unless
        // their own field has focus. Their afterTextChanged still saves through saveValues.
        e4.setText(String.valueOf(wholeInches));
        bunsi.setText(numeratorText);
        bunbo.setText(denominatorText);

    }

    /**
     * Saves the current mm (e1) and inch (e3) text, plus edsetnum, to the "edset" preferences
     * under the keys e1data, e3data and edset, which onResume reads. apply() writes
     * asynchronously.
     */
    public void saveValues() {

        // Runs on each text change in most fields, so every keystroke queues one more write to the
        // same three keys.
        edset2 = getSharedPreferences("edset", MODE_PRIVATE);
        SharedPreferences.Editor editor = edset2.edit();
        editor.putString("e1data", e1.getText().toString());
        editor.putString("e3data", e3.getText().toString());
        editor.putInt("edset", edsetnum);

        editor.apply();
    }

    /**
     * Restores the saved millimetre and inch text if any millimetre text was saved, and otherwise
     * clears every field. It runs after onCreate and again each time the activity returns to the
     * foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        edset = getSharedPreferences("edset", MODE_PRIVATE);
        edsetnum = edset.getInt("edset", 1);
        e1sp = edset.getString("e1data", "");

        e3sp = edset.getString("e3data", "");

        // Only e1's saved text decides this: a save with empty millimetre text counts as nothing
        // saved, even if e3 held text.
        if (e1sp.length() > 0) {
            // These writes fire the e1 and e3 watchers, which convert only if their field has
            // focus at that moment. Either way their afterTextChanged calls saveValues again with
            // the restored values.
            e1.setText(e1sp);
            e3.setText(e3sp);
        } else {

            e1.setText("");
            e2.setText("");
            bunbo.setText("");
            bunsi.setText("");
            e3.setText("");
            e4.setText("");
            e5.setText("");
            e6.setText("");
            e7.setText("");
            number = "";
            number2 = "";
            number3 = "";
            number4 = "";
            number5 = "";
            number6 = "";

        }
    }
}
