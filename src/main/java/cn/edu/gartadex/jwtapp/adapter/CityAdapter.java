/*
 * Shows a list of city name strings, one per row, each row inflated from item_list_city with its
 * text in tv_city_name.
 */
package cn.edu.gartadex.jwtapp.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.edu.gartadex.jwtapp.R;

import java.util.List;

/**
 * 城市列表Adapter，每行一个城市名
 */
public class CityAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied; change it and call notifyDataSetChanged to update the rows.
     */
    private List<String> cityNameList;

    public CityAdapter(Context context, List<String> cityNameList) {
        this.context = context;
        this.cityNameList = cityNameList;
    }

    @Override
    public int getCount() {
        return cityNameList.size();
    }

    @Override
    public Object getItem(int position) {
        return cityNameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled view is given; findViewById still runs on every call,
            // fresh or recycled.
            convertView = View.inflate(context, R.layout.item_list_city, null);
        }
        TextView tvCityName = (TextView) convertView.findViewById(R.id.tv_city_name);
        tvCityName.setText(cityNameList.get(position));
        return convertView;
    }
}
