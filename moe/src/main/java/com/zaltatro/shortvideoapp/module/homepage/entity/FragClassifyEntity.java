package com.zaltatro.shortvideoapp.module.homepage.entity;

import android.os.Bundle;

/**
 * One page of a tab list: its id within the list, the fragment class that shows it and the
 * arguments it is created with (an empty bundle until set: the pagers write the page index into it).
 */
public class FragClassifyEntity {
    protected int id;
    protected Class<?> fragClass;
    protected Bundle bundle = new Bundle();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Class<?> getFragClass() {
        return fragClass;
    }

    public void setFragClass(Class<?> fragClass) {
        this.fragClass = fragClass;
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setBundle(Bundle bundle) {
        this.bundle = bundle;
    }
}
