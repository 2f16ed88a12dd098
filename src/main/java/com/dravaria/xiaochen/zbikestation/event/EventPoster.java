package com.dravaria.xiaochen.zbikestation.event;

public final class EventPoster implements EventBus {

	private final com.a.a.b eventBus;

	public EventPoster(com.a.a.b bus) {
		this.eventBus = bus;
	}

	@Override
	public void post(Object event) {
		// Null events are dropped without error. Every other event is wrapped in PostedEvent
		// before it is passed on.
		if (ObjectUtils.nonNull(event)) {
			eventBus.c(new PostedEvent<Object>(event));
		}
	}

	@Override
	public void register(Object object) {
		eventBus.a(object);
	}

	@Override
	public void unregister(Object object) {
		eventBus.b(object);
	}
}
