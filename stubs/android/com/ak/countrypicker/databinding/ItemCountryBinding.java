/* Stand-in for the country picker's row binding (com.ak, not served by the registry): the row is built in code. */
package com.ak.countrypicker.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class ItemCountryBinding implements ViewBinding {
    private final LinearLayout root;
    public final ImageView ivFlag;
    public final TextView tvCountryName;
    public final TextView tvCountryCode;

    private ItemCountryBinding(LinearLayout root, ImageView ivFlag, TextView tvCountryName, TextView tvCountryCode) {
        this.root = root;
        this.ivFlag = ivFlag;
        this.tvCountryName = tvCountryName;
        this.tvCountryCode = tvCountryCode;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Unlike a generated binding, whose fields map to views that have IDs in a layout, these views
     * are created in code without IDs, so findViewById on the row finds none of them.
     */
    public static ItemCountryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        LinearLayout row = new LinearLayout(inflater.getContext());
        int padding = (int) (12 * inflater.getContext().getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView flag = new ImageView(inflater.getContext());
        TextView name = new TextView(inflater.getContext());
        TextView code = new TextView(inflater.getContext());
        row.addView(flag);
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        row.addView(code);
        if (attachToParent) parent.addView(row);
        return new ItemCountryBinding(row, flag, name, code);
    }
}
