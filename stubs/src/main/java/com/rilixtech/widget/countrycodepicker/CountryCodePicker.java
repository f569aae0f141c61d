// Stand-in for the rilixtech CountryCodePicker widget (not served): shows the selected country's dial code;
// a tap offers the countries to choose from. Only the members the app calls.
package com.rilixtech.widget.countrycodepicker;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatTextView;

public class CountryCodePicker extends AppCompatTextView {
    private static final String[][] COUNTRIES = {
            {"IN", "India", "91"}, {"ID", "Indonesia", "62"}, {"PH", "Philippines", "63"},
            {"BD", "Bangladesh", "880"}, {"PK", "Pakistan", "92"}, {"NP", "Nepal", "977"}};

    private String[] defaultCountry = COUNTRIES[0];
    private String[] selected = COUNTRIES[0];

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPadding(16, 16, 16, 16);
        show();
        setOnClickListener(v -> {
            String[] names = new String[COUNTRIES.length];
            for (int i = 0; i < COUNTRIES.length; i++) names[i] = COUNTRIES[i][1] + " (+" + COUNTRIES[i][2] + ")";
            new AlertDialog.Builder(getContext()).setItems(names, (d, which) -> {
                selected = COUNTRIES[which];
                show();
            }).show();
        });
    }

    private void show() {
        setText("+" + selected[2]);
    }

    public void setDefaultCountryUsingNameCode(String nameCode) {
        for (String[] c : COUNTRIES)
            if (c[0].equalsIgnoreCase(nameCode)) defaultCountry = c;
    }

    public void resetToDefaultCountry() {
        selected = defaultCountry;
        show();
    }

    public String getDefaultCountryCodeWithPlus() {
        return "+" + defaultCountry[2];
    }

    public String getSelectedCountryCode() {
        return selected[2];
    }

    /** The picker only formats the number it is given; the EditText keeps its digits. */
    public void registerPhoneNumberTextView(EditText editText) {
    }
}
