package com.gartetia.taxi.core_pc.entity_pc;

import com.gartetia.taxi.core.djentity.CEDJDataBox;

import java.util.ArrayList;

/**
 * The data box of the _PC commands: CEDJDataBox with the pushed order and the car list.
 */
public class CEDataBox_PC extends CEDJDataBox {
	private static final long serialVersionUID = 1L;
	public CEOrder_PC mPushOrder;
	public ArrayList<CECar_PC> mArrCars;
}
