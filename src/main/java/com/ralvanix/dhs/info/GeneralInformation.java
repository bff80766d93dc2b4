/*
 * Shows device identifiers and the battery level in a list, and asks for phone-state and storage
 * permissions. onCreate runs checkPermission, which requests both permissions if either is
 * missing; onCreateView then builds the first list with createIdList. When the user answers,
 * onRequestPermissionsResult rebuilds the rows with createIDList_Permission and reattaches them
 * through the adapter and ListView that onCreateView stored. Both list builders run the same
 * steps. The IMEI row appears only if READ_PHONE_STATE is granted at the moment the list is built.
 */
package com.ralvanix.dhs.info;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

public class GeneralInformation extends Fragment {



    /**
     * Ties the request sent in checkPermission to the case handled in onRequestPermissionsResult.
     */
    final int REQUEST_CODE_WRITE_PERMISSIONS=1000;



    /**
     * Settings provider queried by getAndroidId.
     */
    private static final Uri URI = Uri.parse("content://com.google.android.gsf.gservices");

    /**
     * Set in onCreateView. The permission callback and checkPermission reuse both fields to
     * replace the rows.
     */
    LazyAdapter adapter = null;
    ListView lv = null;
    int icon_small;
    int status;
    int health;
    boolean present;
    int level;
    int plugged;
    int temperature = 9999;
    int voltage = 9999;
    int scale;
    String technology;


    /**
     * Queries the provider with "android_id" as the selection argument, reads the second column of
     * the first row as a decimal long and returns it in hex, so "255" becomes "ff". Returns null
     * when there is no cursor, no row, fewer than two columns or a value that is not a number.
     * Each path that has a cursor closes it.
     */
    String getAndroidId() {

        final String ID_KEY = "android_id";
        String[] params = { ID_KEY };
        Cursor c = getActivity().getContentResolver()
                .query(URI, null, null, params, null);

        // the provider is missing on devices without Google services
        if (c == null)
            return null;
        if (!c.moveToFirst() || c.getColumnCount() < 2) {
            c.close();
            return null;
        }
        try {
            return Long.toHexString(Long.parseLong(c.getString(1)));
        } catch (NumberFormatException e) {
            return null;
        } finally {
            c.close();
        }
    }


