// Plain stand-in for the country code picker com.rilixtech.CountryCodePicker (not served by any
// registry here): a spinner of the world's dial codes (from libphonenumber), India (+91) selected
// at first. A registered phone number field that is typed with a leading "+code" selects that
// code's country.
package com.rilixtech;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CountryCodePicker extends LinearLayout {
    private static final String DEFAULT_REGION = "IN";
    private final List<String> regions = new ArrayList<>();
    private final List<Integer> codes = new ArrayList<>();
    private final Spinner spinner;

    public CountryCodePicker(Context context) {
        this(context, null);
    }

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        TreeMap<String, Integer> byRegion = new TreeMap<>();
        for (int code : util.getSupportedCallingCodes()) {
            for (String region : util.getRegionCodesForCountryCode(code)) {
                if (!region.equals("001")) byRegion.put(region, code); // "001": non-geographic
            }
        }
        List<String> labels = new ArrayList<>();
        for (Map.Entry<String, Integer> e : byRegion.entrySet()) {
            regions.add(e.getKey());
            codes.add(e.getValue());
            labels.add(e.getKey() + " +" + e.getValue());
        }
        spinner = new Spinner(context);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, labels);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(Math.max(0, regions.indexOf(DEFAULT_REGION)));
        addView(spinner, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /** The selected dial code, digits only (no '+'). */
    public String getSelectedCountryCode() {
        return String.valueOf(codes.get(spinner.getSelectedItemPosition()));
    }

    public void registerPhoneNumberTextView(TextView phoneView) {
        phoneView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                String digits = text.startsWith("+") ? text.substring(1).replaceFirst("\\D.*", "") : "";
                // dial codes have at most three digits and none is a prefix of another
                for (int len = 1; len <= Math.min(3, digits.length()); len++) {
                    int at = codes.indexOf(Integer.parseInt(digits.substring(0, len)));
                    if (at >= 0) {
                        if (!codes.get(spinner.getSelectedItemPosition()).equals(codes.get(at))) spinner.setSelection(at);
                        return;
                    }
                }
            }
        });
    }
}
