package com.valrerex.livebasket.ads;

import java.io.Serializable;

/**
 * SmartAdServer settings of one placement (held by a Publicite).
 */
public class AnnonceurConfiguration implements Serializable {
	private static final long serialVersionUID = 1L;

	public int siteId;
	public String pageId;
	public int formatId;
}
