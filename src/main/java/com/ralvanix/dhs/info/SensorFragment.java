/*
 * Lists every sensor the device reports, one row per sensor, using SensorAdapter inside the shared
 * list layout. The sensor list is read once, when the view is created.
 */
package com.ralvanix.dhs.info;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

public class SensorFragment extends Fragment {
    private String bth;
    private String aid;
    private String gsf;
    private String wifi;
    private String eth0;
    private String sim;
    private String imei;
    private String imsi;

    private static final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
    private static final String ID_KEY = "android_id";

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.main, container, false);
        ListView listView = (ListView) mainView.findViewById(R.id.myList);

        SensorManager sensorManager = (SensorManager) getActivity().getSystemService(Context
                .SENSOR_SERVICE);
        // TYPE_ALL requests sensors of every type, in the order the manager returns them.
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);

        // The row layout passed here goes to the ArrayAdapter constructor; SensorAdapter.getView
        // inflates sensor_list_item on its own.
        listView.setAdapter(new SensorAdapter(getActivity(), R.layout.sensor_list_item, sensorList));

        // Both selection callbacks are empty, so selecting a row has no effect.
        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        return mainView;
    }
}
