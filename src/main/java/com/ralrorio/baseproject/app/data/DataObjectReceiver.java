/*
 * Callback pair for a data object arriving under an id or being deleted by id.
 */
package com.ralrorio.baseproject.app.data;

public interface DataObjectReceiver {
	
	public void onDataObjectReceived(String id, Object dataType);
	
	public void onDataObjectDeleted(String id);
	
}
