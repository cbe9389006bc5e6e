/*
 * Loads a registrar class by name through ModuleRouter.loadApplicationLike and checks that
 * registerComponents runs once over two loads of the same name. An unknown class name must pass
 * without throwing. The route must then be found through Navigator and the service through
 * ModuleRouter, while an unknown key gives null.
 */
package com.zaltatro.route;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ModuleRouterTest {

    /**
     * Counts calls to registerComponents; after two loads of the same name it must be 1.
     */
    static int registrations;

    public static class Service implements RouteService {
    }

    /**
     * A module's registrar as the app start loads it by name.
     */
    public static class Registrar implements ApplicationLike {
        /**
         * One shared instance, so the looked-up service can be compared by identity.
         */
        static final Service SERVICE = new Service();

        @Override
        public void registerComponents() {
            registrations++;
            Navigator.getInstance().register("TestPage", Activity.class);
            ModuleRouter.getInstance().register("TestService", SERVICE);
        }
    }

    @Test
    public void aLoadedRegistrarsRoutesAndServicesAreFoundOnce() {
        // The route must be absent before loading, or the later lookup would prove nothing.
        assertNull(Navigator.getInstance().findRoute("TestPage"));
        ModuleRouter.loadApplicationLike(Registrar.class.getName());
        ModuleRouter.loadApplicationLike(Registrar.class.getName());
        // A class name that resolves to nothing must be skipped without an exception reaching the
        // test.
        ModuleRouter.loadApplicationLike("com.zaltatro.NoSuchRegistrar");

        assertEquals(1, registrations);
        assertEquals(Activity.class, Navigator.getInstance().findRoute("TestPage"));
        Service service = ModuleRouter.getInstance().getService("TestService");
        assertSame(Registrar.SERVICE, service);
        // An unregistered key gives null rather than throwing.
        assertNull(ModuleRouter.getInstance().getService("Unknown"));
    }
}
