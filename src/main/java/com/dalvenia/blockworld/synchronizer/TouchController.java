/*
 * Turns Android touch events into PointerEvent records and appends them to the shared
 * EventDataSynchronizer's pointer list, recording the view's size on every touch. Each onTouch
 * call holds the synchronizer's lock while it writes, so a thread that locks the same object reads
 * whole updates. Key events are passed through unhandled.
 */
package com.dalvenia.blockworld.synchronizer;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dalvenia.blockworld.synchronizer.datastructures.PointerEvent;
import com.dalvenia.blockworld2d.Main;

import java.util.ArrayList;

public class TouchController implements View.OnTouchListener, View.OnKeyListener{
	public ArrayList<PointerEvent> pointerEvents = new ArrayList<PointerEvent>();

	Main activity;
	EventDataSynchronizer eventDataSynchronizer;
	
	public TouchController(Main pActivity, EventDataSynchronizer pEventDataSynchronizer){
		this.activity = pActivity;
		this.eventDataSynchronizer = pEventDataSynchronizer;
	}

	@Override
	public boolean onTouch(View view, final MotionEvent event) {
		// The lock keeps the list appends and the viewport update together for any thread that
		// also synchronizes on this object.
		synchronized (eventDataSynchronizer) {
			updatePointerStates(event);
			/*Always update the viewport*/
			eventDataSynchronizer.viewWidth = view.getWidth();
			eventDataSynchronizer.viewHeight= view.getHeight();
			// Returning true consumes the touch, so the view keeps sending the rest of the
			// gesture.
			return true;
		}

	}
	/*Pointer event types: 1 = released, 2 = pressed, 3 = moved*/
	void updatePointerStates(MotionEvent event){
		int action = event.getAction();
		// Masking drops the pointer-index bits, so a second finger going down compares equal to
		// ACTION_POINTER_DOWN.
		int actionCode = action & MotionEvent.ACTION_MASK;
		if(actionCode == MotionEvent.ACTION_UP){
			/*Flag the pointer as released*/
			int pointerID = event.getPointerId(0);
			eventDataSynchronizer.pointerEvents.add(new PointerEvent(pointerID, PointerEvent.ACTION_UP, event.getX(0), event.getY(0)));
		}
		if(actionCode == MotionEvent.ACTION_DOWN){
			/*Flag the pointer as pressed*/
			int pointerID = event.getPointerId(0);
			eventDataSynchronizer.pointerEvents.add(new PointerEvent(pointerID, PointerEvent.ACTION_DOWN, event.getX(0), event.getY(0)));
		}
		if (actionCode == MotionEvent.ACTION_POINTER_DOWN) {
			// Shifting leaves the index of the changed pointer; its ID is read from that index
			// because the ID stays fixed for a finger while indexes can move.
			int pointerIndex = (action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			int pointerID = event.getPointerId(pointerIndex);
			eventDataSynchronizer.pointerEvents.add(new PointerEvent(pointerID, PointerEvent.ACTION_DOWN, event.getX(pointerIndex), event.getY(pointerIndex)));
		} else if (actionCode == MotionEvent.ACTION_POINTER_UP) {
			int pointerIndex = (action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
			int pointerID = event.getPointerId(pointerIndex);
			eventDataSynchronizer.pointerEvents.add(new PointerEvent(pointerID, PointerEvent.ACTION_UP, event.getX(pointerIndex), event.getY(pointerIndex)));
		}else if (actionCode == MotionEvent.ACTION_MOVE) {
			// A move event carries every active pointer, so two fingers queue two MOVE entries.
			for (int i = 0; i < event.getPointerCount(); i++) {
				int pointerID = event.getPointerId(i);
				eventDataSynchronizer.pointerEvents.add(new PointerEvent(pointerID, PointerEvent.ACTION_MOVE, event.getX(i), event.getY(i)));
			}
		}
	}
	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		return false;
	}

}
