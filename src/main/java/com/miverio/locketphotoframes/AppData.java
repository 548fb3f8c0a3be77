package com.miverio.locketphotoframes;

import android.graphics.Bitmap;

import java.util.ArrayList;

/** State the screens share: the two photos being framed and the promo app lists. */
public class AppData {
    public static Bitmap firstPhoto;
    public static Bitmap secondPhoto;
    public static ArrayList<String> installedPackageNames = new ArrayList<>();
    public static ArrayList<AppItem> newApps = new ArrayList<>();
    public static ArrayList<AppItem> otherApps = new ArrayList<>();
}
