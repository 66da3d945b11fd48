/*
 * Fills the popup once, in the constructor, by parsing the country list into RequestParams
 * objects. The inline adapter draws each entry as a single text row, and a tap reports that entry
 * to the listener and closes the popup. It is opened through show, which takes the anchor's width
 * again if the constructor read none. A parse failure is logged and keeps whatever entries were
 * read before it, possibly none.
 */
package com.c3733.sdk.core.ui.editdialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c3733.sdk.core.api.RequestParams;
import com.c3733.sdk.core.util.BitmapLoader;
import com.c3733.sdk.core.util.DensityUtils;
import com.c3733.sdk.core.util.DrawableUtil;
import com.c3733.sdk.core.util.Logger;
import com.c3733.sdk.core.view.ApiResponse;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Drop-down list of country calling codes under an anchor view (the phone row). The list is the
 * JSON array in the resource "country_code.json" ({z_country, e_country, code, mark} per entry);
 * a tap hands the entry to the listener and closes the popup.
 */
public final class CountryCodePopup extends PopupWindow implements AdapterView.OnItemClickListener {
    private final View anchor;
    private final List<RequestParams> countries = new ArrayList<RequestParams>();
    private CountryCodeListener listener;

    public CountryCodePopup(View anchor) {
        this.anchor = anchor;
        final Context context = anchor.getContext();
        // The anchor may not be laid out yet, which gives width 0; show() tries again in that
        // case.
        setWidth(anchor.getWidth());
        // Four rows tall: each row has a minimum height of toPixel(90), so about four entries show
        // before the list scrolls.
        setHeight(DensityUtils.toPixel(90) * 4);
        setFocusable(true);
        // Focusable together with outside touchable lets a tap outside the list close the popup.
        setOutsideTouchable(true);
        try {
            JSONArray array = new JSONArray(BitmapLoader.loadText("/country_code.json"));
            for (int i = 0; i < array.length(); i++) {
                countries.add(new RequestParams(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        ListView listView = new ListView(context);
        listView.setBackgroundDrawable(DrawableUtil.createRoundRect(Color.WHITE, (float) DensityUtils.toPixel(10)));
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return countries.size();
            }

            @Override
            public Object getItem(int position) {
                return countries.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused as is; its padding, height and text are set again below
                // for every position.
                TextView row = convertView != null ? (TextView) convertView
                        : ApiResponse.createTextViewFull(context, "", 0xff333333, Gravity.LEFT | Gravity.CENTER_VERTICAL,
                        false, DensityUtils.toPixel(26));
                row.setPadding(DensityUtils.toPixel(30), 0, DensityUtils.toPixel(30), 0);
                row.setMinHeight(DensityUtils.toPixel(90));
                RequestParams country = countries.get(position);
                // Shows zCountry, two spaces and the code after a plus sign, e.g. code 44 gives
                // "... +44".
                row.setText(country.zCountry + "  +" + country.code);
                return row;
            }
        });
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    public void setListener(CountryCodeListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (getWidth() <= 0) {
            setWidth(anchor.getWidth());
        }
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener is optional; the popup closes after a tap either way.
        if (listener != null) {
            listener.onCountrySelected(countries.get(position));
        }
        dismiss();
    }
}