    /**
     * Builds rows in this order: GSF id, IMEI, battery percentage, serial, MAC address and secure
     * Android ID. The GSF, IMEI and battery steps each have their own catch, so a failure in one
     * only drops its row. A failure after them returns the rows added so far.
     */
    private ArrayList<RowItem> createIDList_Permission() {

        ArrayList<RowItem> rowItems = null;
        TelephonyManager  mTelephonyManager;
        mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            rowItems = new ArrayList<RowItem>();

            try {
                rowItems.add(new RowItem("Google Service Framework(GSF)",getAndroidId()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String deviceIMEI = "IMEI: ";
            try {
                if(getContext().getApplicationContext().checkCallingOrSelfPermission
                        (READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED){
                    // Only reached when READ_PHONE_STATE is granted; otherwise no IMEI row is
                    // added at all.
                    deviceIMEI = mTelephonyManager.getDeviceId();
                    rowItems.add(new RowItem("IMEI",deviceIMEI));
                    System.out.println("************IMIE: ");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // Registering a null receiver for ACTION_BATTERY_CHANGED just returns the last
                // sticky broadcast. If that is null, the next line throws and the catch drops the
                // battery row.
                Intent batteryIntent = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = batteryIntent.getIntExtra("level", 0);
                // Uses integer division: a level of 150 on a scale of 200 gives 75. If the scale
                // extra is missing, 100 is used, which treats the level as already a percent.
                int percentage = (level * 100) / batteryIntent.getIntExtra("scale", 100);
                rowItems.add(new RowItem("Battery Percentage",String.valueOf(percentage)+"%"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            rowItems.add(new RowItem("Serial Number",String.valueOf( Build.SERIAL)));


            String macAddress;
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
            rowItems.add(new RowItem("MAC Address",macAddress));

            String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            rowItems.add(new RowItem("Secure Android ID",android_id));

        } catch (Exception e) {
            e.printStackTrace();
            return rowItems;
        }

        return rowItems;
}
    /**
     * Same rows, order and failure handling as createIDList_Permission. This one supplies the
     * first list in onCreateView.
     */
    private ArrayList<RowItem> createIdList() {
        System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        ArrayList<RowItem> rowItems = null;
        TelephonyManager mTelephonyManager;
        mTelephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            rowItems = new ArrayList<RowItem>();

            try {
                rowItems.add(new RowItem("Google Service Framework(GSF)",getAndroidId()));
            } catch (Exception e) {
                e.printStackTrace();
            }

            String deviceIMEI = "IMEI: ";
            try {
                if(getContext().getApplicationContext().checkCallingOrSelfPermission
                        (READ_PHONE_STATE)== PackageManager.PERMISSION_GRANTED){
                    deviceIMEI = mTelephonyManager.getDeviceId();
                    rowItems.add(new RowItem("IMEI",deviceIMEI));
                    System.out.println("************IMIE: ");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                Intent batteryIntent = getActivity().registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
                int level = batteryIntent.getIntExtra("level", 0);
                int percentage = (level * 100) / batteryIntent.getIntExtra("scale", 100);
                rowItems.add(new RowItem("Battery Percentage",String.valueOf(percentage)+"%"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            rowItems.add(new RowItem("Serial Number",String.valueOf( Build.SERIAL)));


            String macAddress;
            WifiManager wifiManager = (WifiManager) getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            macAddress = wifiManager.getConnectionInfo().getMacAddress();
            rowItems.add(new RowItem("MAC Address",macAddress));

            String android_id = Settings.Secure.getString(getActivity().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            rowItems.add(new RowItem("Secure Android ID",android_id));

        } catch (Exception e) {
            e.printStackTrace();
            return rowItems;
        }

        return rowItems;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so adapter is still null here. checkPermission therefore
        // either sends the request or does nothing.
        checkPermission();


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        System.out.println("RRRRRRRRRRRRRRRRRRRRRRRRRRRRR");
        // grantResults follows the PERMISSIONS order in checkPermission: storage, then phone
        // state. With PERMISSION_GRANTED as 0 and PERMISSION_DENIED as -1, the sum is 0 only when
        // both are granted. A mixed answer such as 0 + -1 = -1 leads to the toast.
        switch (requestCode) {
            case REQUEST_CODE_WRITE_PERMISSIONS:
            { if (grantResults.length > 0 && grantResults[0]+ grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // permission granted!
                System.out.println("============ppppppppppppppppppp");
                // Rebuilds the rows, since the IMEI row may now be allowed, then sets the adapter
                // on lv again so the list redraws. This depends on onCreateView having set adapter
                // and lv.
                adapter.setRowItems(createIDList_Permission());
                adapter.notifyDataSetChanged();
                lv.setAdapter(adapter);// reload data
            } else {
                // Permission denied!

                Toast.makeText(getActivity(), "Please accepted permission, We don't display other infromation." , Toast.LENGTH_LONG).show();

            }}}

    }


    /**
     * Requests both permissions when either is missing, and the answer arrives in
     * onRequestPermissionsResult.
     */
    public void checkPermission (){
        final String[] PERMISSIONS      = {WRITE_EXTERNAL_STORAGE,READ_PHONE_STATE};
        int phoneStatePermission = PermissionChecker.checkSelfPermission(getActivity().getApplicationContext(), READ_PHONE_STATE);
        int writeStoragePermission = PermissionChecker.checkSelfPermission(getActivity().getApplicationContext(), WRITE_EXTERNAL_STORAGE);
        // If either permission is missing, both are requested together. The early return leaves
        // the current rows untouched until the answer arrives.
        if ( writeStoragePermission != PackageManager.PERMISSION_GRANTED || phoneStatePermission != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(PERMISSIONS,
                        REQUEST_CODE_WRITE_PERMISSIONS);
            return;

        }



        else {
            // adapter is null until onCreateView runs, so a call made from onCreate skips the
            // refresh.
            if(adapter != null) {
                adapter.setRowItems(createIDList_Permission());
                adapter.notifyDataSetChanged();
                lv.setAdapter(adapter);// reload data

            }}

    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.main, container, false);
        lv = (ListView) view.findViewById(R.id.myList);
        // These first rows are replaced when the permission result arrives.
        adapter = new LazyAdapter(getActivity(), R.layout.list_row, createIdList());
        lv.setAdapter(adapter);
        // Both selection callbacks are empty, so selecting a row triggers nothing in this
        // fragment.
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {




            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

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


}
