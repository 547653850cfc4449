package com.valrerex.livebasket.entities;

/**
 * A server alert shown once at start-up (parametres M21). Only the id is kept in the
 * cache database, to know whether it was already shown.
 */
public class Alerte {
	private long id;
	private String message;
	private String url;
	private String action;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getAction() {
		return action;
	}
	public void setAction(String action) {
		this.action = action;
	}
}
