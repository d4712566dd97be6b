package com.gartetia.taxi.core.djentity;

import com.gartetia.taxi.core.entity.ADInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The "bridge" and "loading_bridge" lists of the union_bridge reply.
 */
public class CEYZBridge implements Serializable {
	private static final long serialVersionUID = 1L;
	public ArrayList<ADInfo> bridge = new ArrayList<ADInfo>();
	public ArrayList<ADInfo> loading_bridge = new ArrayList<ADInfo>();
}
