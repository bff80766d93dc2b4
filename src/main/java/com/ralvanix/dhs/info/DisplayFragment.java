/*
 * Gathers facts about the default display and shows them as title and value rows in a list.
 * onCreateView first fills the display and displayMetrics fields. It then calls createIdList,
 * which runs the getters that read those fields, wraps each result in a RowItem and hands the list
 * to a LazyAdapter bound to the layout's ListView. The public getters are only usable after
 * onCreateView has set the two fields. The two real-size helpers look up the display again
 * themselves and pick an API path by SDK level.
 */
package com.ralvanix.dhs.info;

import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.text.NumberFormat;
import java.util.ArrayList;

public class DisplayFragment extends Fragment {
    /**
     * Set in onCreateView. Every public getter reads this field or displayMetrics, so calling one
     * before onCreateView throws a NullPointerException.
     */
    Display display;
    private DisplayMetrics displayMetrics;
    /**
     * Returned by getDensityName and getPixelFormatName when no known constant matches.
     */
    String unknown = "unknown";
    LazyAdapter adapter = null;
    ListView lv = null;

    /**
     * Divides the pixel width by the horizontal dpi. The int is divided by a float, so the
     * fraction is kept, and it is formatted with at most two fraction digits in the default
     * locale. For example, 1080 px at 480 dpi gives 2.25.
     */
    public final String getWidthInches() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(display.getWidth()
                / displayMetrics.xdpi);
    }

    /**
     * Same calculation as getWidthInches on the vertical axis. For example, 1920 px at 480 dpi
     * gives 4.
     */
    public final String getHeightInches() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(display.getHeight()
                / displayMetrics.ydpi);
    }

    /**
     * Computes the Pythagorean diagonal from the two inch values. For 1080x1920 at 480 dpi on both
     * axes this is sqrt(2.25² + 4²) ≈ 4.59.
     */
    public final String getDiagonalInches() {
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(2);
        return nf.format(Math.sqrt(Math.pow(
                display.getWidth() / displayMetrics.xdpi, 2.0)
                + Math.pow(display.getHeight() / displayMetrics.ydpi, 2.0)));
    }
    public final String getWidthPixels() {
        return String.valueOf(display.getWidth());
    }

    public final String getHeightPixels() {
        return String.valueOf(display.getHeight());
    }


    public final String getXdpi() {
        return String.valueOf(displayMetrics.xdpi);
    }

    public final String getYdpi() {
        return String.valueOf(displayMetrics.ydpi);
    }

    public final String getRefreshRate() {
        return String.valueOf(display.getRefreshRate());

    }


    /**
     * Before DONUT, densityDpi is not read. The value is rebuilt as the scale factor times 160, so
     * a density of 0.75 reports 120.
     */
    public final String getDpi() {//densityDpi
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.DONUT) {
            return String.valueOf((int) (displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT));
        }
        return String.valueOf(displayMetrics.densityDpi);
    }

    /**
     * Starts from the getMetrics size. On API 14 to 16 it overrides that with getRawWidth and
     * getRawHeight, and on API 17 and later with getRealSize, each called through reflection. If a
     * reflective call throws, the earlier values stay, and the result reads like "1080 x 1920
     * pixels".
     */
    private String getRealDeviceSizeInPixels() {
        int widthPixels, heightPixels;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                widthPixels = (Integer)
                        Display.class.getMethod("getRawWidth").invoke(display);
                heightPixels = (Integer)
                        Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                widthPixels = realSize.x;
                heightPixels = realSize.y;


            } catch (Exception ignored) {
            }
        }
        return widthPixels + " x " + heightPixels + " pixels";
    }
    /**
     * Resolves the size the same way as getRealDeviceSizeInPixels, then converts it to a diagonal
     * in inches rounded to one decimal place.
     */
    private String getRealDeviceSizeInInch() {
        int widthPixels, heightPixels;
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        widthPixels = dm.widthPixels;
        heightPixels = dm.heightPixels;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH &&
                android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                widthPixels = (Integer)
                        Display.class.getMethod("getRawWidth").invoke(display);
                heightPixels = (Integer)
                        Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception ignored) {
            }
        }
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                widthPixels = realSize.x;
                heightPixels = realSize.y;
            } catch (Exception ignored) {
            }
        }
        // Uses the same diagonal formula as getDiagonalInches, but on the resolved real size and
        // this method's own metrics. For example, 1080x1920 at 480 dpi gives about 4.589.
        double x= Math.sqrt(Math.pow(widthPixels / dm.xdpi, 2) +
                Math.pow(heightPixels / dm.ydpi, 2)) ;

        // round to one decimal place
        x=Math.round(x*10);
        // Continuing the example, 4.589 times 10 is 45.89, Math.round gives 46, and dividing by 10
        // gives 4.6, so the text reads "4.6 inch".
        x=x/10;


        return (  x+" inch");
    }

    /**
     * Names the density by exact comparison with the platform buckets: 120 Low, 160 Medium, 240
     * High, 320 Extra High and 480 Extra Extra High. Any other value, such as 213 or 400, gives
     * unknown. The println calls only write the three raw density values to standard output.
     */
    public final String getDensityName() {
        System.out.println("DDD: " + displayMetrics.density);
        System.out.println("DDD: " + displayMetrics.densityDpi);
        System.out.println("DDD: " + displayMetrics.scaledDensity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.DONUT) {
            // Before DONUT the bucket is rebuilt as density×160, so a density of 1.5 becomes 240
            // and maps to High.
            if (((int) (displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT)) == DisplayMetrics.DENSITY_LOW) {
                return "Low";
            }
            if (((int) (displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT)) == DisplayMetrics.DENSITY_MEDIUM) {
                return "Medium";
            }
            if (((int) (displayMetrics.density * DisplayMetrics.DENSITY_DEFAULT)) == DisplayMetrics.DENSITY_HIGH) {
                return "High";
            }
            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
                return "Extra Extra High";
            }
        } else {
            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XXHIGH) {
                return "Extra Extra High";
            }
            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_HIGH) {
                return "High";
            }
            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_LOW) {
                return "Low";
            }
            if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
                return "Medium";
            }
            // Extra High is only checked from GINGERBREAD on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                if (displayMetrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
                    return "Extra High";
                }
            }
        }
        return unknown;

    }

    /**
     * Tests the display's pixel format against constants, and the first match wins. Before FROYO
     * it checks JPEG and the YCbCr constants from PixelFormat; from FROYO on it checks JPEG plus
     * the ImageFormat NV21, YUY2 and NV16 values. The shared chain below then names the RGB,
     * luminance and opacity formats, so RGBA_8888 gives "RGBA 8888".
     */
    public final String getPixelFormatName() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            if (display.getPixelFormat() == PixelFormat.JPEG) {
                return ("JPEG");
            }
            if (display.getPixelFormat() == PixelFormat.YCbCr_420_SP) {
                return ("YCbCr_420_SP");
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
                if (display.getPixelFormat() == PixelFormat.YCbCr_422_I) {
                    return ("YCbCr_422_I");
                }
            }
            if (display.getPixelFormat() == PixelFormat.YCbCr_422_SP) {
                return ("YCbCr_422_SP");
            }
        } else {
            if (display.getPixelFormat() == PixelFormat.JPEG) {
                return ("JPEG");
            }
            if (display.getPixelFormat() == ImageFormat.NV21) {
                return ("NV21");
            }
            if (display.getPixelFormat() == ImageFormat.YUY2) {
                return ("YUY2");
            }
            if (display.getPixelFormat() == ImageFormat.NV16) {
                return ("NV16");
            }
        }
        if (display.getPixelFormat() == PixelFormat.L_8) {
            return ("L_8");
        } else if (display.getPixelFormat() == PixelFormat.LA_88) {
            return ("LA_88");
        } else if (display.getPixelFormat() == PixelFormat.OPAQUE) {
            return ("Opaque");
        } else if (display.getPixelFormat() == PixelFormat.RGB_332) {
            return ("RGB 332");
        } else if (display.getPixelFormat() == PixelFormat.RGB_565) {
            return ("RGB 565");
        } else if (display.getPixelFormat() == PixelFormat.RGB_888) {
            return ("RGB 888");
        } else if (display.getPixelFormat() == PixelFormat.RGBA_4444) {
            return ("RGBA 4444");
        } else if (display.getPixelFormat() == PixelFormat.RGBA_5551) {
            return ("RGBA 5551");
        } else if (display.getPixelFormat() == PixelFormat.RGBA_8888) {
            return ("RGBA 8888");
        } else if (display.getPixelFormat() == PixelFormat.RGBX_8888) {
            return ("RGBX 8888");
        } else if (display.getPixelFormat() == PixelFormat.TRANSLUCENT) {
            return ("Translucent");
        } else if (display.getPixelFormat() == PixelFormat.TRANSPARENT) {
            return ("Transparent");
        } else if (display.getPixelFormat() == PixelFormat.UNKNOWN) {

            return (unknown);
        } else {
            return (unknown);
        }


    }


    /**
     * Builds rows in display order: resolution, physical size, density name, DPI, refresh rate,
     * then the two axis dpi values. If any getter throws, the stack trace is printed and null is
     * returned instead of a partial list.
     */
    private ArrayList<RowItem> createIdList() {

        ArrayList<RowItem> rowItems = null;
        try {
            rowItems = new ArrayList<RowItem>();




            rowItems.add(new RowItem( "Resolution",getRealDeviceSizeInPixels()));
            rowItems.add(new RowItem("Physical Size",getRealDeviceSizeInInch()));



            rowItems.add(new RowItem("Density",getDensityName()));
            rowItems.add(new RowItem("DPI(dots per inch)",getDpi()));
            display.getRefreshRate();
            // Shows the raw float followed by " Hz", for example "60.0 Hz".
            rowItems.add(new RowItem("Refresh Rate",display.getRefreshRate()+" Hz"));
            rowItems.add(new RowItem("Pixels per inch in the X dimension",getXdpi()));
            rowItems.add(new RowItem("Pixels per inch in the Y dimension",getYdpi()));


        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        return rowItems;
    }

            @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        // Both fields must be set before createIdList below, because the getters it calls read
        // them.
        display = getActivity().getWindowManager().getDefaultDisplay();
        displayMetrics = new DisplayMetrics();

        display.getMetrics(displayMetrics);

        View view = inflater.inflate(R.layout.main, container, false);
        lv = (ListView) view.findViewById(R.id.myList);
        // The rows are built once here, from the metrics captured just above.
        adapter = new LazyAdapter(getActivity(), R.layout.list_row, createIdList());
        lv.setAdapter(adapter);

        return view;
    }

        }
