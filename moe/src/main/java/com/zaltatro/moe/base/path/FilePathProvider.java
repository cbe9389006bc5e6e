/*
 * Contract exposing two string getters: a source path and an other name.
 */
package com.zaltatro.moe.base.path;

public interface FilePathProvider {

    public String getSourcePath();

    public String getOtherName();

}
