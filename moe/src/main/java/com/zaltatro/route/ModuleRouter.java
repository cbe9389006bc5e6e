/*
 * Process-wide registry that stores and fetches route services by path, and creates component
 * classes named by string once, by reflection, then asks each to register itself. Both maps are
 * static and shared by the single instance.
 */
package com.zaltatro.route;

import android.text.TextUtils;

import java.util.HashMap;

/**
 * 模块路由，中间件服用这里
 *
 */
public class ModuleRouter {

    private static class RouterHolder {
        private static final ModuleRouter INSTANCE = new ModuleRouter();
    }

    public static ModuleRouter getInstance() {
        return RouterHolder.INSTANCE;
    }

    private static final HashMap<String, RouteService> services = new HashMap<>();
    private static HashMap<String, ApplicationLike> applicationLikes = new HashMap<>();

    private ModuleRouter() {
    }

    public void register(String routePath, RouteService service) {
        // A second registration for the same path replaces the first.
        services.put(routePath, service);
    }

    @SuppressWarnings("unchecked")
    public <T extends RouteService> T getService(String routePath) {
        RouteService iRouteService = services.get(routePath);
        if (iRouteService == null) {
            iRouteService = null;
        }
        // Unchecked cast: an unknown path gives null, and a T that does not match gives a
        // ClassCastException at the caller.
        return (T) iRouteService;
    }

    public static void loadApplicationLike(String classname) {
        // Each class name is loaded once. If creation or registerComponents throws, the name is not
        // recorded, so a later call tries again.
        if (!TextUtils.isEmpty(classname) && !applicationLikes.keySet().contains(classname)) {
            try {
                Class<?> clazz = Class.forName(classname);
                // Needs an accessible no-argument constructor and an ApplicationLike type; any
                // failure is only printed.
                ApplicationLike applicationLike = (ApplicationLike) clazz.newInstance();
                applicationLike.registerComponents();
                applicationLikes.put(classname, applicationLike);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
