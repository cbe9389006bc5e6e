/*
 * Groups the device's photos and videos into place-based categories. It reads GPS data from image
 * EXIF tags or video metadata, reverse-geocodes it to a city and street name, and builds groups
 * from the result. scanMaterials drives the work: it loads a persisted path-to-location map, walks
 * the media cursor, and resolves uncached paths through resolveLocation, which adds to that map
 * and sets dirty. It then buckets items by street, merges groups within 1000 m, folds small street
 * groups into city groups, drops small city groups, and builds date-sorted MaterialKind lists.
 * Finally it posts MaterialLoadedEvent and saves the map if it changed.
 */
package com.zaltatro.shortvideoapp.module.videotemplate.select.launch;

import android.content.Context;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.fanxing.core.common.logger.FanxingLogger;
import com.zaltatro.fanxing.core.common.utils.CacheDirUtils;
import com.zaltatro.fanxing.core.common.utils.DateUtils;
import com.zaltatro.fanxing.shortvideo.utils.SharedState;
import com.zaltatro.shortvideo.common.base.AppFacade;
import com.zaltatro.shortvideo.common.utils.FileUtils2;
import com.zaltatro.shortvideo.common.utils.StringUtils2;
import com.zaltatro.shortvideoapp.module.videotemplate.select.entity.MaterialLocationInfo;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.MimeType;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialItem;
import com.zaltatro.shortvideoapp.module.videotemplate.select.selection.internal.entity.MaterialKind;
import com.zaltatro.shortvideoapp.module.videotemplate.select.stub.MaterialLoadedEvent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Singleton whose mKindList, streetNameMap and cityNameMap hold the last scan's result; each
 * scanMaterials call clears and refills them, so the list returned by getKindList is the same
 * object the next scan empties and rebuilds.
 */
public class MaterialLocationCache {

    /**
     * Holder idiom: the instance is built on the first getInstance call, and class initialization
     * guarantees it is built once even across threads.
     */
    private static class InstanceHolder {
        private static final MaterialLocationCache instance = new MaterialLocationCache();
    }

    private List<MaterialKind> mKindList = new ArrayList<MaterialKind>();
    private Map<String, List<MaterialItem>> streetNameMap = new HashMap<>();
    private Map<String, List<MaterialItem>> cityNameMap = new HashMap<>();
    /**
     * Keyed by media file path and persisted as JSON; entries are stored for files both with and
     * without location, so a file is parsed at most once while its entry stays cached.
     */
    private Map<String, MaterialLocationInfo> mLocationCache = new ConcurrentHashMap<>();
    /**
     * File name under the app cache directory that holds the serialized mLocationCache.
     */
    private String cacheFileName = "material_location_v6";

    /**
     * Equatorial radius in metres, used by isNearby's distance formula.
     */
    private final double earthRadius = 6378137;

    private Geocoder geocoder;
    /**
     * True only while scanMaterials runs; dirty is set by every resolveLocation call and cleared
     * when the cache is written.
     */
    private boolean loading;
    private boolean dirty;

    /**
     * The geocoder uses the default locale, so returned place names, and therefore the group keys,
     * follow the device language.
     */
    private MaterialLocationCache() {
        addressCache = new HashMap<>();
        geocoder = new Geocoder(AppFacade.getApplication(), Locale.getDefault());
    }

