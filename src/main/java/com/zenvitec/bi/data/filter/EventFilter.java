package com.zenvitec.bi.data.filter;

/**
 * Handed to the local event store with the DAO; the store keeps every event it is given.
 */
public final class EventFilter {
}
