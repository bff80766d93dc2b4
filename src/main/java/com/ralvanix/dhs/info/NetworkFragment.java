/*
 * Shows a one-time snapshot of the device's network state as a list of label/value rows. When the
 * view is created, createIdList gets the WifiManager and caches the current connection info and
 * DHCP info in fields. It then calls the getters, which all read those cached objects, so the
 * fields must be filled before any getter runs. Each getter catches its own exceptions and returns
 * a placeholder (null, "" or -1) instead of throwing, so one missing value gives a blank or
 * placeholder row rather than failing the screen. The rows reach the list adapter in a fixed
 * order.
 */
package com.ralvanix.dhs.info;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;

public class NetworkFragment extends Fragment {

    /**
     * Set by createIdList; getFrequency reads scan results from it.
     */
    private WifiManager mWifiManager;
    /**
     * Connection snapshot shared by the MAC, SSID, BSSID, RSSI, link-speed, network-id and IP
     * getters. It is null until createIdList runs, so those getters fall into their catch branch
     * if called earlier.
     */
    private WifiInfo mConnectionInfo;
    /**
     * DHCP snapshot shared by the netmask, gateway, DNS, DHCP server and lease getters; nothing
     * refreshes it after createIdList.
     */
    private DhcpInfo mDhcpInfo;

    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                ((i >> 24) & 0xFF);
    }

    /**
     * Unlike the other DHCP getters, a failure here yields an empty string rather than null.
     */
    public String getWifiNetmask() {
        try {
            return this.intToIp(this.mDhcpInfo.netmask);
        } catch (Exception e) {
            System.out.println("getWifiNetmask: " + e);
        }
        return "";
    }

    public String getWifiIpAddress() {
        try {
            return this.intToIp(this.mConnectionInfo.getIpAddress());
        } catch (Exception e) {
            System.out.println("getWifiIpAddress: " + e.getMessage());
            return null;
        }
    }

    public String getWifiMacAddress() {
        try {
            // Upper-cased for display; a null address throws inside the try and yields null.
            return this.mConnectionInfo.getMacAddress().toUpperCase();
        } catch (Exception e) {
            System.out.println("getWifiMACAddress: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns the hardware address of eth0 as upper-case hex pairs joined by colons, or null when
     * the device has no such interface or hides its address.
     */
    public String getEthernetMacAddress() {
        try {
            StringBuilder mac = new StringBuilder();
            // If the device has no eth0 or withholds its address, this dereferences null, and the
            // catch turns that into a null result.
            for (byte b : NetworkInterface.getByName("eth0").getHardwareAddress()) {
                // A colon goes before every pair except the first, so bytes 0x0A, 0xFF become
                // "0A:FF"; %02X prints a negative byte as its unsigned value.
                if (mac.length() > 0)
                    mac.append(':');
                mac.append(String.format("%02X", b));
            }
            return mac.toString();
        } catch (Exception e) {
            System.out.println("getEthernetMacAddress: " + e.getMessage());
            return null;
        }
    }

    public String getWifiDhcpLeaseDuration() {
        try {
            // Passed through as a bare number; the caller appends the unit.
            return String.valueOf(this.mDhcpInfo.leaseDuration);
        } catch (Exception e) {
            System.out.println("getWifiLeaseDuration: " + e.getMessage());
            return null;
        }
    }

    public String getWifiDhcpServer() {
        try {
            return this.intToIp(this.mDhcpInfo.serverAddress);
        } catch (Exception e) {
            System.out.println("getDHCPServerAddress: " + e.getMessage());
            return null;
        }
    }

    public String getWifiDns1() {
        try {
            return this.intToIp(this.mDhcpInfo.dns1);
        } catch (Exception e) {
            System.out.println("getWifiDns1: " + e.getMessage());
            return null;
        }
    }

    public String getWifiDns2() {
        try {
            return this.intToIp(this.mDhcpInfo.dns2);
        } catch (Exception e) {
            System.out.println("getWifiDns2: " + e.getMessage());
            return null;
        }
    }

    public String getWifiGateway() {
        try {
            return this.intToIp(this.mDhcpInfo.gateway);
        } catch (Exception e) {
            System.out.println("getWifiGateway: " + e.getMessage());
            return null;
        }
    }


    public String getBssid() {
        try {
            return this.mConnectionInfo.getBSSID().toUpperCase();
        } catch (Exception e) {
            System.out.println("getBssid: " + e.getMessage());
            return null;
        }
    }

    public String getSsid() {
        try {
            return this.mConnectionInfo.getSSID();
        } catch (Exception e) {
            System.out.println("getSSID: " + e.getMessage());
            return null;
        }
    }

    /**
     * Looks up the current network's frequency in the latest scan results. The first result whose
     * BSSID or SSID matches the connection, compared without case, wins. Returns -1 when there are
     * no results or no match, or when a lookup throws, for example because getBssid or getSsid
     * returned null.
     */
    private int getFrequency() {
        try {
            if (this.mWifiManager.getScanResults() != null) {
                for (ScanResult result : this.mWifiManager.getScanResults()) {
                    if (result.BSSID.toLowerCase().equals(this.getBssid().toLowerCase())
                            || result.SSID.toLowerCase().equals(this.getSsid().toLowerCase())) {
                        return result.frequency;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        return -1;
    }

    /**
     * Turns the -1 sentinel into an empty string; a frequency of 2437 becomes "2437MHz".
     */
    public String getWiFiFrequency() {
        int frequency = getFrequency();
        if (frequency != -1)
            return String.valueOf(frequency) + "MHz";
        return "";
    }

    /**
     * -1 signals failure here because the method returns int.
     */
    public int getNetworkId() {
        try {
            return this.mConnectionInfo.getNetworkId();
        } catch (Exception e) {
            System.out.println("getNetworkId: " + e.getMessage());
            return -1;
        }
    }

    public String getRssi() {
        try {
            return String.valueOf(this.mConnectionInfo.getRssi());
        } catch (Exception e) {
            System.out.println("getRSSI: " + e.getMessage());
            return null;
        }
    }

    /**
     * On failure this yields -1, which the caller shows as "-1 Mbps".
     */
    public int getLinkSpeed() {
        try {
            return this.mConnectionInfo.getLinkSpeed();
        } catch (Exception e) {
            System.out.println("getLinkSpeed: " + e.getMessage());
            return -1;
        }
    }

    /**
     * Walks every interface and returns the host address of the first non-loopback address found.
     * That address may be IPv4 or IPv6, depending on enumeration order; the result is null if none
     * is found or on error.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                // Iterate over the interfaces
                for (Enumeration n = ((NetworkInterface) en.nextElement()).getInetAddresses(); n.hasMoreElements(); ) {
                    // Iterate over the things that are bound to that interface
                    InetAddress inetAddress = (InetAddress) n.nextElement();
                    // Grab the first one which is not loopback
                    if (!inetAddress.isLoopbackAddress())
                        return inetAddress.getHostAddress();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("getLocalIpAddress: " + e.getMessage());
        }
        return null;
    }

    /**
     * Fills the cached Wi-Fi fields first and only then builds the rows, since each getter depends
     * on them. If any exception escapes row construction, the whole list is discarded and null is
     * returned.
     */
    private ArrayList<RowItem> createIdList() {
        ArrayList<RowItem> rowItems = new ArrayList<RowItem>();
        this.mWifiManager = (WifiManager) getActivity().getSystemService(Context.WIFI_SERVICE);
        this.mConnectionInfo = this.mWifiManager.getConnectionInfo();
        this.mDhcpInfo = this.mWifiManager.getDhcpInfo();

        // getDefaultAdapter returns null on devices without Bluetooth, so the two Bluetooth rows
        // are added only when an adapter exists.
        BluetoothAdapter mBluetoothAdapter  = BluetoothAdapter.getDefaultAdapter();

        try {
            rowItems.add(new RowItem("Wifi MAC address", getWifiMacAddress()));
            rowItems.add(new RowItem("Ethernet Mac address", getEthernetMacAddress()));
            rowItems.add(new RowItem("SSID", getSsid()));
            rowItems.add(new RowItem("BSSID", getBssid()));
            rowItems.add(new RowItem("Frequency", getWiFiFrequency()));
            rowItems.add(new RowItem("Speed", getLinkSpeed() + " Mbps"));
            rowItems.add(new RowItem("RSSI", getRssi() + "dBm"));
            rowItems.add(new RowItem("IP Address", getWifiIpAddress()));
            rowItems.add(new RowItem("Net Mask", getWifiNetmask()));
            rowItems.add(new RowItem("Wifi Gateways", getWifiGateway()));
            if (mBluetoothAdapter != null) {
                rowItems.add(new RowItem("Bluetooth Name", mBluetoothAdapter.getName()));
                rowItems.add(new RowItem("Bluetooth MAC Name", mBluetoothAdapter.getAddress()));
            }
            rowItems.add(new RowItem("DNS 1", getWifiDns1()));
            rowItems.add(new RowItem("DNS 2", getWifiDns2()));
            rowItems.add(new RowItem("DHCP Server", getWifiDhcpServer()));
            rowItems.add(new RowItem("DHCP Lease Duration", getWifiDhcpLeaseDuration() + " s"));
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

        // The list is built once here, so the values reflect the moment the view is created; a
        // later network change appears only when the view is rebuilt.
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
