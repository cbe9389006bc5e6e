/*
 * Interceptor base whose equality is decided by getKey. A list's contains check can then reject a
 * second interceptor that carries an already-registered key.
 */
package com.zaltatro.framework.http.interceptor;

import okhttp3.Interceptor;

/**
 * okhttp 拦截器 默认是串行添加，如果同一个拦截器  不允许重复添加  添加此key  已区分
 */
public abstract class KeyInterceptor implements Interceptor {

    abstract public String getKey();
    
    @Override
    public boolean equals(Object obj) {
        boolean flag = false;
        // A null argument, or one that is not a KeyInterceptor, is never equal.
        if(obj != null && obj instanceof KeyInterceptor){
            KeyInterceptor other = (KeyInterceptor)obj;
            flag = getKey().equals(other.getKey());
        }
        return flag;
    }

}
