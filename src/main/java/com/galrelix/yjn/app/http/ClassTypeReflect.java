/*
 * Recovers HttpHandler's type argument T from a handler subclass by walking its superclass chain,
 * so parsing can use the declared model, generic lists included, at run time.
 */
package com.galrelix.yjn.app.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 取HttpHandler子类上声明的泛型参数，供fastjson解析data使用
 */
public class ClassTypeReflect {

	/**
	 * @param clazz
	 *            HttpHandler的（匿名）子类
	 * @return HttpHandler&lt;T&gt;中T的实际类型，List&lt;X&gt;时返回完整的ParameterizedType
	 */
	public static Type getModelClazz(Class<?> clazz) {
		Class<?> c = clazz;
		while (c != null && c != Object.class) {
			Type superType = c.getGenericSuperclass();
			if (superType instanceof ParameterizedType
					&& ((ParameterizedType) superType).getRawType() == HttpHandler.class) {
				return ((ParameterizedType) superType).getActualTypeArguments()[0];
			}
			c = c.getSuperclass();
		}
		// Reached when no class in the chain extends a parameterized HttpHandler, for example a
		// raw subclass.
		return Object.class;
	}
}
