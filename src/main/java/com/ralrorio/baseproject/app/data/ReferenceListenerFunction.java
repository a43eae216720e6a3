/*
 * Adapts a property listener to an Event: when any property becomes ready, it runs the wrapped
 * event with a null argument, ignoring the id and reference.
 */
package com.ralrorio.baseproject.app.data;

import com.ralrorio.baseproject.app.Event;

public class ReferenceListenerFunction implements PropertyManager.PropertyListener {

	Event onchangedEvent;

	public ReferenceListenerFunction(Event onchangedEvent) {
		this.onchangedEvent = onchangedEvent;
	}

	@Override
	public void onPropertyReady(String propertyId, Object reference) {
		onchangedEvent.execute(null);
	}

}
