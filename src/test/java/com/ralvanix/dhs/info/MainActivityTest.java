/*
 * Robolectric tests that start MainActivity, turn to each pager page and read the title and
 * description rows its list adapter holds. They compare those rows with values planted in shadowed
 * system services, sticky battery broadcasts, content-provider cursors and the host machine's own
 * /proc and /sys files. A battery status is broadcast before every test. page() creates the
 * activity lazily and reuses it, so a fake must be in place before the fragment reads it: either
 * before the first page() call or before the permission callback that makes a fragment refresh.
 * Permission flows are driven by granting on the shadow application and calling
 * onRequestPermissionsResult directly with request code 1000.
 */
package com.ralvanix.dhs.info;

import static android.Manifest.permission.READ_PHONE_STATE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Permission names passed to onRequestPermissionsResult; each grant-result array below lines
     * up with this order, so {0, -1} grants storage and denies phone state.
     */
    private static final String[] BOTH = {WRITE_EXTERNAL_STORAGE, READ_PHONE_STATE};
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created on the first page() call and reused for the rest of the test; setting it to null
     * makes the next page() build a new activity that reads fresh system state.
     */
    private MainActivity main;

    @Before
    public void phoneHasABatteryStatus() {
        // Level 37 of scale 50 gives the 74% that both General and Battery show; health 2 and
        // plugged 2 are BatteryManager's good health and USB power.
        battery(2, 2);
    }

    /**
     * A sticky broadcast replaces the previous one for the same action, so each call resets the
     * status that activities built afterwards will see; temperature is in tenths of a degree, so
     * 315 is 31.5 Celsius.
     */
    private void battery(int health, int plugged) {
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 37)
                .putExtra("scale", 50).putExtra("temperature", 315).putExtra("health", health)
                .putExtra("plugged", plugged).putExtra("technology", "Li-ion")
                .putExtra("voltage", 4200).putExtra("present", true));
    }

    /**
     * Turns the pager to a page without animation, then idles the main looper so the adapter
     * creates and attaches the fragment. The fragment is then fetched by the tag
     * FragmentPagerAdapter gives each page, android:switcher:<pager id>:<position>.
     */
    private Fragment page(int position) {
        if (main == null) {
            main = Robolectric.setupActivity(MainActivity.class);
        }
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    private static ListView list(Fragment page) {
        // Every page is expected to hold its rows in a ListView with id myList; getView() only
        // returns a view once the fragment is attached, which page() ensures by idling first.
        return (ListView) page.getView().findViewById(R.id.myList);
    }

    /**
     * Maps titles to descriptions in adapter order. A repeated title keeps only its last value,
     * and a row whose description is null still appears as a key, which the GSF checks rely on.
     */
    private static Map<String, String> rows(Fragment page) {
        Map<String, String> rows = new LinkedHashMap<>();
        ListAdapter adapter = list(page).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            RowItem row = (RowItem) adapter.getItem(i);
            rows.put(row.getTitle(), row.getDesc());
        }
        return rows;
    }

    /**
     * InterstitialAd logs lines such as "loaded <unit id>" and "shown <unit id>"; keeping only the
     * first word reduces the log to the sequence of ad events.
     */
    private List<String> adLog() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("InterstitialAd")) {
            events.add(item.msg.split(" ")[0]);
        }
        return events;
    }

    /**
     * Registers a sensor with the shadow SensorManager. Vendor, version, power and resolution have
     * no shadow setters, so they are written into the Sensor's private fields by reflection.
     */
    private Sensor sensor(int type, String name, String vendor) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        shadowOf(sensor).setMaximumRange(19.6f);
        shadowOf(sensor).setMinDelay(10000);
        ReflectionHelpers.setField(sensor, "mVendor", vendor);
        ReflectionHelpers.setField(sensor, "mVersion", 3);
        ReflectionHelpers.setField(sensor, "mPower", 0.5f);
        ReflectionHelpers.setField(sensor, "mResolution", 0.01f);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
        return sensor;
    }

    @Test
    public void mainScreenHoldsTheEightTitledListsAndShowsTheAdOnce() {
        // The accelerometer gives the Sensors list a card, so the non-empty check can hold on all
        // eight pages.
        sensor(Sensor.TYPE_ACCELEROMETER, "Accelerometer", "Bosch");
        List<String> titles = new ArrayList<>();
        for (int position = 0; position < 8; position++) {
            assertTrue(list(page(position)).getAdapter().getCount() > 0);
            titles.add(((ViewPager) main.findViewById(R.id.pager)).getAdapter()
                    .getPageTitle(position).toString());
        }
        assertEquals(Arrays.asList("General", "Device", "Software", "CPU", "Display", "Battery",
                "Network", "Sensors"), titles);
        // The interstitial is loaded at creation, shown once the looper runs, and the next one is
        // loaded after the shown ad reports itself closed.
        assertEquals(Arrays.asList("loaded", "shown", "loaded"), adLog());
    }

    @Test
    public void interstitialShowsOnceItsPostRunsAndTheNextIsLoaded() {
        // Called with no activity: only the load happens at once, and the show and the reload wait
        // until the main looper is idled.
        SimpleApplication.getInstance().showAds();
        assertEquals(Arrays.asList("loaded"), adLog());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded", "shown", "loaded"), adLog());
    }

    @Test
    public void rowActionsCopyEmailAndShareTitleAndDesc() {
        // Row 1 of the Software list is Android Version; every action uses the text "title : desc"
        // built from that row.
        ListView software = list(page(2));
        View row = software.getAdapter().getView(1, null, software);

        // Item 0 of the row's popup copies that text to the clipboard.
        choose(row, 0);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Android Version : " + Build.VERSION.RELEASE,
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Item 1 opens an email chooser and item 2 a plain-text share chooser; both carry the same
        // text, but their subjects and chooser titles differ.
        choose(row, 1);
        Intent send = chosen("Email");
        assertEquals("message/rfc822", send.getType());
        assertEquals("My Device Information", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Android Version : " + Build.VERSION.RELEASE, send.getStringExtra(Intent.EXTRA_TEXT));

        choose(row, 2);
        send = chosen("Share Device Info");
        assertEquals("text/plain", send.getType());
        assertEquals("Device Info", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Android Version : " + Build.VERSION.RELEASE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Clicking a row opens a popup whose content is a ListView of actions. The looper is idled
     * after the row click so the popup exists, and again after the item click so the chosen action
     * runs.
     */
    private void choose(View row, int item) {
        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, item, menu.getItemIdAtPosition(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads the chooser the activity started last and checks its title, then returns the inner
     * ACTION_SEND intent taken from EXTRA_INTENT for the caller to inspect.
     */
    private Intent chosen(String title) {
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(title, chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void generalListsIdentifiersAndRefreshesOnceBothPermissionsAreGranted() throws Exception {
        // Android ID and Wi-Fi MAC are planted before page(0) builds the activity, because General
        // reads them when it first fills its list.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setMacAddress("AA:BB:CC:DD:EE:FF");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        Fragment general = page(0);
        Map<String, String> rows = rows(general);
        // Without phone-state permission the GSF row exists with a null value and IMEI has no row
        // at all.
        assertNull(rows.get("Google Service Framework(GSF)"));
        assertFalse(rows.containsKey("IMEI"));
        assertEquals("74%", rows.get("Battery Percentage"));
        assertEquals(Build.SERIAL, rows.get("Serial Number"));
        assertEquals("AA:BB:CC:DD:EE:FF", rows.get("MAC Address"));
        assertEquals("a1b2c3", rows.get("Secure Android ID"));

        // With one result denied, the fragment shows the toast and its list keeps no IMEI row.
        general.onRequestPermissionsResult(1000, BOTH, new int[] {0, -1});
        assertEquals("Please accepted permission, We don't display other infromation.",
                ShadowToast.getTextOfLatestToast());
        assertFalse(rows(general).containsKey("IMEI"));

        // Granting on the shadow application lets the fragment's permission checks pass; the
        // device ID and the GSF cursor are planted before the callback, which reads them again.
        shadowOf(app).grantPermissions(BOTH);
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("356938035643809");
        gservices(2, "255");
        general.onRequestPermissionsResult(1000, BOTH, new int[] {0, 0});
        rows = rows(general);
        assertEquals("356938035643809", rows.get("IMEI"));
        // The GSF value 255 read from the cursor appears in hexadecimal as ff.
        assertEquals("ff", rows.get("Google Service Framework(GSF)"));
    }

    /**
     * Answers the GSF content URI with a cursor that has a first row, the given column count and
     * the same string in every column. close is overridden so closing the cursor does nothing.
     */
    private void gservices(final int columns, final String androidId) {
        shadowOf(main.getContentResolver()).setCursor(
                Uri.parse("content://com.google.android.gsf.gservices"), new BaseCursor() {
                    @Override public boolean moveToFirst() { return true; }
                    @Override public int getColumnCount() { return columns; }
                    @Override public String getString(int column) { return androidId; }
                    @Override public void close() {}
                });
    }

    @Test
    public void generalKeepsItsOtherRowsWhenOneLookupFailsAndBatteryHasNoneWithoutAStatus() {
        // Removing every sticky intent leaves no battery status, so General loses its battery row
        // and keeps exactly these four rows, in this order.
        ReflectionHelpers.<Map<?, ?>>getField(
                shadowOf(InstrumentationRegistry.getInstrumentation()), "stickyIntents").clear();
        Fragment general = page(0);
        assertEquals(Arrays.asList("Google Service Framework(GSF)", "Serial Number", "MAC Address",
                "Secure Android ID"), new ArrayList<>(rows(general).keySet()));

        shadowOf(app).grantPermissions(BOTH);
        // With READ_PHONE_STATE revoked on the shadow TelephonyManager, the device-ID lookup
        // fails, and the GSF cursor throws SecurityException on moveToFirst. After the refresh,
        // both of those rows are gone but the other rows remain.
        shadowOf((TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE))
                .setReadPhoneStatePermission(false);
        shadowOf(main.getContentResolver()).setCursor(
                Uri.parse("content://com.google.android.gsf.gservices"), new BaseCursor() {
                    @Override public boolean moveToFirst() { throw new SecurityException(); }
                });
        general.onRequestPermissionsResult(1000, BOTH, new int[] {0, 0});
        assertEquals(Arrays.asList("Serial Number", "MAC Address", "Secure Android ID"),
                new ArrayList<>(rows(general).keySet()));
        // Without a battery status, the Battery page shows no rows at all.
        assertEquals(0, list(page(5)).getAdapter().getCount());
    }

    @Test
    public void gsfIdIsNullWithoutTwoColumnsOrANumber() {
        // getAndroidId reads the cursor on each call, so replacing the cursor between calls
        // changes the result: a single column, or a value that does not parse as a number, gives
        // null.
        GeneralInformation general = (GeneralInformation) page(0);
        gservices(1, "255");
        assertNull(general.getAndroidId());
        gservices(2, "not a number");
        assertNull(general.getAndroidId());
    }

    @Test
    public void phoneTypesHaveTheirNamesAndOthersAreUnknown() {
        assertEquals("CDMA", DeviceInformationFragment.getPhoneType(TelephonyManager.PHONE_TYPE_CDMA));
        assertEquals("NONE", DeviceInformationFragment.getPhoneType(TelephonyManager.PHONE_TYPE_NONE));
        assertEquals("SIP", DeviceInformationFragment.getPhoneType(TelephonyManager.PHONE_TYPE_SIP));
        // Any value outside the known phone-type constants, here 99, maps to UNKNOWN.
        assertEquals("UNKNOWN", DeviceInformationFragment.getPhoneType(99));
    }

    /**
     * Reads a key: value file such as /proc/meminfo from the machine running the test. The key is
     * trimmed, but the value keeps its leading spaces, and the split limit of 2 keeps later colons
     * inside the value. Lines without a colon are skipped, and a repeated key keeps its last
     * value, so in /proc/cpuinfo the last processor's block wins.
     */
    private static Map<String, String> procFile(String path) throws IOException {
        Map<String, String> values = new HashMap<>();
        try (BufferedReader in = new BufferedReader(new FileReader(path))) {
            for (String line; (line = in.readLine()) != null; ) {
                String[] pair = line.split(":", 2);
                if (pair.length == 2) {
                    values.put(pair[0].trim(), pair[1]);
                }
            }
        }
        return values;
    }

    private static String megabytes(Map<String, String> meminfo, String key) {
        // Converts a kB entry to whole megabytes by integer division: " 16384000 kB" is trimmed,
        // and its first token 16384000 divided by 1024 gives "16000 MB".
        return Long.parseLong(meminfo.get(key).trim().split(" ")[0]) / 1024 + " MB";
    }

    @Test
    public void deviceShowsBuildRowsThenPhoneStorageAndMemoryOnceGranted() throws Exception {
        // Before any grant, Device shows only Build fields; Model is upper-cased, and API Level is
        // 35, the SDK level these tests run at.
        Fragment device = page(1);
        Map<String, String> rows = rows(device);
        assertEquals(Build.BRAND, rows.get("Brand"));
        assertEquals(Build.MODEL.toUpperCase(), rows.get("Model"));
        assertEquals("35", rows.get("API Level"));
        assertFalse(rows.containsKey("Phone Type"));

        // After the grant, Phone Type comes from the shadow TelephonyManager, which reports GSM.
        // The memory rows come from the host's /proc/meminfo, and Total must match it exactly. The
        // other memory rows are checked only for their shape, because their values change between
        // reads.
        shadowOf(app).grantPermissions(BOTH);
        device.onRequestPermissionsResult(1000, BOTH, new int[] {0, 0});
        rows = rows(device);
        assertEquals("GSM", rows.get("Phone Type"));
        assertTrue(rows.get("ROM").startsWith("Available: "));
        Map<String, String> meminfo = procFile("/proc/meminfo");
        assertEquals(megabytes(meminfo, "MemTotal"), rows.get("Total"));
        for (String key : new String[] {"Inactive", "Active", "Cached", "Buffers"}) {
            assertTrue(key, rows.get(key).matches("\\d+ MB"));
        }
        // Free also carries its share of the total as a percentage in parentheses.
        assertTrue(rows.get("Free").matches("\\d+ MB \\(\\d+%\\)"));
    }

    @Test
    public void deviceShowsPhoneAndMemoryRowsWhenPermissionsWereAlreadyGranted() {
        // Granting before the activity exists means the list includes the phone and memory rows
        // from the start, with no permission callback.
        shadowOf(app).grantPermissions(BOTH);
        Map<String, String> rows = rows(page(1));
        assertEquals("GSM", rows.get("Phone Type"));
        assertTrue(rows.get("Total").endsWith(" MB"));
    }

    @Test
    public void softwareShowsReleaseSdkAndCodeNameOnlyForNamedLevels() {
        Map<String, String> rows = rows(page(2));
        assertEquals(Build.VERSION.RELEASE, rows.get("Android Version"));
        assertEquals("35", rows.get("SDK Version"));
        // The fragment has no code name for level 35, so the Android row is empty.
        assertEquals("", rows.get("Android"));
        // SDK_INT is set to 21 to reach a named level, and restored in finally so later code in
        // this JVM sees 35 again.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        try {
            assertEquals("LOLLIPOP", SoftwareFragment.getCodeName());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        }
    }

    @Test
    public void cpuShowsTheFieldsOfProcCpuinfoTheAbisAndCores() throws Exception {
        // The page is expected to show the same fields as the host's /proc/cpuinfo, with an empty
        // string for any field the host lacks; Features and Hardware appear under renamed titles,
        // and the AIB row is Build.CPU_ABI.
        Map<String, String> cpuinfo = procFile("/proc/cpuinfo");
        Map<String, String> rows = rows(page(3));
        for (String key : new String[] {"Processor", "BogoMIPS", "CPU revision", "CPU architecture",
                "CPU implementer", "CPU variant", "CPU part", "Revision"}) {
            assertEquals(key, cpuinfo.getOrDefault(key, ""), rows.get(key));
        }
        assertEquals(cpuinfo.getOrDefault("Features", ""), rows.get("CPU Features"));
        assertEquals(cpuinfo.getOrDefault("Hardware", ""), rows.get("CPU Hardware"));
        assertEquals(Build.CPU_ABI, rows.get("AIB"));
        assertEquals(Runtime.getRuntime().availableProcessors() + "", rows.get("Core"));
    }

    @Test
    @Config(qualifiers = "w400dp-h600dp-xhdpi")
    public void displayShowsResolutionSizeDensityAndRefreshRate() {
        // The qualifiers give a 400 x 600 dp screen at xhdpi, density 2, so 800 x 1200 pixels at
        // 320 dpi. The diagonal is the square root of 2.5 squared plus 3.75 squared, about 4.507
        // inches, shown as 4.5.
        Map<String, String> rows = rows(page(4));
        assertEquals("800 x 1200 pixels", rows.get("Resolution"));
        assertEquals("4.5 inch", rows.get("Physical Size"));
        assertEquals("Extra High", rows.get("Density"));
        assertEquals("320", rows.get("DPI(dots per inch)"));
        assertEquals("60.0 Hz", rows.get("Refresh Rate"));
        assertEquals("320.0", rows.get("Pixels per inch in the X dimension"));
        assertEquals("320.0", rows.get("Pixels per inch in the Y dimension"));
    }

    @Test
    public void densityBucketsHaveNamesAndOtherDensitiesAreUnknown() {
        DisplayFragment display = (DisplayFragment) page(4);
        // displayMetrics is the fragment's private DisplayMetrics field; changing densityDpi on it
        // shows that getDensityName reads the current value each time. 213 has no bucket name and
        // falls through to unknown.
        DisplayMetrics metrics = ReflectionHelpers.getField(display, "displayMetrics");
        int[] dpis = {120, 160, 240, 320, 480, 213};
        String[] names = {"Low", "Medium", "High", "Extra High", "Extra Extra High", "unknown"};
        for (int i = 0; i < dpis.length; i++) {
            metrics.densityDpi = dpis[i];
            assertEquals(names[i], display.getDensityName());
        }
    }

    @Test
    public void batteryShowsLevelTemperatureHealthAndSource() {
        Map<String, String> rows = rows(page(5));
        // All values come from the broadcast sent before each test. The level and voltage are
        // shown raw with their units, while the percentage and temperature are derived from them.
        assertEquals("74%", rows.get("Battery Percentage"));
        assertEquals("\nCelsius: 31.5\nFahrenheit: 89.0", rows.get("Battery Temperature"));
        assertEquals("Good", rows.get("Battery Health"));
        assertEquals("37 % charge", rows.get("Battery Level"));
        assertEquals("Li-ion", rows.get("Battery Technology"));
        assertEquals("4200.0 mV", rows.get("Battery Volatage"));
        assertEquals("USB port", rows.get("Battery Power Souce"));
    }

    @Test
    public void batteryNamesEachHealthAndPowerSourceAndNoSourceOnBattery() {
        // Each pair is a BatteryManager health code and plugged code. For health, 7 is cold, 4
        // dead, 5 over voltage and 3 overheat, while 6, unspecified failure, is shown as Unknown.
        // For plugged, 1 is AC and 4 wireless, and 0, running on battery, gives no power-source
        // row.
        int[][] cases = {{7, 1}, {4, 4}, {5, 0}, {3, 0}, {6, 0}};
        String[][] expected = {{"Cold", "AC charger"}, {"Dead", "Wireless"}, {"Over Voltage", null},
                {"Over Heat", null}, {"Unknown", null}};
        for (int i = 0; i < cases.length; i++) {
            battery(cases[i][0], cases[i][1]);
            // The activity is rebuilt for each case so the Battery page reads the status just
            // sent.
            main = null;
            Map<String, String> rows = rows(page(5));
            assertEquals(expected[i][0], rows.get("Battery Health"));
            assertEquals(expected[i][1], rows.get("Battery Power Souce"));
        }
    }

    private WifiManager connectWifi() throws Exception {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.5"));
        shadowOf(info).setBSSID("aa:bb:cc:00:11:22");
        shadowOf(info).setSSID("home");
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.netmask = 0x00FFFFFF;
        dhcp.gateway = 0x0101A8C0;
        dhcp.dns1 = 0x08080808;
        dhcp.dns2 = 0x04040808;
        dhcp.serverAddress = 0x0101A8C0;
        dhcp.leaseDuration = 86400;
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(info);
        shadowOf(wifi).setDhcpInfo(dhcp);
        return wifi;
    }

    @Test
    public void networkShowsWifiAddressesFrequencyAndBluetooth() throws Exception {
        // The scan entry carries the connection's BSSID, and the next test shows that a scan with
        // a different BSSID leaves Frequency empty.
        shadowOf(connectWifi()).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("home", "AA:BB:CC:00:11:22", "", -50, 2437)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setAddress("00:11:22:33:44:55");
        Map<String, String> rows = rows(page(6));
        assertEquals("192.168.1.5", rows.get("IP Address"));
        assertEquals("255.255.255.0", rows.get("Net Mask"));
        assertEquals("192.168.1.1", rows.get("Wifi Gateways"));
        assertEquals("8.8.8.8", rows.get("DNS 1"));
        assertEquals("8.8.4.4", rows.get("DNS 2"));
        assertEquals("192.168.1.1", rows.get("DHCP Server"));
        assertEquals("86400 s", rows.get("DHCP Lease Duration"));
        // The Ethernet row reflects the host's eth0 address file, trimmed and upper-cased, or null
        // when the host has no such file.
        File eth0 = new File("/sys/class/net/eth0/address");
        assertEquals(eth0.exists() ? new String(Files.readAllBytes(eth0.toPath())).trim().toUpperCase()
                : null, rows.get("Ethernet Mac address"));
        assertEquals("AA:BB:CC:00:11:22", rows.get("BSSID"));
        assertEquals("2437MHz", rows.get("Frequency"));
        assertEquals("00:11:22:33:44:55", rows.get("Bluetooth MAC Name"));
    }

    @Test
    public void networkWithoutMatchingScanOrBluetoothAdapter() throws Exception {
        // No scan entry shares the connection's BSSID, and Bluetooth is reported unsupported; the
        // Wi-Fi address rows must still appear.
        shadowOf(connectWifi()).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("other", "11:22:33:44:55:66", "", -50, 5180)));
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        Map<String, String> rows = rows(page(6));
        assertEquals("", rows.get("Frequency"));
        assertFalse(rows.containsKey("Bluetooth Name"));
        assertEquals("192.168.1.5", rows.get("IP Address"));
    }

    @Test
    public void sensorsShowOneCardPerSensorWithItsFields() {
        // The padded vendor is shown trimmed. The card fields run in order: name, vendor, version,
        // type 1 for the accelerometer, power, resolution, maximum range and min delay, the last
        // printed as a float.
        sensor(Sensor.TYPE_ACCELEROMETER, "Accelerometer", " Bosch ");
        sensor(Sensor.TYPE_GYROSCOPE, "Gyroscope", "InvenSense");
        ListView sensors = list(page(7));
        assertEquals(2, sensors.getAdapter().getCount());
        View card = sensors.getAdapter().getView(0, null, sensors);
        String[] expected = {"Accelerometer", "Bosch", "3", "1", "0.5", "0.01", "19.6", "10000.0"};
        int[] ids = {R.id.title, R.id.vendor_txt1, R.id.version_txt1, R.id.type_txt1,
                R.id.power_txt1, R.id.resolution_txt1, R.id.maximumRange_txt1, R.id.minDelay_txt1};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], ((TextView) card.findViewById(ids[i])).getText().toString());
        }
    }
}
