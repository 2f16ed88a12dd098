/*
 * Keeps one shared stack of open activities, reached through getInstance, so code can find the top
 * screen or finish screens by instance, by class, or all at once. Each method that changes the
 * stack does so while holding lock. pushActivity moves an activity that is already there to the
 * top instead of storing it twice. The finish methods take an activity off the stack before asking
 * it to finish.
 */
package com.dravaria.xiaochen.zbikestation.context;

import android.app.Activity;
import android.content.Context;

import com.dravaria.xiaochen.zbikestation.utils.Logger;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Stack;

public class ActivityStack {
	private static ActivityStack instance;
	private String tag = "AppManager";
	/**
	 * The top of the stack is the last element, because push appends at the end.
	 */
	private Stack<Activity> activities = new Stack<Activity>();
	private Object lock = new Object();

	private ActivityStack() {

	}

	public static ActivityStack getInstance() {
		if (instance == null) {
			instance = new ActivityStack();
		}

		return instance;
	}

	/**
	 * Example: with [A, B, C] from bottom to top, pushing A gives [B, C, A]. A null activity
	 * throws before the lock is taken.
	 */
	public void pushActivity(Activity activity) {
		if (activity == null) {
			throw new NullPointerException();
		}

		synchronized (lock) {
			if (this.activities.contains(activity)) {
				this.activities.remove(activity);
				this.activities.push(activity);
			} else {
				this.activities.push(activity);
			}

		}
	}

	public Activity getTopActivity() throws NoSuchElementException {
		// Throws NoSuchElementException when the stack is empty.
		return this.activities.lastElement();
	}

	public void finishActivity(Activity activity) {
		if (activity == null) {
			throw new NullPointerException();
		}

		synchronized (lock) {
			this.activities.remove(activity);
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}


	public void finishActivitiesByClass(Class<?> cls) {
		synchronized (lock) {
			// Remove through the iterator so the loop can go on after a removal.
			Iterator<Activity> iterator = this.activities.iterator();
			while (iterator.hasNext()) {
				Activity activity = iterator.next();
				// Matches only the exact runtime class, so subclasses of cls stay open.
				if (activity.getClass().equals(cls)) {
					iterator.remove();
					if (!activity.isFinishing()) {
						activity.finish();
					}
				}
			}
		}
	}

	/**
	 * Calls finish on each entry without the isFinishing check used elsewhere, then empties the
	 * stack.
	 */
	public void finishAllActivities() {
		synchronized (lock) {
			for (Activity activity : activities) {
				activity.finish();
			}

			activities.clear();
		}
	}

	public void exitApp(Context context) {
		try {
			// Any exception raised while finishing is logged under tag and not rethrown.
			finishAllActivities();
		} catch (Exception e) {
			Logger.error(tag, "exception", e);
		}
	}
}
