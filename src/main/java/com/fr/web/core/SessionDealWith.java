/*
 * Stores session states in a static concurrent map, each under a new random UUID that addSession
 * returns for later lookups.
 */
package com.fr.web.core;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SessionDealWith {

	private static final Map<String, SessionIDInfor> SESSIONS = new ConcurrentHashMap<String, SessionIDInfor>();

	public static String addSession(SessionIDInfor sessionIDInfor) {
		String id = UUID.randomUUID().toString();
		SESSIONS.put(id, sessionIDInfor);
		return id;
	}

	// Null for an unknown id.
	public static SessionIDInfor getSessionIDInfor(String sessionID) {
		// A null id is checked first because ConcurrentHashMap.get throws on a null key.
		return sessionID == null ? null : SESSIONS.get(sessionID);
	}
}
