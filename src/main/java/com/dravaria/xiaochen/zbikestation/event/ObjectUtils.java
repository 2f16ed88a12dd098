package com.dravaria.xiaochen.zbikestation.event;

import java.util.List;

public class ObjectUtils {

	/**
	 * Whether the object is null.
	 */
	public static boolean isNull(Object object) {
		return null == object;
	}

	/**
	 * Whether the object is not null.
	 */
	public static boolean nonNull(Object object) {
		return null != object;
	}

	/**
	 * Whether two objects are equal.
	 */
	public static boolean equal(Object o1, Object o2) {
		// Null-safe. Two nulls are equal, and a null o1 with a non-null o2 is false without
		// calling equals().
		return o1 == o2 || (o1 != null && o1.equals(o2));
	}

	/**
	 * Whether the object list contains the target object.
	 * 
	 * @param target target
	 * @param objectList objectList
	 * @param <T> object type
	 */
	public static <T> boolean contains(T target, List<T> objectList) {
		// Linear scan using equal(), so a null target matches a null element. An empty list gives
		// false, and a null list throws NullPointerException.
		boolean result = false;

		for (T object : objectList) {
			if (equal(target, object)) {
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Ensures that an object reference passed as a parameter to the calling
	 * method is not null.
	 *
	 * @param reference an object reference
	 * @param errorMessage the exception message to use if the check fails
	 * @return the non-null reference that was validated
	 * @throws NullPointerException if {@code reference} is null
	 */
	public static <T> T checkNotNull(T reference, Object errorMessage) {
		if (reference == null) {
			// String.valueOf turns a null message into the text "null" instead of failing.
			throw new NullPointerException(String.valueOf(errorMessage));
		}
		return reference;
	}

	/**
	 * Ensures the truth of an expression.
	 *
	 * @param expression a boolean expression
	 * @param errorMessage the exception message to use if the check fails
	 * @throws IllegalStateException if {@code expression} is false
	 */
	public static void checkState(boolean expression, Object errorMessage) {
		if (!expression) {
			throw new IllegalStateException(String.valueOf(errorMessage));
		}
	}
}
