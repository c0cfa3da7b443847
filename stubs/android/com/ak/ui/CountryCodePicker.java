/*
 * Stand-in for the country picker's CountryCodePicker (com.ak, not served by the registry): shows the
 * selected dial code; a tap lists the countries (through the app's CountryListAdapter) to pick another.
 */
package com.ak.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ak.adapter.CountryListAdapter;
import com.ak.model.CountryItem;

import java.util.Arrays;
import java.util.List;

public class CountryCodePicker extends LinearLayout {
    public static final List<CountryItem> COUNTRIES = Arrays.asList(
            new CountryItem("Hong Kong", "+852", null, "HK"),
            new CountryItem("Macau", "+853", null, "MO"),
            new CountryItem("China", "+86", null, "CN"),
            new CountryItem("Taiwan", "+886", null, "TW"),
            new CountryItem("Singapore", "+65", null, "SG"),
            new CountryItem("United Kingdom", "+44", null, "GB"),
            new CountryItem("United States", "+1", null, "US"));

    private final TextView codeView;
    private CountryItem selected = COUNTRIES.get(0);
    private AlertDialog dialog;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        codeView = new TextView(context);
        codeView.setText(selected.getPhoneCode());
        addView(codeView);
        setOnClickListener(v -> showList());
    }

    /** The shown dial code, e.g. "+852". */
    public String selectedCountryCode() {
        return selected.getPhoneCode();
    }

    private void showList() {
        RecyclerView list = new RecyclerView(getContext());
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        CountryListAdapter adapter = new CountryListAdapter(item -> {
            selected = item;
            codeView.setText(item.getPhoneCode());
            dialog.dismiss();
        });
        list.setAdapter(adapter);
        adapter.newList(COUNTRIES);
        dialog = new AlertDialog.Builder(getContext()).setView(list).show();
    }
}
