package com.valrerex.livebasket.entities;

import java.io.Serializable;

/**
 * An item of the Stats and Pronostic tabs. The adapters group items by getTypeData(), one of the
 * codes of Constants.Stats and Constants.Pronostic.
 */
public abstract class Data implements Serializable {
	private static final long serialVersionUID = 1L;

	public abstract int getTypeData();
}
