package com.zaltatro.route;

/**
 * A module's start-up hook. {@link ModuleRouter#loadApplicationLike(String)} creates it by class
 * name and runs registerComponents, where the module registers its routes and services.
 */
public interface ApplicationLike {
    void registerComponents();
}
