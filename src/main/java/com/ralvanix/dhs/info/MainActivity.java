/*
 * Builds the main screen as a ViewPager of eight information pages, then asks the application
 * object to show its interstitial. The adapter takes its page count and titles from TITLES, while
 * getItem picks each page's fragment through a switch, so both must list the pages in the same
 * order.
 */
package com.ralvanix.dhs.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

/**
 * Holds the eight information screens as pages, and shows the interstitial once on creation.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Index i is the tab title for the fragment getItem returns at position i, and the array
     * length sets how many pages the pager offers.
     */
    static final String[] TITLES = {"General", "Device", "Software", "CPU", "Display", "Battery",
            "Network", "Sensors"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 to 6 each have a case; default serves position 7, Sensors, and would
                // also answer any higher position if TITLES gained entries without a matching
                // case.
                switch (position) {
                    case 0:
                        return new GeneralInformation();
                    case 1:
                        return new DeviceInformationFragment();
                    case 2:
                        return new SoftwareFragment();
                    case 3:
                        return new CPUFragment();
                    case 4:
                        return new DisplayFragment();
                    case 5:
                        return new BatteryInformation();
                    case 6:
                        return new NetworkFragment();
                    default:
                        return new SensorFragment();
                }
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        // Runs after the pager is set up, so the ad request happens once per activity creation.
        SimpleApplication.getInstance().showAds();
    }
}
