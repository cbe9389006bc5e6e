/* Part of SenseTime's SenseAR SDK Java layer, written from its callers in this tree (the SDK itself is not served). */
package com.sensetime.sensear.info;

/** The field names of the SDK's requests, reports and remote config. */
public class ConfigKeys {
    public static final String REMOTE_CONFIG = "remote_config";
    public static final String ID = "id";
    public static final String CLIENT_ID = "client_id";
    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String MATERIAL_ID = "material_id";
    public static final String MATERIAL_TYPE = "material_type";
    public static final String ACTION_ID = "action_id";
    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";
    public static final String TRIGGER_ACTIONS = "trigger_actions";
    public static final String RECORD_ID = "record_id";
    public static final String RECORD_DATA = "record_data";
}
