/*
 * Runs a public method of an object on the main thread, choosing the method by name only when the
 * posted Runnable runs. callOnMainThread wraps the lookup and the call in a Runnable on the main
 * looper. findMethod takes the first public method whose parameter count and types fit the
 * arguments, and accepts judges each argument. A missing method or a failed call is thrown on the
 * main thread, never to the caller.
 */
package com.fenridor.android;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a public method, found by name and arguments, on the main thread; boxed arguments match
 * primitive parameters.
 */
public class LogHelper {

	/**
	 * Posts the call of target's public method named method with args to the main looper.
	 */
	public void callOnMainThread(final Object target, final String method, final Object... args) {
		// A null array counts as no arguments, so only a method without parameters can match.
		final Object[] params = args == null ? new Object[0] : args;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Method m = findMethod(target.getClass(), method, params);
				if (m == null)
					throw new RuntimeException(new NoSuchMethodException(target.getClass().getName() + "." + method));
				try {
					m.invoke(target, params);
				} catch (InvocationTargetException e) {
					// The called method's own unchecked exceptions and errors are rethrown
					// unchanged; a checked one is wrapped in a RuntimeException.
					if (e.getCause() instanceof RuntimeException)
						throw (RuntimeException) e.getCause();
					if (e.getCause() instanceof Error)
						throw (Error) e.getCause();
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	private static Method findMethod(Class<?> cls, String name, Object[] args) {
		for (Method m : cls.getMethods()) {
			if (!m.getName().equals(name))
				continue;
			Class<?>[] types = m.getParameterTypes();
			if (types.length != args.length)
				continue;
			boolean fits = true;
			for (int i = 0; i < types.length && fits; i++)
				fits = accepts(types[i], args[i]);
			if (fits)
				return m;
		}
		return null;
	}

	private static boolean accepts(Class<?> type, Object arg) {
		if (arg == null)
			return !type.isPrimitive();
		// Of primitive parameters only int and boolean take boxed values; Class.isInstance is
		// false for every primitive class, so long, double and the rest never match.
		if (type == int.class)
			return arg instanceof Integer;
		if (type == boolean.class)
			return arg instanceof Boolean;
		return type.isInstance(arg);
	}

}
