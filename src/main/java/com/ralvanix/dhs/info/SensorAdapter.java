/*
 * Binds each Sensor in the list to a row inflated from sensor_list_item. The first time a row is
 * needed, its text views are looked up once and kept in a ViewHolder stored as the view's tag.
 * Recycled rows reuse that holder, and each call rewrites every field for the sensor at that
 * position.
 */
package com.ralvanix.dhs.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class SensorAdapter extends ArrayAdapter<Sensor> {
    /**
     * Kept so getView can obtain the layout inflater.
     */
    Context context;

    public SensorAdapter(Context context, int resourceId, List<Sensor> items) {
        super(context, resourceId, items);
        this.context = context;
    }

    /* view holder class */
    public class ViewHolder {
        LinearLayout card;
        TextView vendor;
        TextView type;
        TextView power;
        TextView resolution;
        TextView maximum_range;
        TextView min_delay;
        TextView name;
        TextView version;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        Sensor sensor = getItem(position);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Inflated without a parent, so this call does not apply the root's layout parameters
            // from the XML.
            convertView = mInflater.inflate(R.layout.sensor_list_item, null);
            holder = new ViewHolder();
            holder.card = (LinearLayout) convertView.findViewById(R.id.card);
            holder.vendor = (TextView) convertView.findViewById(R.id.vendor_txt1);
            holder.version = (TextView) convertView.findViewById(R.id.version_txt1);
            holder.type = (TextView) convertView.findViewById(R.id.type_txt1);
            holder.power = (TextView) convertView.findViewById(R.id.power_txt1);
            holder.resolution = (TextView) convertView.findViewById(R.id.resolution_txt1);
            holder.maximum_range = (TextView) convertView.findViewById(R.id.maximumRange_txt1);
            holder.min_delay = (TextView) convertView.findViewById(R.id.minDelay_txt1);
            holder.name = (TextView) convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Every field is set on each call, because a recycled row still shows the previous
        // sensor's values.
        holder.vendor.setText(sensor.getVendor().trim());
        holder.version.setText(sensor.getVersion() + "");
        holder.type.setText(("" + sensor.getType()).trim());
        holder.power.setText(sensor.getPower() + "");
        holder.resolution.setText(sensor.getResolution() + "");
        holder.maximum_range.setText(sensor.getMaximumRange() + "");
        // getMinDelay returns an int, which is widened to float here, so 10000 shows as "10000.0"
        // and 0 as "0.0".
        holder.min_delay.setText(Float.toString(sensor.getMinDelay()).trim());
        holder.name.setText(sensor.getName().trim());

        return convertView;
    }
}
