/*
 * Source-only int modes for the search screen: hint, active search, no network and no data.
 */
package com.zaltatro.svmontage.material.contract;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface SelectSearchContract {
    @Retention(RetentionPolicy.SOURCE)
    @interface Mode {

        int MODE_HINT = 0;

        int MODE_SEARCH = 1;

        int MODE_NO_NETWORK = 2;

        int MODE_NO_DATA = 3;
    }

}
