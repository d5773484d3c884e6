// Stand-in for the Gson copy bundled in the Tingyun (networkbench) agent: hands on to com.google.gson.Gson.
package com.networkbench.com.google.gson;

import java.lang.reflect.Type;

public class Gson {

	private final com.google.gson.Gson mGson = new com.google.gson.Gson();

	public <T> T fromJson(String json, Type typeOfT) {
		return mGson.fromJson(json, typeOfT);
	}
}
