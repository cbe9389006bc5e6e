package com.zaltatro.route;

/**
 * 找中间件，请服用{@link ModuleRouter}
 *
 * @see ModuleRouter
 */
public interface RouteService {
}
