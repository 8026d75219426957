package com.talromex.magik.commons.runtime;

import com.talromex.magik.commons.SystemError;
import com.talromex.magik.commons.runtime.annotations.MethodHandleLookup;

import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Helps to look up methods which are annotated with {@link MethodHandleLookup}.
 */
public class MethodHandleLookupHelper {
	
	private final MethodHandles.Lookup lookup;
	private final Map<String, Method> nameToMethod;
	/**
	 * Keys not yet fetched; checkAllAnnotationsUsed fails unless every key was looked up at least
	 * once.
	 */
	private final Set<String> unusedMethodNames;
	
	/**
	 * @param lookup the lookup object which must be for the same class as the one
	 * which has the {@link MethodHandleLookup} annotations on its methods.
	 */
	public MethodHandleLookupHelper(MethodHandles.Lookup lookup) {
		this.lookup = lookup;
		Class<?> annotatedClass = lookup.lookupClass();
		nameToMethod = new HashMap<>();
		unusedMethodNames = new HashSet<>();
		// Declared methods only, so annotated methods inherited from superclasses are not found.
		for (Method method : annotatedClass.getDeclaredMethods()) {
			if (method.isAnnotationPresent(MethodHandleLookup.class)) {
				MethodHandleLookup annotation = method.getAnnotation(MethodHandleLookup.class);
				String annotationValue = annotation.value();
				String methodName = method.getName();
				// An empty value falls back to the method name: @MethodHandleLookup on foo gives
				// key "foo", and @MethodHandleLookup("bar") on foo gives key "bar".
				String key = "".equals(annotationValue) ? methodName : annotationValue;
				// Two methods with the same key, including same-named overloads without distinct
				// values, fail here.
				SystemError.assertThat(!unusedMethodNames.contains(key), "Ambiguous annotation mapping key " + key + " on class " + annotatedClass);
				nameToMethod.put(key, method);
				unusedMethodNames.add(key);
			}
		}
	}

	private Method findMethod(String annotationValueOrMethodName) {
		Method method = nameToMethod.get(annotationValueOrMethodName);
		SystemError.assertThat(method != null, "No such method: " + annotationValueOrMethodName + "@" + lookup.lookupClass().toString());
		// Marks the key as used; fetching the same key again is allowed.
		unusedMethodNames.remove(annotationValueOrMethodName);
		return method;
	}
	
	/**
	 * Find a method that is static and thus does not need a receiver object.
	 * 
	 * @param annotationValueOrMethodName usually the same as the method.
	 * @return the MethodHandle for this static method.
	 */
	public MethodHandle findStatic(String annotationValueOrMethodName) {
		Method method = findMethod(annotationValueOrMethodName);
		try {
			return lookup.unreflect(method);
		} catch (IllegalAccessException e) {
			SystemError.throwInternalError(e);
			return null;
		}
	}
	
	/**
	 * Find a method that is for a particular receiver class and not for any possible
	 * subclasses. It doesn't use the receiver argument as a normal argument, it's used
	 * for the invocation on the lookup class.
	 * 
	 * @param annotationValueOrMethodName usually the same as the method.
	 * @return the MethodHandle for this method.
	 */
	public MethodHandle findSpecial(String annotationValueOrMethodName) {
		Method method = findMethod(annotationValueOrMethodName);
		try {
			// Passing the lookup class as caller binds exactly this implementation with no virtual
			// dispatch; the lookup needs private access.
			return lookup.findSpecial(lookup.lookupClass(), method.getName(), MethodType.methodType(method.getReturnType(), method.getParameterTypes()), lookup.lookupClass());
		} catch (NoSuchMethodException | IllegalAccessException e) {
			SystemError.throwInternalError(e);
			return null;
		}
	}
	
	/**
	 * Call after all handles are fetched, so that annotations nobody looks up are reported.
	 */
	public void checkAllAnnotationsUsed() {
		SystemError.assertThat(unusedMethodNames.isEmpty(), "Not all annotations used for " + lookup.lookupClass() + " unused ones: " + unusedMethodNames);
	}
}
