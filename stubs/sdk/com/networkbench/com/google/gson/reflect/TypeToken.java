// Stand-in for the TypeToken of the Gson copy bundled in the Tingyun (networkbench) agent:
// an anonymous subclass captures its type argument, which Gson.fromJson hands on to com.google.gson.
package com.networkbench.com.google.gson.reflect;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

	private final Type mType;

	protected TypeToken() {
		Type superclass = getClass().getGenericSuperclass();
		if (!(superclass instanceof ParameterizedType)) {
			throw new RuntimeException("Missing type parameter.");
		}
		mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
	}

	public final Type getType() {
		return mType;
	}
}
