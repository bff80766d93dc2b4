/*
 * Lists processor details in a fragment by combining values parsed from /proc/cpuinfo with values
 * from Build and the runtime. createIdList first calls getInfo, which fills the string fields from
 * the file, and then reads those fields into label and value rows. onCreateView gives those rows
 * to a LazyAdapter on the list. The fields are the state the two methods share, so getInfo has to
 * run before the rows are built, and any key the file lacks stays an empty string.
 */
package com.ralvanix.dhs.info;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class CPUFragment extends Fragment {

    String Processor = "", BogoMIPS = "", Features = "";
    String revision = "", architecture = "";
    String implementer = "", variant = "", part = "", Hardware = "", Serial = "", Revision = "";

    /**
     * Reads the file line by line and stores each value it recognises. An IOException is printed,
     * but any other exception is swallowed silently and parsing stops, keeping what was already
     * stored. One example is a line that has a known key but no colon, where values[1] does not
     * exist.
     */
    private void getInfo(String command) {
        try {
            File fn = new File("/proc/cpuinfo");
            if (fn.exists()) {
                FileReader fstream;
                try {
                    fstream = new FileReader(new File("/proc/cpuinfo"));
                    BufferedReader in = new BufferedReader(fstream);
                    String data;
                    while ((data = in.readLine()) != null) {
                        // Splitting on the first colon only keeps any later colons inside the
                        // value. For "BogoMIPS\t: 38.40" the key trims to "BogoMIPS", while the
                        // value keeps its leading space as " 38.40".
                        String[] values = data.split(":", 2);
                        // Key matching is exact and case-sensitive, so a lowercase "processor"
                        // line does not set Processor. When a key repeats, the last occurrence
                        // overwrites the earlier ones.
                        if ((values[0].trim()).equals("Processor")) {
                            Processor = values[1];
                        } else if ((values[0].trim()).equals("BogoMIPS")) {
                            BogoMIPS = values[1];
                        } else if ((values[0].trim()).equals("Features")) {
                            Features = values[1];
                        } else if ((values[0].trim()).equals("CPU revision")) {
                            revision = values[1];
                        } else if ((values[0].trim()).equals("CPU architecture")) {
                            architecture = values[1];
                        } else if ((values[0].trim()).equals("CPU implementer")) {
                            implementer = values[1];
                        } else if ((values[0].trim()).equals("CPU variant")) {
                            variant = values[1];
                        } else if ((values[0].trim()).equals("CPU part")) {
                            part = values[1];
                        } else if ((values[0].trim()).equals("Hardware")) {
                            Hardware = values[1];
                        } else if ((values[0].trim()).equals("Serial")) {
                            Serial = values[1];
                        } else if ((values[0].trim()).equals("Revision")) {
                            Revision = values[1];
                        }
                    }

                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
        }
    }

    private ArrayList<RowItem> createIdList() {
        // Fills the fields from the file before the rows below read them.
        getInfo("");
        ArrayList<RowItem> rowItems = new ArrayList();

        try {
            rowItems.add(new RowItem("Processor", Processor));
            rowItems.add(new RowItem("BogoMIPS", BogoMIPS));
            rowItems.add(new RowItem("AIB", Build.CPU_ABI));
            try {
                // The core count comes from the runtime, not from the file.
                int cores = Runtime.getRuntime().availableProcessors();
                rowItems.add(new RowItem("Core", cores + ""));
            } catch (Exception e) {
                e.printStackTrace();
            }
            rowItems.add(new RowItem("CPU revision", revision));
            rowItems.add(new RowItem("CPU architecture", architecture));
            rowItems.add(new RowItem("CPU implementer", implementer));
            rowItems.add(new RowItem("CPU variant", variant));
            rowItems.add(new RowItem("CPU part", part));
            rowItems.add(new RowItem("CPU Features", Features));
            rowItems.add(new RowItem("AIB2", Build.CPU_ABI2));
            rowItems.add(new RowItem("CPU Hardware", Hardware));
            rowItems.add(new RowItem("CPU Serial", Serial));
            rowItems.add(new RowItem("Revision", Revision));
            return rowItems;
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building drops every row and returns null instead of a partial
            // list.
            return null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main, container, false);
        ListView lv = (ListView) view.findViewById(R.id.myList);
        // The rows are built only here, when the view is created.
        lv.setAdapter(new LazyAdapter(getActivity(), R.layout.list_row, createIdList()));
        lv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        return view;
    }
}
