/*
 * Dispatches integer-coded events to registered observers, each cast to ObserversCenterDelegate
 * and called with the event code and parameters. One shared instance keeps a list of observers per
 * event. Adds and removes made while a notification runs are queued in pendingAdds and
 * pendingRemovals. They are applied, removals first, when the outermost notification ends, and all
 * of this state is guarded by the observers lock.
 */
package com.ellezo.salt.classes;

import android.util.SparseArray;

import java.util.ArrayList;

public class ObserversCenter {

	public interface ObserversCenterDelegate
	{
		public void onNotify( int notifyCode, Object... params );
	}
	
	public static final int EVENT_INIT = 1; 
	public static final int EVENT_REFRESH = EVENT_INIT + 1; 
	public static final int EVENT_SELECT = EVENT_REFRESH + 1; 
	/**
	 * Codes run from 1 for EVENT_INIT to 10 for EVENT_CLOSE; lastEventId, and so EVENT_COUNT, is
	 * 11.
	 */
	public static final int EVENT_ADD = EVENT_REFRESH + 2;
	public static final int EVENT_DELETE = EVENT_REFRESH + 3;
	public static final int EVENT_UPDATE = EVENT_REFRESH + 4;
	public static final int EVENT_PERMISSION = EVENT_REFRESH + 5;
	public static final int EVENT_PICK = EVENT_REFRESH + 6;
	public static final int EVENT_MESSAGE_CLICKED = EVENT_REFRESH + 7;
	public static final int EVENT_CLOSE = EVENT_REFRESH + 8;

	private static int lastEventId = EVENT_REFRESH + 9;

	private final SparseArray observers = new SparseArray();
	private final SparseArray pendingRemovals = new SparseArray();
	private final SparseArray pendingAdds = new SparseArray();
	
	public static final int EVENT_COUNT = lastEventId;
	
	/**
	 * Counts nested notifyObservers calls on the locking thread; a handler that notifies again
	 * raises it to 2, and queued changes wait until it returns to 0.
	 */
	private int notifyDepth = 0;
	
	private static volatile ObserversCenter instance = null;	
	public static ObserversCenter getInstance()
	{
		if (instance == null)
		{
			synchronized (ObserversCenter.class)
			{
				if (instance == null)
				{
					instance = new ObserversCenter();
				}
			}
		}
		
		return instance;
	}
	
	public void addObserver(Object ObserverClass, int event)
	{
		synchronized (observers) {
			if(notifyDepth == 0) {
				ArrayList eventList = (ArrayList) observers.get(event);

				if(eventList == null) {
					eventList = new ArrayList();
					observers.put(event, eventList);
				}

				// An observer appears at most once per event, so a repeat add, including a queued
				// one applied later, is ignored.
				if(eventList.contains(ObserverClass))
					return;

				eventList.add(ObserverClass);
			} else {
				queuePending(pendingAdds, event, ObserverClass);
			}
		}
	}
	
	public void notifyObservers(int event, Object... params ) 
	{
		synchronized (observers) {
			notifyDepth++;
			ArrayList<ObserversCenterDelegate> eventList = (ArrayList<ObserversCenterDelegate>) observers.get(event);

			if(eventList != null) {
				// Handlers cannot change this list mid-loop, because their adds and removes are
				// queued instead, which avoids concurrent modification.
				for (ObserversCenterDelegate _delegate : eventList)
					_delegate.onNotify(event, params);
			}

			notifyDepth--;
			// Additions and removals requested while notifying are applied once notification is done
			if (notifyDepth == 0) {
				if(pendingRemovals.size() > 0) {
					for (int i = 0; i < pendingRemovals.size(); i++) {
						for (Object pending : (ArrayList) pendingRemovals.valueAt(i))
							removeObserver(pending, pendingRemovals.keyAt(i));
					}

					pendingRemovals.clear();
				}

				if(pendingAdds.size() > 0) {
					for (int i = 0; i < pendingAdds.size(); i++) {
						for (Object pending : (ArrayList) pendingAdds.valueAt(i))
							addObserver(pending, pendingAdds.keyAt(i));
					}

					pendingAdds.clear();
				}
			}
		}
	}

	public void removeObserver(Object ObserverClass, int event)
	{
		synchronized (observers) {
			if(notifyDepth == 0) {
				ArrayList<ObserversCenterDelegate> eventList = (ArrayList<ObserversCenterDelegate>) observers.get(event);

				if(eventList != null) {
					eventList.remove(ObserverClass);

					if (eventList.size() == 0)
						observers.remove(event);
				}
			} else {
				ArrayList queuedAdds = (ArrayList) pendingAdds.get(event);
				// A removal cancels every queued add for the same observer. Adding then removing
				// during one notification therefore leaves the observer unregistered, while
				// removing then adding re-registers it because queued removals are applied first.
				while (queuedAdds != null && queuedAdds.remove(ObserverClass)) {
				}
				queuePending(pendingRemovals, event, ObserverClass);
			}
		}
	}

	private static void queuePending(SparseArray pending, int event, Object observer)
	{
		ArrayList list = (ArrayList) pending.get(event);
		if (list == null) {
			list = new ArrayList();
			pending.put(event, list);
		}
		list.add(observer);
	}
}
