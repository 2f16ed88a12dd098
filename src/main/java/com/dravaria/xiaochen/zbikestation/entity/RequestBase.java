/*
 * Collects request parameters in a map from key to object, which callers fill, read and clear
 * before a request is sent.
 */
package com.dravaria.xiaochen.zbikestation.entity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class RequestBase {
	private HashMap<String,Object> params;
	public RequestBase(){
		params = new HashMap<>();
	}
	public void addParam(String key, Object value){
		// A second put under the same key replaces the first value, and addParams overwrites in
		// the same way.
		this.params.put(key,value);
	}
	public void addParams(Map<String,Object> params){
		this.params.putAll(params);
	}
	/**
	 * Returns the live map, as getEntrys returns a live view, so caller changes alter this
	 * request. getKeys returns a copied array instead.
	 */
	public Map<String,Object> getParams(){
		return this.params;
	}
	public Object getValue(String key){
		return this.params.get(key);
	}
	public void clear(){
		this.params.clear();
	}
	public int getParamSize(){
		return this.params.size();
	}
	public String[] getKeys(){
		return this.params.keySet().toArray(new String[0]);
	}
	public Set<Map.Entry<String, Object>> getEntrys(){
		return this.params.entrySet();
	}
	/**
	 * Adds the request type parameter. The base class adds none; each config overrides this.
	 */
	public void addType(){
	}
	
}
