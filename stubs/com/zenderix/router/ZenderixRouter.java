// Stand-in for the component router. A service route ("service://<interface>/<method>") calls the
// method's @RouterImp class with the callback. Every other route belongs to a page of another module,
// which does not exist here: it is logged and recorded in navigated(), and navigate() answers false.
package com.zenderix.router;

import android.app.Fragment;
import android.content.Context;
import android.util.Log;

import com.zenderix.router.annotations.RouterImp;
import com.zenderix.router.uri.ZenderixUri;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZenderixRouter {

    private static final String TAG = "ZenderixRouter";
    private static final String SERVICE_SCHEME = "service://";

    private static final Map<String, Class<?>> services = new HashMap<>();
    private static final List<String> navigated = new ArrayList<>();

    private static final ZenderixRouter client = new ZenderixRouter();

    private ZenderixRouter() {
    }

    public static ZenderixRouter getClient(Context context) {
        return client;
    }

    public static ZenderixRouter getClient(Fragment fragment) {
        return client;
    }

    /** The route that reaches {@code method} of a registered service interface. */
    public static String serviceRoute(Class<?> service, String method) {
        return SERVICE_SCHEME + service.getName() + "/" + method;
    }

    /** The built URLs of the routes to other modules' pages, newest last (the live list). */
    public static List<String> navigated() {
        return navigated;
    }

    static void register(String label, Class<?> service) {
        Log.d(TAG, "register " + label + ": " + service.getName());
        services.put(service.getName(), service);
    }

    public Request build(String routeUrl) {
        return new Request(routeUrl);
    }

    public Request build(ZenderixUri uri) {
        return new Request(uri.getUrl());
    }

    public static class Request {
        private final String url;

        Request(String url) {
            this.url = url;
        }

        public Object navigate() {
            return route(null);
        }

        public <T> void navigate(RouterCallback<T> callback) {
            route(callback);
        }

        private Object route(RouterCallback<?> callback) {
            Method method = serviceMethod();
            if (method == null) {
                Log.i(TAG, "navigate " + url);
                navigated.add(url);
                return Boolean.FALSE;
            }
            Log.i(TAG, "call " + url);
            Class<?> impClass = method.getAnnotation(RouterImp.class).impClass();
            try {
                Object imp = impClass.getDeclaredConstructor().newInstance();
                Method impMethod = impClass.getMethod(method.getName(), method.getParameterTypes());
                return method.getParameterTypes().length == 0 ? impMethod.invoke(imp) : impMethod.invoke(imp, callback);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(url, e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(url, e);
            }
        }

        /** The @RouterImp method a service route names, or null when the route is no such route. */
        private Method serviceMethod() {
            if (!url.startsWith(SERVICE_SCHEME)) {
                return null;
            }
            int slash = url.lastIndexOf('/');
            Class<?> service = services.get(url.substring(SERVICE_SCHEME.length(), slash));
            if (service == null) {
                return null;
            }
            String name = url.substring(slash + 1);
            for (Method method : service.getMethods()) {
                if (method.getName().equals(name) && method.isAnnotationPresent(RouterImp.class)) {
                    return method;
                }
            }
            return null;
        }
    }
}
