package app.util;

import java.lang.reflect.Method;

import ml.i_2;

public class ThrowableExtensions {
    /**
     * Attaches exception to cause as suppressed. Does nothing if the method was not found; any
     * failure is rethrown as is.
     */
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            i_2.e(cause, "cause");
            i_2.e(exception, "exception");
            Method addSuppressedMethod = ThrowableMethodsCache.addSuppressedMethod;
            if (addSuppressedMethod != null) {
                addSuppressedMethod.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    public pl.c_2 createBackend() {
        return new pl.b_2();
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private static final class ThrowableMethodsCache {
        public static final ThrowableMethodsCache instance = new ThrowableMethodsCache();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        // Looks up Throwable's addSuppressed(Throwable) and getSuppressed() reflectively.
        static {
            Method foundAddSuppressed = null;
            Method foundGetSuppressed = null;
            Method[] methods = Throwable.class.getMethods();
            i_2.d(methods, "throwableMethods");
            int length = methods.length;
            for (int i = 0; i < length; i++) {
                Method method = methods[i];
                if (i_2.a(method.getName(), "addSuppressed")) {
                    Class[] parameterTypes = method.getParameterTypes();
                    i_2.d(parameterTypes, "it.parameterTypes");
                    if (i_2.a(cl.b_2.l(parameterTypes), Throwable.class)) {
                        foundAddSuppressed = method;
                        break;
                    }
                }
            }
            addSuppressedMethod = foundAddSuppressed;
            int methodCount = methods.length;
            for (int j = 0; j < methodCount; j++) {
                Method candidate = methods[j];
                if (i_2.a(candidate.getName(), "getSuppressed")) {
                    foundGetSuppressed = candidate;
                    break;
                }
            }
            getSuppressedMethod = foundGetSuppressed;
        }
    }
}
