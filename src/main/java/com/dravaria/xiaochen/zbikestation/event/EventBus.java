package com.dravaria.xiaochen.zbikestation.event;

/**
 * Declares posting and subscriber registration for app events, plus two small holders that each
 * wrap one final value.
 */
public interface EventBus {

	void post(Object event);

	void register(Object object);

	void unregister(Object object);

	public class PostedEvent<T> {

		public final T value;

		public PostedEvent(T value) {
			this.value = value;
		}
	}

	public class EventHolder<T> {

		public final T value;

		public EventHolder(T value) {
			this.value = value;
		}
	}
}
