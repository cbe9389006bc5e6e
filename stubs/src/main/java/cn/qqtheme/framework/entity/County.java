// Stand-in for AndroidPicker (cn.qqtheme.framework), which no registry serves: a county of a city.
package cn.qqtheme.framework.entity;

public class County extends Area {
}
