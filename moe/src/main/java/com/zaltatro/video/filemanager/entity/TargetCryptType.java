/*
 * Int codes for what to do with a file's encryption: keep it, decrypt it or encrypt it.
 */
package com.zaltatro.video.filemanager.entity;

public @interface TargetCryptType {
    int KEEP = 0;

    int DECRYPT = 1;

    int ENCRYPT = 2;
}
