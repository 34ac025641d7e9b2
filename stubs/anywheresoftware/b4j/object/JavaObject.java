// Stand-in for B4A's JavaObject (anywheresoftware.b4j.object.JavaObject), written from this app's callers.
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/** Calls any public constructor or method by reflection; a wrapped Class means its static members. */
public class JavaObject extends AbsObjectWrapper<Object> {
    private static final java.util.List<Class<?>> NUMBERS = Arrays.<Class<?>>asList(
            Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class);

    /**
     * Unlike B4A's JavaObject, this stub has only these initializers, RunMethod and GetField, with
     * no SetField, InitializeArray, RunMethodJO or CreateEvent.
     */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        setObject(Class.forName(className));
        return this;
    }

    public JavaObject InitializeNewInstance(String className, Object[] args) throws Exception {
        Object[] a = args == null ? new Object[0] : args;
        Constructor<?> c = (Constructor<?>) find(Class.forName(className).getConstructors(), a, false);
        if (c == null)
            throw new NoSuchMethodException("No public constructor of " + className + " takes " + describe(a));
        setObject(unwrap(() -> c.newInstance(a)));
        return this;
    }

    public JavaObject InitializeContext(BA ba) {
        setObject(ba != null && ba.context != null ? ba.context : BA.applicationContext);
        return this;
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object target = getObject();
        Object[] a = args == null ? new Object[0] : args;
        boolean isStatic = target instanceof Class;
        Class<?> cls = isStatic ? (Class<?>) target : target.getClass();
        Method m = (Method) find(Arrays.stream(cls.getMethods()).filter(x -> x.getName().equals(name)).toArray(Executable[]::new), a, isStatic);
        if (m == null)
            throw new NoSuchMethodException("No public " + (isStatic ? "static " : "") + "method " + cls.getName() + "." + name + " takes " + describe(a));
        return unwrap(() -> m.invoke(isStatic ? null : target, a));
    }

    /** A public field of the object, or a static one of a wrapped Class. */
    public Object GetField(String name) throws Exception {
        Object target = getObject();
        boolean isStatic = target instanceof Class;
        return (isStatic ? (Class<?>) target : target.getClass()).getField(name).get(isStatic ? null : target);
    }

    private static Executable find(Executable[] candidates, Object[] args, boolean mustBeStatic) {
        for (Executable e : candidates) {
            if (e.getParameterCount() != args.length || (mustBeStatic && !Modifier.isStatic(e.getModifiers())))
                continue;
            Class<?>[] types = e.getParameterTypes();
            boolean ok = true;
            for (int i = 0; ok && i < args.length; i++)
                ok = accepts(types[i], args[i]);
            if (ok)
                return e;
        }
        return null;
    }

    /** Reference types take null or an instance; primitives take their box or a narrower number's box. */
    private static boolean accepts(Class<?> type, Object arg) {
        if (!type.isPrimitive())
            return arg == null || type.isInstance(arg);
        if (arg == null)
            return false;
        Class<?> box = MethodType.methodType(type).wrap().returnType();
        int from = NUMBERS.indexOf(arg.getClass()), to = NUMBERS.indexOf(box);
        return box == arg.getClass() || (from >= 0 && from <= to);
    }

    private interface Call {
        Object run() throws Exception;
    }

    /** Rethrows the called code's own exception rather than InvocationTargetException. */
    private static Object unwrap(Call call) throws Exception {
        try {
            return call.run();
        } catch (InvocationTargetException e) {
            Throwable t = e.getCause();
            if (t instanceof Exception)
                throw (Exception) t;
            throw (Error) t;
        }
    }

    private static String describe(Object[] args) {
        StringBuilder sb = new StringBuilder("(");
        for (Object o : args)
            sb.append(sb.length() > 1 ? ", " : "").append(o == null ? "null" : o.getClass().getSimpleName());
        return sb.append(")").toString();
    }
}
