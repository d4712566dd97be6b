package com.gartetia.taxi.core.djentity;

import java.io.Serializable;

/**
 * A message entry of CEDJDataBox.mArrMessage.
 */
public class CEDJMessage implements Serializable {
	private static final long serialVersionUID = 1L;
}
