/*
 * Holds a key string with its length at construction; replace substitutes every occurrence of one
 * substring in the key.
 */
package com.ralrorio.baseproject.app.data;

public class Replacement {
	String key;
	int length;
	
	public Replacement(String key) {
		this.key = key;
		this.length = key.length();
	}
	
	public void replace( String current, String value ) {
		key = key.replace( current , value );
	}
	
	
}
