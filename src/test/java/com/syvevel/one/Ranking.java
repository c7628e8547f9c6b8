package com.syvevel.one;

import com.syvevel.one.net.Network;
import com.syvevel.one.net.ResponseListener;

/** Test helper: talks to the scores server through the game's own Network and waits for the answer. */
public class Ranking {

	public static String send(String phone, String name, int mode, int score) {
		ResponseListener listener = new ResponseListener();
		new Network(listener).set(phone, name, mode, score);
		return await(listener);
	}

	public static String get(String phone, int mode) {
		ResponseListener listener = new ResponseListener();
		new Network(listener).get(phone, "", mode);
		return await(listener);
	}

	private static String await(ResponseListener listener) {
		// Polls for at most 3000 ms. An error or a time-out gives null, since only the result is
		// returned.
		long end = System.currentTimeMillis() + 3000;
		while (listener.getResult() == null && listener.getError() == null && System.currentTimeMillis() < end) {
			Thread.yield();
		}
		return listener.getResult();
	}
}
