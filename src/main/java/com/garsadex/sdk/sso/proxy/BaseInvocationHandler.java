package com.garsadex.sdk.sso.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Abstract base class for an {@link InvocationHandler} that gives the methods
 * {@link Object#equals}, {@link Object#hashCode} and {@link Object#toString}
 * an identity based implementation.
 * <p>
 * Meant for invocation handlers used together with a dynamic proxy to implement
 * another interface, where these {@link Object} methods should still behave in
 * a meaningful way.
 */
public abstract class BaseInvocationHandler implements InvocationHandler {

    /**
     * Checks if the given method is declared in java.lang.Object. In this case
     * the call may be handled here instead of being forwarded to a target.
     *
     * @param m method object
     * @return true if the method is declared in java.lang.Object, false otherwise
     */
    protected boolean isObjectMethod(Method m) {
        // A proxy passes hashCode, equals and toString to its handler with Object as the declaring
        // class. So this is true for exactly those three calls.
        return m.getDeclaringClass() == Object.class;
    }

    /**
     * Returns the string representation of the proxy. This is composed of the
     * runtime class' name, the '@' separator and the hex encoded
     * {@link Object#hashCode()} value of the proxy.
     *
     * @param proxy the proxy for which the string representation should be returned
     * @return the string representation of the proxy
     */
    private static String describe(Object proxy) {
        // For a proxy whose handler routes hashCode to handleObjectMethod, this hash is the
        // identity hash. The result then looks like "Name@1b6d3586".
        return proxy.getClass().getName() + '@' + Integer.toHexString(proxy.hashCode());
    }

    /**
     * Calculates the hash code of the given proxy.
     *
     * @param proxy the proxy to calculate the hash code of
     * @return the hash code
     */
    private static Integer identityHash(Object proxy) {
        // The result is boxed because invoke must return Object. The proxy unboxes it back to int.
        return System.identityHashCode(proxy);
    }

    /**
     * Checks if the two proxies are the same instance.
     *
     * @param proxy  the first proxy
     * @param second the second proxy
     * @return true if this is the same instance, false otherwise
     */
    private static Boolean identityEquals(Object proxy, Object second) {
        if (proxy == second)
            return Boolean.TRUE;
        else
            return Boolean.FALSE;
    }

    /**
     * Handles the given object method. The following behaviour applies:
     * <ul>
     * <li>hashCode: The {@link System#identityHashCode(Object)} value.
     * <li>equals: returns true if the given object is the same instance as the proxy,
     * false otherwise.
     * <li>toString: The same value as that of method 'describe'.
     * </ul>
     * Any other method throws an {@link InternalError}.
     *
     * @param proxy  the proxy for which the object method should be handled
     * @param method the object method to be handled
     * @param args   the arguments for the given method
     * @return the result of the given method
     */
    protected Object handleObjectMethod(Object proxy, Method method, Object[] args) {
        String methodName = method.getName();
        // Anything else is an error because the other public Object methods are final and never
        // reach a proxy handler.
        if (methodName.equals("hashCode"))
            return identityHash(proxy);
        else if (methodName.equals("equals"))
            return identityEquals(proxy, args[0]);
        else if (methodName.equals("toString"))
            return describe(proxy);
        else
            throw new InternalError("unexpected Object method dispatched: " + method);
    }
}
