/*
 * Shows the battery's current state as a list of label and value rows in a fragment. When the view
 * is created, createIdList reads the last sticky battery-changed broadcast, turns its extras into
 * display strings and gives the rows to a LazyAdapter on the list. The rows are built once for
 * each view creation, and nothing shown here refreshes them afterwards. Some raw extras are also
 * stored in fields along the way, but only the list rows reach the screen.
 */
package com.ralvanix.dhs.info;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class BatteryInformation extends Fragment {
    final int REQUEST_CODE_WRITE_PERMISSIONS = 1000;
    LazyAdapter adapter = null;
    ListView lv = null;

    /**
     * Holds the broadcast's temperature in tenths of a degree Celsius once createIdList has run,
     * and 9999 before that.
     */
    int temperature = 9999;
    int health;
    int icon_small;
    int level;
    boolean present;
    int scale;
    String technology;
    int voltage = 9999;

    private ArrayList<RowItem> createIdList() {
        Intent batteryIntent;
        float tempCelsius;
        ArrayList<RowItem> rowItems = new ArrayList();
        try {
            // A null receiver only fetches the last sticky battery broadcast without registering
            // anything, so nothing needs unregistering. Any exception in this method ends the list
            // at the rows added so far.
            batteryIntent = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            int battLevel = batteryIntent.getIntExtra("level", 0);
            // Integer division turns level into a percentage, so level 45 with scale 100 gives
            // "45%" and level 3 with scale 4 gives "75%". A scale extra of 0 throws here, and the
            // catch then returns the list while it is still empty.
            rowItems.add(new RowItem("Battery Percentage", String.valueOf(((battLevel * 100) / batteryIntent.getIntExtra("scale", 100))) + "%"));
            health = batteryIntent.getIntExtra("health", 0);
            String battHealth = "Unknown";
            // Any BatteryManager health code not listed here, including "unspecified failure",
            // shows "Unknown".
            if (this.health == BatteryManager.BATTERY_HEALTH_COLD) {
                battHealth = "Cold";
            } else if (this.health == BatteryManager.BATTERY_HEALTH_DEAD) {
                battHealth = "Dead";
            } else if (this.health == BatteryManager.BATTERY_HEALTH_GOOD) {
                battHealth = "Good";
            } else if (this.health == BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE) {
                battHealth = "Over Voltage";
            } else if (this.health == BatteryManager.BATTERY_HEALTH_OVERHEAT) {
                battHealth = "Over Heat";
            }
            icon_small = batteryIntent.getIntExtra("icon-small", 0);
            int chargeLevel = batteryIntent.getIntExtra("level", 0);
            // Read through the Bundle, a missing "present" extra comes back as false.
            present = batteryIntent.getExtras().getBoolean("present");
            batteryIntent.getIntExtra("scale", 0);
            technology = batteryIntent.getExtras().getString("technology");
            temperature = batteryIntent.getIntExtra("temperature", 100);
            voltage = batteryIntent.getIntExtra("voltage", 400);
            // Tenths of a degree become degrees, so 315 gives 31.5.
            tempCelsius = temperature / 10.0f;

        /*Conversion for Fahrenheit*/
            float tempFahrenheit = Math.round(1.8 * tempCelsius) + 32;

            String battTemperature = "\nCelsius: " + tempCelsius + "\nFahrenheit: " + tempFahrenheit;
            rowItems.add(new RowItem("Battery Temperature", battTemperature));
            rowItems.add(new RowItem("Battery Health", battHealth));
            // Shows the raw level extra, not the scaled percentage, so this row and the percentage
            // row agree only when scale is 100.
            rowItems.add(new RowItem("Battery Level", chargeLevel + " % charge"));
            // Concatenation turns a missing technology extra into the text "null" instead of
            // throwing.
            rowItems.add(new RowItem("Battery Technology", "" + technology));
            // Voltage comes in millivolts, so 4200 shows as "4200.0 mV".
            rowItems.add(new RowItem("Battery Volatage", voltage + ".0 mV"));

            // A value of 0 means on battery, and no power-source row is added for it.
            int plugged = batteryIntent.getIntExtra("plugged", 0);
            if (plugged == BatteryManager.BATTERY_PLUGGED_AC) {
                rowItems.add(new RowItem("Battery Power Souce", "AC charger"));
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_USB) {
                rowItems.add(new RowItem("Battery Power Souce", "USB port"));
            } else if (plugged == BatteryManager.BATTERY_PLUGGED_WIRELESS) {
                rowItems.add(new RowItem("Battery Power Souce", "Wireless"));
            }
            return rowItems;
        } catch (Exception e) {
            e.printStackTrace();
            return rowItems;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkPermission();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main, container, false);
        lv = (ListView) view.findViewById(R.id.myList);
        // Reads the battery state only here, so the rows keep the values from the moment the view
        // was built.
        adapter = new LazyAdapter(getActivity(), R.layout.list_row, createIdList());
        lv.setAdapter(adapter);
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // No request code leads to any action, so a permission answer changes nothing on this
        // screen.
        switch (requestCode) {
            case REQUEST_CODE_WRITE_PERMISSIONS:
                break;
        }
    }

    public void checkPermission() {

    }
}
