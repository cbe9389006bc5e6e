package com.zaltatro.common.util;

import java.io.Serializable;

/**
 * Base of the data models that Gson fills from server replies; models travel between screens in
 * intents and bundles, so every one of them is Serializable.
 */
public class BaseModel implements Serializable {
}
