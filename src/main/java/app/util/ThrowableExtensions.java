/*
 * Attaches a suppressed exception to a cause through Throwable's addSuppressed, which is found
 * once by reflection in a holder class initialised on first use. If no matching method is found,
 * the call does nothing. Any failure is rethrown with its original type and is not wrapped.
 * createBackend returns a new random-number backend on each call.
 */
package app.util;

import java.lang.reflect.Method;

import kotlin.jvm.internal.Intrinsics;

public class ThrowableExtensions {
    /**
     * Both arguments must be non-null. A null check failure or an exception from the reflective
     * invoke is caught and rethrown unchanged.
     */
    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method addSuppressedMethod = ThrowableMethodsCache.addSuppressedMethod;
            if (addSuppressedMethod != null) {
                addSuppressedMethod.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            // rethrowUnchecked always throws, so this throw only marks the path as ending.
            throw rethrowUnchecked(thrown);
        }
    }

    public kotlin.random.Random createBackend() {
        return new kotlin.random.FallbackThreadLocalRandom();
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so nothing is checked and the throwable propagates as its own
        // type, even when it is a checked exception.
        throw (T) thrown;
    }

    private static final class ThrowableMethodsCache {
        /**
         * Touching any static here first runs the static block, so the method search happens only
         * once.
         */
        public static final ThrowableMethodsCache instance = new ThrowableMethodsCache();
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;

        // Looks up Throwable's addSuppressed(Throwable) and getSuppressed() reflectively.
        static {
            Method foundAddSuppressed = null;
            Method foundGetSuppressed = null;
            Method[] methods = Throwable.class.getMethods();
            Intrinsics.checkNotNullExpressionValue(methods, "throwableMethods");
            int length = methods.length;
            for (int i = 0; i < length; i++) {
                Method method = methods[i];
                if (Intrinsics.areEqual(method.getName(), "addSuppressed")) {
                    Class[] parameterTypes = method.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(parameterTypes, "it.parameterTypes");
                    // Accepts only the overload with exactly one Throwable parameter; singleOrNull
                    // gives null for any other parameter count.
                    if (Intrinsics.areEqual(kotlin.collections.ArraysKt.singleOrNull(parameterTypes), Throwable.class)) {
                        foundAddSuppressed = method;
                        break;
                    }
                }
            }
            // Stays null when no match is found, and addSuppressed then skips the invoke.
            addSuppressedMethod = foundAddSuppressed;
            int methodCount = methods.length;
            for (int j = 0; j < methodCount; j++) {
                Method candidate = methods[j];
                // getSuppressed is matched by name alone, and the first match is taken.
                if (Intrinsics.areEqual(candidate.getName(), "getSuppressed")) {
                    foundGetSuppressed = candidate;
                    break;
                }
            }
            getSuppressedMethod = foundGetSuppressed;
        }
    }
}
