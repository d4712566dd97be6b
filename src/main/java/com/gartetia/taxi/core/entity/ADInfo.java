package com.gartetia.taxi.core.entity;

import com.gartetia.taxi.core.djentity.CEDJBridge;

/**
 * A bridge (banner) entry: the image url and the link it opens.
 */
public class ADInfo extends CEDJBridge {
	private static final long serialVersionUID = 1L;

	public void setUrl(String url) {
		this.img = url;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
