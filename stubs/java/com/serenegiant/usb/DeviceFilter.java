// Stand-in for the serenegiant UVCCamera library (JNI, not on Maven Central): a USB device filter read from <usb-device> entries of an XML resource.
package com.serenegiant.usb;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.hardware.usb.UsbDevice;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public final class DeviceFilter {

    public final int mVendorId;
    public final int mProductId;
    public final int mClass;
    public final int mSubclass;
    public final int mProtocol;

    public DeviceFilter(int vendorId, int productId, int clasz, int subclass, int protocol) {
        mVendorId = vendorId;
        mProductId = productId;
        mClass = clasz;
        mSubclass = subclass;
        mProtocol = protocol;
    }

    public static List<DeviceFilter> getDeviceFilters(Context context, int deviceFilterXmlId) {
        List<DeviceFilter> filters = new ArrayList<>();
        try (XmlResourceParser parser = context.getResources().getXml(deviceFilterXmlId)) {
            int event;
            while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG && "usb-device".equals(parser.getName())) {
                    filters.add(new DeviceFilter(attr(parser, "vendor-id"), attr(parser, "product-id"),
                            attr(parser, "class"), attr(parser, "subclass"), attr(parser, "protocol")));
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
        return filters;
    }

    private static int attr(XmlResourceParser parser, String name) {
        String value = parser.getAttributeValue(null, name);
        if (value == null) {
            return -1;
        }
        return value.startsWith("0x") ? Integer.parseInt(value.substring(2), 16) : Integer.parseInt(value);
    }

    /** A value of -1 in the filter matches anything. */
    public boolean matches(UsbDevice device) {
        return (mVendorId == -1 || device.getVendorId() == mVendorId)
                && (mProductId == -1 || device.getProductId() == mProductId)
                && (mClass == -1 || device.getDeviceClass() == mClass)
                && (mSubclass == -1 || device.getDeviceSubclass() == mSubclass)
                && (mProtocol == -1 || device.getDeviceProtocol() == mProtocol);
    }
}
