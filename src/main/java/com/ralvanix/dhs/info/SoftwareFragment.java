/*
 * Shows a fixed list of OS build details, read from the static Build fields when the view is
 * created: release name, version, SDK level, codename, incremental build, device and build ID.
 * getCodeName turns the numeric SDK level into a release name for the first row.
 */
package com.ralvanix.dhs.info;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.ArrayList;

public class SoftwareFragment extends Fragment {
    private String build_date;
    private String ril_Barcode;
    private String bootLoader;
    private String built_id;

    /**
     * Maps SDK_INT to a release name for the levels FROYO through LOLLIPOP listed below. Any other
     * level, such as 22 or 23, falls through and returns an empty string. On a device with SDK_INT
     * 19, the KITKAT case matches and "KITKAT" is returned.
     */
    public static String getCodeName() {
        String codeName = "";
        switch (Build.VERSION.SDK_INT) {
          case Build.VERSION_CODES.FROYO:
            codeName = "FROYO";
            break;
          case Build.VERSION_CODES.GINGERBREAD:
            codeName = "GINGERBREAD";
            break;
          case Build.VERSION_CODES.GINGERBREAD_MR1:
            codeName = "GINGERBREAD MR1";
            break;
          case Build.VERSION_CODES.HONEYCOMB:
            codeName = "HONEYCOMB";
            break;
          case Build.VERSION_CODES.HONEYCOMB_MR1:
            codeName = "HONEYCOMB MR1";
            break;
          case Build.VERSION_CODES.HONEYCOMB_MR2:
            codeName = "HONEYCOMB MR2";
            break;
          case Build.VERSION_CODES.ICE_CREAM_SANDWICH:
            codeName = "ICE CREAM SANDWICH";
            break;
          case Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1:
            codeName = "ICE CREAM SANDWICH_MR1";
            break;
          case Build.VERSION_CODES.JELLY_BEAN:
            codeName = "JELLY BEAN";
            break;
          case Build.VERSION_CODES.JELLY_BEAN_MR1:
            codeName = "JELLY BEAN MR1";
            break;
          case Build.VERSION_CODES.JELLY_BEAN_MR2:
            codeName = "JELLY BEAN MR2";
            break;
          case Build.VERSION_CODES.KITKAT:
            codeName = "KITKAT";
            break;
          case Build.VERSION_CODES.KITKAT_WATCH:
            codeName = "KITKAT WATCH";
            break;
          case Build.VERSION_CODES.LOLLIPOP:
            codeName = "LOLLIPOP";
            break;
        }
        return codeName;
      }

    private String built_fingerprint;
    private String kernel;
    private String software_version;
    private String update_version;

    /**
     * Builds the rows in display order; if building throws, the whole list is dropped and null is
     * returned.
     */
    private ArrayList<RowItem> createIdList() {
        ArrayList<RowItem> rowItems = new ArrayList<RowItem>();

            try {
                rowItems.add(new RowItem("Android", getCodeName()));

                rowItems.add(new RowItem("Android Version", Build.VERSION.RELEASE));

                // SDK_INT is an int, so concatenating it with "" turns it into text.
                rowItems.add(new RowItem("SDK Version", Build.VERSION.SDK_INT+""));

                // On release builds CODENAME is "REL", which differs from the name getCodeName
                // produces for the first row.
                rowItems.add(new RowItem("VERSION.CODENAME", Build.VERSION.CODENAME));
                rowItems.add(new RowItem("VERSION.INCREMENTAL", Build.VERSION.INCREMENTAL));
                rowItems.add(new RowItem("Build.DEVICE", Build.DEVICE));
                rowItems.add(new RowItem("Build.ID", Build.ID));
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

        return rowItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        final View mainView =  inflater.inflate(R.layout.main, container, false);
        ListView listview = (ListView) mainView.findViewById(R.id.myList);

        // Rows are read once here, so the values are those at the moment the view is created.
        listview.setAdapter(new LazyAdapter(getActivity(), R.layout.list_row, createIdList()));

        // Both selection callbacks are empty, so selecting a row has no effect.
        listview.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return mainView;
    }

}
