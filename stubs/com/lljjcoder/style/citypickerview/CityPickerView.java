/* Stand-in for the CityPickerView library (not served by any registry): the app ships no region data, so the dialog offers the province/city/district set in CityConfig; confirm reports them, cancel calls onCancel. */
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

public class CityPickerView {
    private Context context;
    private CityConfig config = new CityConfig.Builder().build();
    private OnCityItemClickListener listener;

    /**
     * Only stores the context, and showCityPicker does nothing while it is unset; the library's
     * init also loads the region data that its wheels offer.
     */
    public void init(Context context) {
        this.context = context;
    }

    public void setConfig(CityConfig cityConfig) {
        config = cityConfig;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener itemClickListener) {
        listener = itemClickListener;
    }

    public void showCityPicker() {
        if (context == null) {
            return;
        }
        final String province = config.getProvince();
        final String city = config.getCity();
        final String district = config.getDistrict();
        StringBuilder choice = new StringBuilder();
        for (String part : new String[] {province, city, district}) {
            if (part != null) {
                choice.append(part).append(' ');
            }
        }
        // A plain dialog shows the configured names as one line of text with OK and Cancel, where
        // the library shows scrollable province, city and district wheels to choose from.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(config.getTitle())
                .setMessage(choice.toString().trim())
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            listener.onSelected(province == null ? null : new ProvinceBean(province),
                                    city == null ? null : new CityBean(city),
                                    district == null ? null : new DistrictBean(district));
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
        dialog.show();
        String color = config.getConfirmTextColor();
        if (color != null) {
            try {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                // An unreadable colour keeps the theme colour.
            }
        }
    }
}
