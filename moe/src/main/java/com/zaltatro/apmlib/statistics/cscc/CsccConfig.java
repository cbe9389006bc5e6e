/*
 * Loads a map from names to integer config ids out of the raw JSON resource cscc_config, once, in
 * the constructor of a lazily created singleton. The resource is read line by line into one
 * string, then each top-level key with an int value is copied into configIds. getConfigId returns
 * 0 for unknown names, and isValidConfigId accepts only ids from 10200 to 10299, so 0 never counts
 * as valid.
 */
package com.zaltatro.apmlib.statistics.cscc;

import com.zaltatro.apmlib.ApmLog;
import com.zaltatro.apmlib.R;
import com.zaltatro.apmlib.common.ApmConfig;
import com.zaltatro.apmlib.common.DeviceInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CsccConfig {
    /**
     * Filled only by the constructor; it stays empty if the resource cannot be read or does not
     * hold a JSON object.
     */
    private HashMap<String, Integer> configIds = new HashMap<>();
    private static volatile CsccConfig instance;

    private CsccConfig() {
        StringBuilder buf = new StringBuilder();
        InputStream json;
        InputStreamReader isr = null;
        BufferedReader br = null;
        String str;
        try {
            json = ApmConfig.getContext().getResources().openRawResource(R.raw.cscc_config);
            isr = new InputStreamReader(json);
            br = new BufferedReader(isr);
            while ((str = br.readLine()) != null) {
                // readLine strips line endings, so they are added back. After a read error, the
                // partial text is still parsed below.
                buf.append(str).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            DeviceInfo.closeQuietly(isr);
            DeviceInfo.closeQuietly(br);
        }
        try {
            JSONObject object = new JSONObject(buf.toString());
            Iterator<String> iterator = object.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // getInt throws for a non-numeric value, which ends the loop; keys already copied
                // stay in the map.
                int val = object.getInt(key);
                configIds.put(key, val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed read still produces and caches an instance with an empty map, and later calls do
     * not rebuild it.
     */
    public static CsccConfig getInstance() {
        if (instance == null) {
            instance = new CsccConfig();
        }
        return instance;
    }

    /**
     * Returns 0 when edgeName is absent. When ApmLog.enabled is set, a hit is logged as debug and
     * a miss as error, under the BLUE tag.
     */
    public int getConfigId(String edgeName) {
        int configId = 0;
        Integer ret = configIds.get(edgeName);
        if (ret != null) {
            configId = ret;
            if (ApmLog.enabled) {
                ApmLog.debug("BLUE", "got config id " + edgeName + ", " + configId);
            }
        } else {
            if (ApmLog.enabled) {
                ApmLog.error("BLUE", "get config id failed " + edgeName);
            }
        }
        return configId;
    }

    /**
     * Integer division keeps the hundreds and above: 10234 / 100 = 102 is valid, while 10300 / 100
     * = 103 is not. Zero and negative ids never match.
     */
    public static boolean isValidConfigId(int configId) {
        return (configId / 100 == 102);
    }

}
