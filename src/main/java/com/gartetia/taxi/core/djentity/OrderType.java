package com.gartetia.taxi.core.djentity;

/**
 * Kind of a dj order, read from the order's "type" (see CEDJOrder).
 */
public enum OrderType {
	Drunk, RDrunk, Business, Training, Long, Baoche, ZhiSong, Parking, Pickup
}
