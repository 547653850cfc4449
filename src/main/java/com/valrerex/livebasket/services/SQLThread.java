/*
 * Holds a Parametre and an SQLRequest callback, so that calling start() runs request(param) on a
 * new thread.
 */
package com.valrerex.livebasket.services;

class SQLThread extends Thread {
	
	private SQLRequest request;
	private Parametre param;
	
	SQLThread(Parametre param, SQLRequest request){
		this.request = request;
		this.param = param;
	}

	@Override
	public void run() {
		request.request(param);
	}
	
	interface SQLRequest{
		public void request(Parametre param);
	}
}
