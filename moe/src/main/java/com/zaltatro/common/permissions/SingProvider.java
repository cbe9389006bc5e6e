/*
 * FileProvider subclass with no overrides; it behaves exactly like the support FileProvider.
 */
package com.zaltatro.common.permissions;

import android.support.v4.content.FileProvider;

public class SingProvider extends FileProvider {
}
