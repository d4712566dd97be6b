package com.gartetia.taxi.core.entity;

import java.io.Serializable;

/**
 * WeChat pay parameters of a pay reply ("package" is kept as pack_age).
 */
public class CEDriverWXPay implements Serializable {
	private static final long serialVersionUID = 1L;
	public String appid;
	public String partnerid;
	public String prepayid;
	public String noncestr;
	public String timestamp;
	public String pack_age;
	public String sign;
}
