package com.gartetia.taxi.core.djentity;

import com.gartetia.taxi.core.entity.CECkdCoupon;

/**
 * A coupon of the "coupons" list; the same entry as CECkdCoupon.
 */
public class CEDJCoupon extends CECkdCoupon {
	private static final long serialVersionUID = 1L;
}
