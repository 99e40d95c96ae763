/*
 * Wraps an object in a java.lang.reflect.Proxy for a given interface, so that each call on the
 * proxy is forwarded to that object by reflection. createHandler builds the forwarding handler,
 * createProxy binds it to an interface, and unwrapDelegate gets the wrapped object back. Each
 * forwarded call looks the method up again by class name, method name and parameter types in the
 * delegate's class loader, so the interface seen by the caller and the class seen by the delegate
 * may come from different loaders. A separate check finds feature names in a collection and also
 * accepts a ":dev" suffix on eng and userdebug builds.
 */
package app.proxy;

import android.os.Build;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

public abstract class ProxyUtils {
    private static class DelegatingHandler implements InvocationHandler {
        private final Object delegate;

        public DelegatingHandler(Object obj) {
            delegate = obj;
        }

        public Object getDelegate() {
            return delegate;
        }

        @Override
        public Object invoke(Object obj, Method method, Object[] args) throws Throwable {
            ClassLoader classLoader = delegate.getClass().getClassLoader();
            try {
                return ProxyUtils.resolveMethod(method, classLoader).invoke(delegate, args);
            } catch (InvocationTargetException e) {
                // Rethrows what the delegate itself threw, so callers see its own exception
                // instead of the reflection wrapper.
                throw e.getTargetException();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Reflection failed for method " + method, e);
            }
        }
    }

    public static Object createProxy(Class cls, InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        // A null handler yields a null proxy; the proxy class is defined in ProxyUtils' own class
        // loader.
        return cls.cast(
                Proxy.newProxyInstance(
                        ProxyUtils.class.getClassLoader(), new Class[] {cls}, invocationHandler));
    }

    public static InvocationHandler createHandler(Object obj) {
        if (obj == null) {
            return null;
        }
        return new DelegatingHandler(obj);
    }

    public static Object unwrapDelegate(InvocationHandler invocationHandler) {
        if (invocationHandler == null) {
            return null;
        }
        // The cast means only handlers made by createHandler can be passed; any other
        // InvocationHandler throws ClassCastException.
        return ((DelegatingHandler) invocationHandler).getDelegate();
    }

    public static Method resolveMethod(Method method, ClassLoader classLoader)
            throws ClassNotFoundException, NoSuchMethodException {
        // The class is loaded and initialised by name in the given loader; getDeclaredMethod then
        // sees only methods declared on that class itself, not inherited ones.
        Class<?> clsForName =
                Class.forName(method.getDeclaringClass().getName(), true, classLoader);
        return clsForName.getDeclaredMethod(method.getName(), method.getParameterTypes());
    }

    public static boolean containsFeature(Collection collection, String str) {
        if (collection.contains(str)) {
            return true;
        }
        // Example: for "foo", a collection holding only "foo:dev" matches when Build.TYPE is "eng"
        // or "userdebug", and on any other build type it does not.
        return isDebugBuild() && collection.contains(str + ":dev");
    }

    private static boolean isDebugBuild() {
        String str = Build.TYPE;
        return "eng".equals(str) || "userdebug".equals(str);
    }
}