    public static MaterialLocationCache getInstance() {
        return InstanceHolder.instance;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Reads the file only when the in-memory map is empty, so later scans reuse what is already in
     * memory; if the text does not parse to a non-empty map, nothing is added.
     */
    private void loadLocationCache() {
        if (mLocationCache.isEmpty()) {
            Gson gson = new Gson();
            File file = getCacheFile(AppFacade.getApplication());

            String dataStr = FileUtils2.readTextFile(file.getAbsolutePath(), "UTF-8");
            Log.d("MaterialLoc", "" + file.getAbsolutePath());
            Map<String, MaterialLocationInfo> listData = gson.fromJson(dataStr, new TypeToken<Map<String, MaterialLocationInfo>>() {
            }.getType());
            if (listData != null && listData.size() > 0) {
                mLocationCache.putAll(listData);
            }
        }
        FanxingLogger.debug("MaterialLoc", "loadCacheMaterialLocation size = " + mLocationCache.size());
    }


    /**
     * Rewrites the whole map as JSON, replacing the previous file; does nothing when the map is
     * empty.
     */
    private void saveLocationCache() {
        if (!mLocationCache.isEmpty()) {
            Gson gson = new Gson();
            File file = getCacheFile(AppFacade.getApplication());
            if (file.exists()) {
                file.delete();
            }
            FileUtils2.writeString(gson.toJson(mLocationCache), file.getAbsolutePath());
            FanxingLogger.debug("MaterialLoc", "saveMaterialLocation size = " + mLocationCache.size());
        }
    }

    private File getCacheFile(Context context) {
        File file = CacheDirUtils.getFile(context, cacheFileName);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    public List<MaterialKind> getKindList() {
        return mKindList;
    }

    /**
     * Returns the location info for one file and always stores it in mLocationCache under the
     * path, even when no coordinates are found or geocoding fails, in which case the located
     * fields are left unset. Images use EXIF GPS tags plus orientation; videos use the location
     * and rotation metadata. City is chosen as locality, then admin area, then country; street is
     * the feature name or the first address line.
     */
    private MaterialLocationInfo resolveLocation(String path, String mimeType) throws IOException {
        int fileType = 0;
        double latitudeValue = 0;
        double longitudeValue = 0;
        boolean hasLocationInfo = false;
        String cityName = "";
        int degree = 0;
        int width = 0;
        int height = 0;
        String streetName;
        MaterialLocationInfo item = new MaterialLocationInfo();

        //获取图片的经纬度
        if (MimeType.isImage(mimeType)) {
            if (!TextUtils.isEmpty(path)) {
                try {
                    ExifInterface exifInterface = new ExifInterface(path);
                    //获取图片中的纬度信息
                    String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
                    //当前图片，影像在南北半球(N,S)
                    String latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
                    //获取图片中的经度信息
                    String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
                    //当前图片，影像在东西半球（E,W）
                    String longitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
                    //真正方向
                    int orientationValue = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    // Only the three rotation orientations give a degree; normal, mirrored and
                    // transposed orientations leave 0.
                    switch (orientationValue) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            degree = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            degree = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            degree = 270;
                            break;
                    }

                    // Both latitude and longitude must be present; otherwise fileType stays 0 and
                    // hasLocationInfo stays false.
                    if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                        latitudeValue = parseExifCoordinate(latitude);

                        // EXIF stores only the magnitude and the hemisphere letter gives the sign,
                        // e.g. 33.86 with ref "S" becomes -33.86.
                        if ("S".equalsIgnoreCase(latitudeRef) && latitudeValue > 0) {
                            latitudeValue = -latitudeValue;
                        }

                        longitudeValue = parseExifCoordinate(longitude);

                        if ("W".equalsIgnoreCase(longitudeRef) && longitudeValue > 0) {
                            longitudeValue = -longitudeValue;
                        }
                        hasLocationInfo = true;
                        fileType = 1;
                    }
                    FanxingLogger.debug("MaterialLoc", "--------mimeType = " + mimeType + " latitude =" + latitudeValue + "   longitude  " + longitudeValue);
                } catch (IOException e) {
                }
            }
        } else if (MimeType.isVideo(mimeType)) {
            if (!TextUtils.isEmpty(path)) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(path);
                    // The location metadata is an ISO 6709 string such as "+37.4219-122.0840/".
                    String locationInfo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
                    String rotationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    FanxingLogger.debug("MaterialLoc", "--------mimeType = " + mimeType + " localeInfo " + locationInfo + "   path  " + path);
                    if (!TextUtils.isEmpty(locationInfo)) {
                        // After slashes are removed, the regex yields the signed numbers in order:
                        // "+37.4219-122.0840" gives ["+37.4219", "-122.0840"], the first being
                        // latitude and the second longitude. Fewer than two matches or a missing
                        // rotation value throws here, and the catch leaves hasLocationInfo false.
                        locationInfo = locationInfo.replaceAll("/", "");
                        ArrayList<String> result = findAllMatches(locationInfo, "([+-]\\d+(\\.\\d+)?)");
                        latitudeValue = Double.parseDouble(result.get(0));
                        longitudeValue = Double.parseDouble(result.get(1));
                        degree = Integer.parseInt(rotationStr);
                        fileType = 2;
                        hasLocationInfo = true;
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Released in finally so the retriever's native resources are freed on every
                    // path, including parse failures.
                    retriever.release();
                }
            }
        }
        if (hasLocationInfo) {
            try {
                //保留小数点
                String latlonKey = StringUtils2.roundToPlaces(latitudeValue, 2) + "," + StringUtils2.roundToPlaces(longitudeValue, 2);
                Address address = addressCache.get(latlonKey);
                if (address == null) {
                    // Asks for at most one address; an IOException from the geocoder skips field
                    // filling, but the item is still cached below, so that file is not looked up
                    // again while its entry remains.
                    List<Address> addresses = geocoder.getFromLocation(latitudeValue, longitudeValue, 1);
                    if (addresses != null && addresses.size() > 0) {
                        address = addresses.get(0);
                        addressCache.put(latlonKey, address);
                    }
                } else {
                    FanxingLogger.debug("命中 =" + latlonKey);
                }
                // Fields are filled only when the address has a non-empty first line; otherwise
                // the cached item keeps its defaults.
                if (address != null && !TextUtils.isEmpty(address.getAddressLine(0))) {
                    if (!TextUtils.isEmpty(address.getLocality())) {
                        cityName = address.getLocality();
                    } else if (!TextUtils.isEmpty(address.getAdminArea())) {
                        cityName = address.getAdminArea();
                    } else if (!TextUtils.isEmpty(address.getCountryName())) {
                        cityName = address.getCountryName();
                    }

                    //                缓存 latitudeValue  longitudeValue   cityName  streetName  degree
                    FanxingLogger.debug("MaterialLoc", "addresses = " + address.toString());

                    if (!TextUtils.isEmpty(address.getFeatureName())) {
                        streetName = address.getFeatureName();
                    } else {
                        streetName = address.getAddressLine(0);
                    }

                    // City and admin-area names are removed as regex patterns, then parenthesized
                    // text is removed, e.g. "Shanghai Nanjing Road (East)" with locality
                    // "Shanghai" becomes " Nanjing Road ". The greedy ".+" removes everything from
                    // the first "(" to the last ")".
                    if (!TextUtils.isEmpty(streetName)) {
                        if (!TextUtils.isEmpty(address.getLocality())) {
                            streetName = streetName.replaceAll(address.getLocality(), "");
                        }
                        if (!TextUtils.isEmpty(address.getAdminArea())) {
                            streetName = streetName.replaceAll(address.getAdminArea(), "");
                        }
                        streetName = streetName.replaceAll("\\((.+)\\)", "");
                    }

                    FanxingLogger.debug("MaterialLoc", "streetName = " + streetName);
                    item.latitudeValue = latitudeValue;
                    item.longitudeValue = longitudeValue;
                    item.streetName = streetName;
                    item.cityName = cityName;
                    item.degree = degree;
                    item.width = width;
                    item.height = height;
                    item.fileType = fileType;
                    item.hasLocationInfo = hasLocationInfo;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            item.hasLocationInfo = hasLocationInfo;
        }
        // Marks the cache for saving on every call, including files found to have no location.
        dirty = true;
        // A repeated path is only logged; the new result overwrites the old one.
        if (mLocationCache.containsKey(path.toString())) {
            FanxingLogger.debug("MaterialLoc", "duplicate key = " + path.toString());
        }
        mLocationCache.put(path.toString(), item);
        return item;
    }

    /**
     * In-memory only and cleared at the start of each scan; keys are the rounded "lat,lon" strings
     * built in resolveLocation.
     */
    private HashMap<String, Address> addressCache;

    /**
     * Returns null for null or empty content, a single-element list holding the content when regex
     * is empty, and otherwise every non-overlapping match in order.
     */
    private ArrayList<String> findAllMatches(String content, String regex) {
        if (content == null || content.isEmpty()) {
            return null;
        }

        ArrayList<String> matchList = new ArrayList<String>();
        if (regex == null || regex.isEmpty()) {
            // 返回原始字符串
            matchList.add(content);
        } else {
            // 通过正则表达式来匹配
            Pattern pattern = Pattern.compile(regex);
            Matcher m = pattern.matcher(content);

            // 添加所有匹配到的子字符串
            while (m.find()) {
                matchList.add(m.group());
            }
        }
        return matchList;
    }

    /**
     * Needs a MediaStore-style cursor with mime_type, _id, date_added in seconds, width, height
     * and _data columns, plus whatever MaterialItem.valueOf reads. It closes the cursor in every
     * case and runs file reads and geocoder calls on the calling thread.
     */
    public List<MaterialKind> scanMaterials(Cursor cursor) {
        loading = true;
        streetNameMap.clear();
        cityNameMap.clear();
        mKindList.clear();
        addressCache.clear();
        loadLocationCache();
        //临时缓存解析数据
        Map<String, List<MaterialItem>> tmpStreetNameMap = new HashMap<>();
        // Reset here and set at the end to the summed duration of every item that had a location.
        SharedState.lastTime = 0;
        long lastTime = 0;
        try {
            // Any exception inside the loop is swallowed; items collected before it still go
            // through grouping below.
            if (!cursor.isClosed() && cursor.moveToFirst()) {
                FanxingLogger.debug("MaterialLoc", "cursor iterator start");
                do {
                    String mimeType = cursor.getString(cursor.getColumnIndex("mime_type"));
                    cursor.getLong(cursor.getColumnIndex("_id"));
                    // date_added is in seconds; multiplied by 1000 to get milliseconds.
                    long date = cursor.getLong(cursor.getColumnIndex("date_added")) * 1000;
                    int width = cursor.getInt(cursor.getColumnIndex("width"));
                    int height = cursor.getInt(cursor.getColumnIndex("height"));
                    String path = cursor.getString(cursor.getColumnIndex("_data"));
                    MaterialLocationInfo item = null;
                    // Rows with a null path are skipped; cached entries are reused as-is,
                    // including those marked as having no location.
                    if (path != null) {
                        item = mLocationCache.get(path);
                        if (item == null) {
                            item = resolveLocation(path, mimeType);
                        }
                    }

                    if (item != null && item.hasLocationInfo) {
                        if (cursor.isClosed()) {
                            break;
                        }
                        // The date is written onto the cached info object itself, so it is also
                        // persisted with the cache.
                        item.date = date;
                        FanxingLogger.debug("MaterialLoc", "mimeType = " + mimeType + " latitude " + item.latitudeValue + " longitude = " + item.longitudeValue + " date =" + DateUtils.formatDate(item.date));
                        MaterialItem materialItem = MaterialItem.valueOf(cursor);
                        materialItem.path = path;
                        materialItem.latitude = item.latitudeValue;
                        materialItem.longitude = item.longitudeValue;
                        materialItem.cityName = item.cityName;
                        materialItem.date = item.date;
                        materialItem.degree = item.degree;
                        materialItem.width = width;
                        materialItem.height = height;
                        lastTime += materialItem.duration;
                        List<MaterialItem> sameStreetItems;
                        String streetName = item.streetName;
                        // Items are keyed by street name. If an existing group's first item has a
                        // different non-empty city, the item instead goes under "city-street",
                        // e.g. "Central Park" seen first in CityA and then in CityB puts the
                        // second item under "CityB-Central Park". Only the first item of the group
                        // is compared.
                        if (tmpStreetNameMap.containsKey(streetName)) {
                            sameStreetItems = tmpStreetNameMap.get(streetName);
                            MaterialItem tmpItem = sameStreetItems.get(0);
                            String cityName = tmpItem.cityName;
                            if (!TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(materialItem.cityName) && !cityName.equals(materialItem.cityName)) {
                                FanxingLogger.debug("MaterialLoc", "city name not match = " + materialItem.cityName);
                                String cityNewKey = materialItem.cityName + "-" + streetName;
                                if (tmpStreetNameMap.containsKey(cityNewKey)) {
                                    sameStreetItems = tmpStreetNameMap.get(cityNewKey);
                                } else {
                                    sameStreetItems = new ArrayList<>();
                                    tmpStreetNameMap.put(cityNewKey, sameStreetItems);
                                }
                            }
                        } else {
                            sameStreetItems = new ArrayList<>();
                            tmpStreetNameMap.put(streetName, sameStreetItems);
                        }
                        sameStreetItems.add(materialItem);
                    }

                } while (!cursor.isClosed() && cursor.moveToNext());
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        SharedState.lastTime = lastTime;

        FanxingLogger.debug("MaterialLoc", "cursor iterator end");
        // Order matters: nearby groups are merged into streetNameMap first, then small groups are
        // filtered, then street kinds (category 2) are listed before city kinds (category 1).
        mergeStreetGroups(tmpStreetNameMap);
        FanxingLogger.debug("MaterialLoc", "before filter mStreetNameMap.size = " + streetNameMap.size());
        filterSmallGroups(6, 20);
        FanxingLogger.debug("MaterialLoc", "after filter mStreetNameMap.size = " + streetNameMap.size());
        FanxingLogger.debug("MaterialLoc", "after filter mCityNameMap.size = " + cityNameMap.size());
        mKindList.addAll(buildKinds(streetNameMap, 2));
        mKindList.addAll(buildKinds(cityNameMap, 1));
        FanxingLogger.debug("MaterialLoc", "after merge mKindList.size = " + mKindList.size());
        loading = false;
        // Listeners are notified before the cache is saved, and while the save runs loading is
        // already false.
        EventBus.getDefault().post(new MaterialLoadedEvent());
        if (dirty) {
            dirty = false;
            saveLocationCache();
        }
        return mKindList;
    }

    /**
     * Public flush that writes the location cache only when resolveLocation has added entries
     * since the last save.
     */
    public void saveIfDirty() {
        if (dirty) {
            dirty = false;
            saveLocationCache();
        }
    }

    /**
     * The parameter shadows the field of the same name and receives both maps in turn. Each entry
     * becomes one kind whose items are sorted newest first in place, with mDate set to the newest
     * item date and videoCount counting videos. The kinds are then sorted newest first.
     */
    private List<MaterialKind> buildKinds(Map<String, List<MaterialItem>> streetNameMap, int category) {
        List<MaterialKind> kindList = new ArrayList<MaterialKind>();
        Iterator entries = streetNameMap.entrySet().iterator();
        while (entries.hasNext()) {
            Map.Entry entry = (Map.Entry) entries.next();
            MaterialKind kind = new MaterialKind();
            kind.addressStr = (String) entry.getKey();
            kind.mCategory = category;
            List<MaterialItem> materialItems = (List<MaterialItem>) entry.getValue();
            Collections.sort(materialItems, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareByDate((MaterialItem) o, (MaterialItem) t1);
                }

                public int compareByDate(MaterialItem o, MaterialItem t1) {
                    long longs = o.date - t1.date;
                    // Compares the long difference by sign rather than casting it, so large gaps
                    // cannot overflow an int; dates 2000 and 1000 give -1, putting 2000 first.
                    int i = longs < 0 ? 1 : longs > 0 ? -1 : 0;
                    return i;
                }
            });
            kind.mMaterialItems = materialItems;
            // Every group reaching here has at least one item, so maxTime ends as a real date.
            long maxTime = 0;
            int videoCount = 0;
            for (MaterialItem item : materialItems) {
                if (item.isVideo()) {
                    videoCount++;
                }
                if (item.date > maxTime) {
                    maxTime = item.date;
                }
            }
            kind.mDate = maxTime;
            kind.videoCount = videoCount;
            kindList.add(kind);
        }
        Collections.sort(kindList, new Comparator<MaterialKind>() {
            @Override
            public int compare(MaterialKind o, MaterialKind t1) {
                return compareByDate(o, t1);
            }

            public int compareByDate(MaterialKind o, MaterialKind t1) {
                //降序排序
                long longs = o.mDate - t1.mDate;
                int i = longs < 0 ? 1 : longs > 0 ? -1 : 0;
                return i;
            }
        });

        return kindList;
    }

    /**
     * Street groups with fewer than streetSize items move into cityNameMap under their first
     * item's city name, which may be an empty string. After that, city groups with fewer than
     * citySize items are dropped. With (6, 20), a 5-item street group is moved to its city, and a
     * city totalling 19 items is removed along with those items.
     */
    private void filterSmallGroups(int streetSize, int citySize) {
        Set<Map.Entry<String, List<MaterialItem>>> entries = streetNameMap.entrySet();
        Iterator<Map.Entry<String, List<MaterialItem>>> it = entries.iterator();
        while (it.hasNext()) {
            Map.Entry<String, List<MaterialItem>> ee = it.next();
            List<MaterialItem> values = ee.getValue();
            if (values.size() < streetSize) {
                String cityName = values.get(0).cityName;
                List<MaterialItem> cityItems;
                if (cityNameMap.containsKey(cityName)) {
                    cityItems = cityNameMap.get(cityName);
                } else {
                    cityItems = new ArrayList<>();
                    cityNameMap.put(cityName, cityItems);
                }
                cityItems.addAll(values);
                it.remove();
            }
        }

        Set<Map.Entry<String, List<MaterialItem>>> cityItemEntries = cityNameMap.entrySet();
        Iterator<Map.Entry<String, List<MaterialItem>>> cityIt = cityItemEntries.iterator();
        while (cityIt.hasNext()) {
            Map.Entry<String, List<MaterialItem>> ee = cityIt.next();
            List<MaterialItem> values = ee.getValue();
            if (values.size() < citySize) {
                cityIt.remove();
            }
        }

    }

    /**
     * For each tmp group, its first item is compared with the first item of each group already in
     * streetNameMap, and only the first one within 1000 m is merged. The smaller group joins the
     * larger, and on equal sizes the tmp group joins the existing one. When the existing group is
     * smaller, it is absorbed and removed, and the tmp group is added under its own key. Results
     * depend on HashMap iteration order.
     */
    private void mergeStreetGroups(Map<String, List<MaterialItem>> tmpStreetNameMap) {
        if (!tmpStreetNameMap.isEmpty()) {
            Iterator entries = tmpStreetNameMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                List<MaterialItem> values = (List<MaterialItem>) entry.getValue();
                MaterialItem item = values.get(0);
                boolean merged = false;
                Iterator newEntries = streetNameMap.entrySet().iterator();
                while (newEntries.hasNext()) {
                    Map.Entry newEntry = (Map.Entry) newEntries.next();
                    List<MaterialItem> newValues = (List<MaterialItem>) newEntry.getValue();
                    MaterialItem newItem = newValues.get(0);
                    if (isNearby(item, newItem)) {
                        if (newValues.size() >= values.size()) {
                            newValues.addAll(values);
                            FanxingLogger.debug("MaterialLoc", "merge address = " + String.valueOf(newValues));
                            merged = true;
                        } else {
                            values.addAll(newValues);
                            newEntries.remove();
                        }
                        break;
                    }
                }
                if (!merged) {
                    FanxingLogger.debug("MaterialLoc", "add merge address = " + (String) entry.getKey());
                    streetNameMap.put((String) entry.getKey(), values);
                }
            }
        }
    }

