/*
 * Shows device, storage and memory details in a fragment, in two stages that depend on runtime
 * permissions. onCreateView first fills the list with Build values from createIdList and then
 * calls checkPermission. If both phone-state and storage permission are held, or once
 * onRequestPermissionsResult reports them granted, createIDList_Permission replaces the adapter's
 * rows, adding phone type, internal storage and /proc/meminfo figures. The memory figures pass
 * through the volatile mem fields: createIDList_Permission stores parsed kB values there and the
 * string getters read them, so those getters give real figures only after it has run. Static
 * helpers for storage, memory, naming and phone type sit alongside.
 */
package com.ralvanix.dhs.info;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.PermissionChecker;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DeviceInformationFragment extends Fragment {
    @SuppressLint("InlinedApi")
    private final static Uri URI = Uri.parse("content://com.google.android.gsf.gservices");
    /**
     * Log tag used by the process and stream helpers.
     */
    static String TAG = "Device";

    /**
     * Queries the gservices provider for android_id and converts the decimal string in column 1 to
     * hex, so "255" gives "ff". It returns null when the provider is missing, when there is no
     * row, when there are fewer than 2 columns, or when the value is not numeric.
     */
    String getAndroidId() {
        String params[] = {"android_id"};
        // The key is passed as selection arguments with no selection string, and c.getString(1)
        // below reads the second column of the first row.
        Cursor c = getActivity().getContentResolver().query(URI, null, null, params, null);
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
     * Compared with the code that checkPermission passes to requestPermissions.
     */
    int REQUEST_CODE_WRITE_PERMISSIONS = 1000;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    LazyAdapter adapter = null;
    ListView lv = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (REQUEST_CODE_WRITE_PERMISSIONS == requestCode) {
            // PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so the sum is 0 only when both
            // entries are granted. The entries follow checkPermission's order: storage first, then
            // phone state.
            if (grantResults.length > 0 && grantResults[0] + grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                // The permission rows leave out Build-only rows such as Brand and Fingerprint, so
                // they replace the first list rather than extend it.
                adapter.setRowItems(createIDList_Permission());
                adapter.notifyDataSetChanged();
                lv.setAdapter(adapter);
            } else {
                Toast.makeText(getActivity(), "Please accepted permission, We don't display other infromation.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Checks both permissions together. If both are held, it swaps in the permission rows, but
     * only once onCreateView has set the adapter. Otherwise it asks for both at once, and the
     * answer arrives in onRequestPermissionsResult.
     */
    public void checkPermission() {
        final int phoneStatePermission = PermissionChecker.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.READ_PHONE_STATE);
        final int storagePermission = PermissionChecker.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if ((storagePermission == PackageManager.PERMISSION_GRANTED) && (phoneStatePermission == PackageManager.PERMISSION_GRANTED)) {
            if (adapter != null) {
                adapter.setRowItems(createIDList_Permission());
                adapter.notifyDataSetChanged();
                lv.setAdapter(adapter);
            }
        } else {
            String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
            requestPermissions(permission, REQUEST_CODE_WRITE_PERMISSIONS);
        }
    }

    /**
     * Memory figures in kB from /proc/meminfo, written by createIDList_Permission and read by the
     * string getters. They stay 0 until that method runs.
     */
    private volatile long memTotal;
    private volatile long memFree;
    private volatile long memBuffers;
    private volatile long memCached;
    private volatile long memActive;
    private volatile long memInactive;

    private HashMap parseMemInfo() {
        // matches() needs the whole line, and group 2 needs the colon right after the name, so
        // "Active(anon):" and "SwapCached:" lines are skipped. By contrast, "MemTotal:
        // 3918004 kB" stores 3918004 under "MemTotal".
        Pattern mempattern = Pattern
                .compile("(MemTotal|MemFree|Buffers|Cached|Active|Inactive)(:\\s+)(\\d+)(.*)");
        final HashMap<String, Long> meminfo = new HashMap<String, Long>();
        try {
            BufferedReader in = new BufferedReader(new FileReader(
                    "/proc/meminfo"), 8192);
            String line;
            while ((line = in.readLine()) != null) {
                Matcher matcher = mempattern.matcher(line);
                if (matcher.matches()) {
                    meminfo.put(matcher.group(1), Long.parseLong(matcher
                            .group(3)));
                }
            }

            in.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Read errors are printed, and the map comes back with whatever keys were found, possibly
        // none.
        return meminfo;
    }

    /**
     * The meminfo values passed in are in kB, so 3918004 gives 3826 MB.
     */
    public static int kilobytesToMb(long kilobytes) {
        long mb = kilobytes / 1024;
        return (int) mb;
    }

    public String getTotalMemoryString() {
        return String.format("%d MB", kilobytesToMb(memTotal));
    }

    public String getFreeMemoryString() {
        String percent = getFreeMemoryPercentString();
        // Free memory of 2000000 kB out of 8000000 kB gives "1953 MB (25%)".
        return String.format("%d MB", kilobytesToMb(getFreeMemory())) + " " + percent;
    }

    public long getFreeMemory() {
        // This is the sum of the free, buffer and cache kB.
        return memFree + memBuffers + memCached;
    }

    private String getFreeMemoryPercentString() {
        // Multiplying before dividing keeps the percentage exact in long arithmetic, so 2000000
        // free out of 8000000 total gives 25. A memTotal of 0 throws ArithmeticException, which
        // createIDList_Permission catches.
        int percent = (int) (getFreeMemory() * 100 / memTotal);
        return String.format("(%d%%)", percent);
    }

    public String getBuffersString() {
        return String.format("%d MB", kilobytesToMb(memBuffers));
    }

    public String getCachedString() {
        return String.format("%d MB", kilobytesToMb(memCached));
    }

    public String getActiveString() {
        return String.format("%d MB", kilobytesToMb(memActive));
    }

    public String getInactiveString() {
        return String.format("%d MB", kilobytesToMb(memInactive));
    }

    private ArrayList<RowItem> createIDList_Permission() {
        ArrayList<RowItem> rowItems = new ArrayList();

        TelephonyManager telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        try {
            rowItems.add(new RowItem("Manufaturer", Build.MANUFACTURER.toUpperCase()));
            rowItems.add(new RowItem("Model", Build.MODEL.toUpperCase()));
            rowItems.add(new RowItem("Product", Build.PRODUCT));
            rowItems.add(new RowItem("Phone Type", getPhoneType(telephonyManager.getPhoneType())));

            // Sizes of the internal data partition in bytes, which Formatter turns into readable
            // units such as MB or GB.
            long totalspace = getDataTotalBytes();
            long freespace = getDataAvailableBytes();
            String spCapacity = "Available: " + Formatter.formatFileSize(getActivity(), freespace) + ", Toatl: " + Formatter.formatFileSize(getActivity(), totalspace);
            rowItems.add(new RowItem("ROM", spCapacity));

            HashMap m = parseMemInfo();
            // These fields must be set before the getters below read them. If a key is missing,
            // its null unboxes into a long field and throws NullPointerException, so a single
            // absent meminfo line makes the method return null instead of the rows.
            memTotal = (Long) m.get("MemTotal");
            memFree = (Long) m.get("MemFree");
            memBuffers = (Long) m.get("Buffers");
            memActive = (Long) m.get("Active");
            memInactive = (Long) m.get("Inactive");
            memCached = (Long) m.get("Cached");

            rowItems.add(new RowItem("Total", getTotalMemoryString()));
            rowItems.add(new RowItem("Free", getFreeMemoryString()));
            rowItems.add(new RowItem("Inactive", getInactiveString()));
            rowItems.add(new RowItem("Active", getActiveString()));
            rowItems.add(new RowItem("Cached", getCachedString()));
            rowItems.add(new RowItem("Buffers", getBuffersString()));
            return rowItems;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // startsWith is case-sensitive. Manufacturer "Google" with model "Pixel 3" gives "Google
        // Pixel 3", while a model that already starts with the manufacturer is used on its own.
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }


    /**
     * Uppercases the first letter of each whitespace-separated word and leaves the rest unchanged,
     * so "lg electronics" gives "Lg Electronics". Leading non-letters keep the flag set, so
     * "1plus" gives "1Plus". Null or empty input comes back as it is.
     */
    private static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        char[] arr = str.toCharArray();
        boolean capitalizeNext = true;
        StringBuilder phrase = new StringBuilder();
        for (char c : arr) {
            if (capitalizeNext && Character.isLetter(c)) {
                phrase.append(Character.toUpperCase(c));
                capitalizeNext = false;
                continue;
            } else if (Character.isWhitespace(c)) {
                capitalizeNext = true;
            }
            phrase.append(c);
        }
        return phrase.toString();
    }

    @SuppressLint("NewApi")
    private ArrayList<RowItem> createIdList() {
        ArrayList<RowItem> rowItems = new ArrayList();

        try {
            Settings.System.getString(getActivity().getContentResolver(), "device_name");
            rowItems.add(new RowItem("Manufaturer", Build.MANUFACTURER.toUpperCase()));
            rowItems.add(new RowItem("Brand", Build.BRAND));
            rowItems.add(new RowItem("Model", Build.MODEL.toUpperCase()));
            rowItems.add(new RowItem("Product", Build.PRODUCT));
            rowItems.add(new RowItem("Board", Build.BOARD));
            rowItems.add(new RowItem("Device", Build.DEVICE));
            rowItems.add(new RowItem("Hardware", Build.HARDWARE));
            rowItems.add(new RowItem("Bootloader", Build.BOOTLOADER));
            rowItems.add(new RowItem("Fingerprint", Build.FINGERPRINT));
            rowItems.add(new RowItem("Radio Version", Build.getRadioVersion()));
            rowItems.add(new RowItem("Serial", Build.SERIAL));
            rowItems.add(new RowItem("API Level", "" + Build.VERSION.SDK_INT));
            rowItems.add(new RowItem("Code Name", Build.VERSION.CODENAME));
            return rowItems;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main, container, false);
        lv = (ListView) view.findViewById(R.id.myList);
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
        // Runs once the list exists, so a grant already held swaps in the full rows.
        checkPermission();
        return view;
    }

    public void getCpuInfo() {
        InputStream inputStream = null;
        try {
            // An IOException from starting the cat process is logged under this method's name.
            inputStream = Runtime.getRuntime().exec("cat /proc/cpuinfo").getInputStream();
        } catch (IOException e) {
            Log.e(TAG, "------ getCpuInfo " + e.getMessage());
        }
    }

    public void getMemoryInfo() {
        InputStream inputStream = null;
        try {
            inputStream = Runtime.getRuntime().exec("cat /proc/meminfo").getInputStream();
        } catch (IOException e) {
            Log.e(TAG, "------ getMemoryInfo " + e.getMessage());
        }
    }

    /**
     * Reads the stream line by line, ending each line with "\n", and closes the reader in finally.
     * A read error is logged, and the text read so far is returned.
     */
    private static String getStringFromInputStream(InputStream inputStream) {
        StringBuilder stringBuilder = new StringBuilder();

        String line;
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line).append("\n");
            }
        } catch (IOException e) {
            Log.e(TAG, "------ getStringFromInputStream " + e.getMessage());
        } finally {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                Log.e(TAG, "------ getStringFromInputStream " + e.getMessage());
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Returns true only for MEDIA_MOUNTED, so a read-only mount counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        boolean mExternalStorageAvailable = false;
        String state = Environment.getExternalStorageState();

        if (state != null && state.equals(Environment.MEDIA_MOUNTED)) {
            mExternalStorageAvailable = true;
        }
        // External Memory is not available
        else {
            mExternalStorageAvailable = false;
        }
        return mExternalStorageAvailable;
    }


    /**
     * Returns -1 when external storage is not mounted. The (long) cast makes the product a long
     * before it can overflow an int: 1000000 blocks of 4096 bytes is 4096000000, which is past the
     * int maximum.
     */
    public static long getExternalAvailableBytes() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
            return stat.getAvailableBlocks() * (long) stat.getBlockSize();

        } else {
            return -1;
        }
    }

    /**
     * Uses the same mount check and the same -1 result as getExternalAvailableBytes, but counts
     * every block instead of only the available ones.
     */
    public static long getExternalTotalBytes() {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
                    .getAbsolutePath());
            return stat.getBlockCount() * (long) stat.getBlockSize();

        } else {
            return -1;
        }
    }

    /**
     * Uses the same block arithmetic for the internal data directory, with no mount check.
     */
    public static long getDataAvailableBytes() {
        StatFs stat = new StatFs(Environment.getDataDirectory()
                .getAbsolutePath());
        return stat.getAvailableBlocks() * (long) stat.getBlockSize();
    }

    public static long getDataTotalBytes() {
        StatFs stat = new StatFs(
                Environment.getDataDirectory().getAbsolutePath());
        return stat.getBlockCount() * (long) stat.getBlockSize();
    }



    /**
     * Reads only the first line of /proc/meminfo and takes its first run of digits as kB,
     * returning that figure in bytes, so "MemTotal: 3918004 kB" gives 4012036096. A result of -1
     * means the file could not be read or the line held no number.
     */
    public static long memInfo() {
        long sum = -1;
        try {
            FileReader fr_mem = null;
            BufferedReader br_mem = null;
            fr_mem = new FileReader("/proc/meminfo");

            if (fr_mem != null) {

                br_mem = new BufferedReader(fr_mem);

                String text_sum = br_mem.readLine();

                br_mem.close();

                String sum_str = null;

                Pattern p = Pattern.compile("[0-9]+");
                Matcher m;
                m = p.matcher(text_sum);
                if (m != null) {
                    if (m.find()) {
                        sum_str = m.group();
                    }
                }

                try {
                    // A line with no digits leaves sum_str null, and Long.valueOf(null) then
                    // throws NumberFormatException, which the catch turns into -1.
                    sum = Long.valueOf(sum_str);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    Log.e("MemUtils", "parse sum_str failed: " + sum_str);

                    return -1;
                }

                return sum * 1024;
            }
        } catch (Exception e) {
        }
        return -1;
    }

    /**
     * Maps TelephonyManager phone-type codes to names, and any other code gives "UNKNOWN".
     */
    static String getPhoneType(int phone) {
        String pt = "UNKNOWN";
        switch (phone) {
            case (TelephonyManager.PHONE_TYPE_CDMA):
                pt = "CDMA";
                break;
            case (TelephonyManager.PHONE_TYPE_GSM):
                pt = "GSM";
                break;
            case (TelephonyManager.PHONE_TYPE_NONE):
                pt = "NONE";
                break;
            case (TelephonyManager.PHONE_TYPE_SIP):
                pt = "SIP";
                break;
            default:
        }
        return pt;
    }

    /**
     * Divides by 1024³ in float, so 1073741824 bytes gives 1.0 and 536870912 gives 0.5.
     */
    public static float bytesToGb(long bytes) {
        float kb = 1024;
        float gb = kb * kb * kb;
        return bytes / gb;
    }

}
