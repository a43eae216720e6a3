/*
 * Base record with a string id and reflection helpers that test for or set a field by name.
 */
package com.ralrorio.baseproject.app.data;

import java.lang.reflect.Field;

public class DataObject {
	
	public String id;
	
	public Object getId() {
		return id;
	}
	
	public boolean has( String field ) {
		boolean has = false;
		try {
			// Only fields declared by the runtime class itself count, not inherited ones.
			this.getClass().getDeclaredField(field);
			has = true;
		} catch (Exception e) {}
		return has;
	}
	
	public static void set(Object object, String field , Object value ) {
		try {
			Field declaredField = object.getClass().getDeclaredField(field);
			// Any failure is swallowed, leaving the field unchanged.
			declaredField.set(object, value);
		} catch (Exception e) {}
	}
	
}
