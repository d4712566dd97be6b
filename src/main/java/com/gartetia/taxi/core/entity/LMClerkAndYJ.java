/*
 * Holds six string fields with no parsing; callers assign them directly.
 */
package com.gartetia.taxi.core.entity;

public class LMClerkAndYJ {
    public String clerk;
    public String customer;
    public String add_customer;
    public String money_log;
    public String more;
    public String yongjin;
}
