/*
 * Runs the app end to end as a demo. It plants a battery status, two sensors and a Wi-Fi
 * connection, accepts the privacy policy, and starts MainActivity from the intent that acceptance
 * produced. It then prints every page's rows to standard output. A list item that is a RowItem
 * prints as title and value; any other item is rendered to its view and printed as a sensor card.
 * It asserts nothing, so it fails only if a step throws.
 */
package com.ralvanix.dhs.info;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;

/**
 * Starts the app as a phone does and prints what each screen shows. Run it with
 * {@code mvn test -Dtest=RunApp}; the plain test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    private final Application phone = RuntimeEnvironment.getApplication();

    @Test
    public void run() throws Exception {
        // Level 81 of scale 100, temperature 297 tenths of a degree, health 2 good and plugged 2
        // USB; the broadcast is sticky, so MainActivity reads it when built later.
        phone.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 81)
                .putExtra("scale", 100).putExtra("temperature", 297).putExtra("health", 2)
                .putExtra("plugged", 2).putExtra("technology", "Li-ion")
                .putExtra("voltage", 4120).putExtra("present", true));
        // Two sensors give the Sensors page two cards, which differ in name, vendor and power.
        addSensor(Sensor.TYPE_ACCELEROMETER, "Accelerometer", "Bosch", 0.23f);
        addSensor(Sensor.TYPE_LIGHT, "Light sensor", "AMS", 0.75f);
        WifiInfo connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setInetAddress(InetAddress.getByName("192.168.1.23"));
        shadowOf(connection).setSSID("HomeNetwork");
        shadowOf(connection).setBSSID("f4:f2:6d:10:20:30");
        shadowOf(connection).setLinkSpeed(72);
        shadowOf(connection).setRssi(-48);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.netmask = 0x00FFFFFF;
        dhcp.gateway = 0x0101A8C0;
        dhcp.dns1 = 0x0101A8C0;
        dhcp.serverAddress = 0x0101A8C0;
        dhcp.leaseDuration = 43200;
        WifiManager wifi = (WifiManager) phone.getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifi).setConnectionInfo(connection);
        shadowOf(wifi).setDhcpInfo(dhcp);

        Privacy_Policy policy = Robolectric.setupActivity(Privacy_Policy.class);
        TextView ok = policy.findViewById(R.id.agree_txt);
        System.out.println("Privacy policy shown; tapping " + ok.getText());
        ok.performClick();
        Intent started = shadowOf(policy).getNextStartedActivity();
        // Building from the started intent gives MainActivity what the policy screen sent; setup
        // runs it through create, start and resume.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();

        ViewPager pager = main.findViewById(R.id.pager);
        // Uses the adapter's own count, so every page is printed even if pages are added.
        for (int position = 0; position < pager.getAdapter().getCount(); position++) {
            pager.setCurrentItem(position, false);
            shadowOf(Looper.getMainLooper()).idle();
            // Idling first lets the pager create the page's fragment, which is then found by the
            // tag FragmentPagerAdapter gives that position.
            ListView list = main.getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position)
                    .getView().findViewById(R.id.myList);
            System.out.println("\n== " + pager.getAdapter().getPageTitle(position) + " ==");
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof RowItem) {
                    System.out.println(((RowItem) item).getTitle() + ": " + ((RowItem) item).getDesc());
                } else {
                    printCard(adapter.getView(i, null, list));
                }
            }
        }
    }

    /**
     * Fields with no shadow setter are written by reflection.
     */
    private void addSensor(int type, String name, String vendor, float power) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        shadowOf(sensor).setMaximumRange(39.2f);
        shadowOf(sensor).setMinDelay(10000);
        ReflectionHelpers.setField(sensor, "mVendor", vendor);
        ReflectionHelpers.setField(sensor, "mVersion", 1);
        ReflectionHelpers.setField(sensor, "mPower", power);
        ReflectionHelpers.setField(sensor, "mResolution", 0.0012f);
        shadowOf((SensorManager) phone.getSystemService(Context.SENSOR_SERVICE)).addSensor(sensor);
    }

    /**
     * Labels follow the card's child order, and the name is printed unindented. Each child is cast
     * to TextView and labels holds eight entries, so a card whose layout differs would throw here.
     */
    private static void printCard(View card) {
        String[] labels = {"Name", "Vendor", "Version", "Type", "Power", "Resolution",
                "Maximum range", "Min delay"};
        ViewGroup fields = (ViewGroup) card;
        for (int i = 0; i < fields.getChildCount(); i++) {
            System.out.println((i == 0 ? "" : "  ") + labels[i] + ": "
                    + ((TextView) fields.getChildAt(i)).getText());
        }
    }
}
