/*
 * Adapts an Otto Bus to the EventBus interface and passes register and unregister straight
 * through.
 */
package com.dravaria.xiaochen.zbikestation.event;

import com.squareup.otto.Bus;

public final class EventPoster implements EventBus {

	private final Bus eventBus;

	public EventPoster(Bus bus) {
		this.eventBus = bus;
	}

	@Override
	public void post(Object event) {
		if (ObjectUtils.nonNull(event)) {
			// Otto delivers by the event's class, so a subscriber has to take PostedEvent to
			// receive this. A null event is dropped without notice.
			eventBus.post(new PostedEvent<Object>(event));
		}
	}

	@Override
	public void register(Object object) {
		eventBus.register(object);
	}

	@Override
	public void unregister(Object object) {
		eventBus.unregister(object);
	}
}
