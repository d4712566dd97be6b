package com.gartetia.taxi.core.djentity;

import java.io.Serializable;

/**
 * The car of an order, from the order's "car" object.
 */
public class CECar implements Serializable {
	private static final long serialVersionUID = 1L;
	public String car_name;
	public String color;
}
