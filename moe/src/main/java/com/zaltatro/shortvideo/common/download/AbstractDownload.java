/*
 * Base for downloadables that holds the target given to the constructor and a URL that starts as
 * an empty string; subclasses supply the rest.
 */
package com.zaltatro.shortvideo.common.download;

public abstract class AbstractDownload<T> implements Downloadable<T> {

    protected String url = "";
    protected T target;

    public AbstractDownload(T target) {
        this.target = target;
    }

    @Override
    public T getTarget() {
        return target;
    }

    @Override
    public String getUrl() {
        return url;
    }

}
