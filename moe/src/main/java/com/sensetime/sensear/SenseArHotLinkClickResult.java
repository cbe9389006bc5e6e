/*
 * Holds the material id and URL of a hot link click.
 */
package com.sensetime.sensear;

import java.net.URL;

public class SenseArHotLinkClickResult {
    public String clickMaterialId;
    public URL clickURL;
}