    /**
     * Haversine great-circle distance between the two items, nearby when at most 1000 m. Two
     * points 0.01° of latitude apart on the same meridian are 6378137 × 0.01 × π / 180 ≈ 1113 m
     * apart, so they are not nearby.
     */
    private boolean isNearby(MaterialItem item, MaterialItem newItem) {
        double itemRadLat = toRadians(item.latitude);
        double newItemRadLat = toRadians(newItem.latitude);
        double latitude = itemRadLat - newItemRadLat;
        double longitude = toRadians(item.longitude) - toRadians(newItem.longitude);

        double distance = 2 * earthRadius * Math.asin(Math.sqrt(Math.pow(Math.sin(latitude / 2), 2)
                + Math.cos(itemRadLat) * Math.cos(newItemRadLat) * Math.pow(Math.sin(longitude / 2), 2)));

        //四舍五入精确到0.0001
        distance = Math.round(distance * 10000) / 10000;
        if (distance <= 1000.0) {
            return true;
        }
        return false;
    }

    private double toRadians(double degrees) {
        double radius = (degrees * Math.PI) / 180;
        return radius;
    }


    /**
     * Parses EXIF "D/d,M/m,S/s" rationals as the sum of value_i / 60^i, e.g. "31/1,13/1,4824/100"
     * gives 31 + 13/60 + 48.24/3600 ≈ 31.2301. A part without "/" or with a non-number throws a
     * runtime exception that the IOException handler in resolveLocation does not catch, so it
     * reaches scanMaterials' catch and ends the scan loop.
     */
    private double parseExifCoordinate(String latLong) {
        double result = 0;
        if (latLong != null) {
            String[] DMSarr = latLong.split(",");
            for (int i = 0; i < DMSarr.length; i++) {
                String[] dms = DMSarr[i].split("/");
                double value = Double.parseDouble(dms[0]) / Double.parseDouble(dms[1]);
                result += value / Math.pow(60, i);
            }
        }
        return result;
    }
}
