package com.valrerex.livebasket;

/**
 * Holds at most one manager thread and one executant thread. A Thread cannot be started twice, so
 * each start wraps the stored Runnable in a new Thread.
 */
public class RefreshManager {

	/**
	 * the Runnable of the thread to manage
	 */
	private Runnable manager;

	/**
	 * the Runnable of the thread to execute
	 */
	private Runnable executant;

	/**
	 * the broadcast thread which will be stopped
	 */
	private volatile Thread threadExecutant;

	/**
	 * the manager thread which will be stopped
	 */
	private volatile Thread threadManager;

	/**
	 * boolean false if the thread can not be executed
	 */
	private boolean threadable;

	/**
	 * boolean true if the activity is visible
	 */
	private boolean visible;

	/**
	 * indicator of a refresh manager activity
	 */
	private boolean isActif;
	
	/**
	 * indicator of a refresh executant activity
	 */
	private boolean isExecuteCarryingThread;

	/**
	 * @return threadable
	 */
	public boolean isThreadable() {
		return threadable;
	}

	/**
	 * constructor of RefreshManager
	 * 
	 * @param presentManager the Runnable of the thread to manage
	 * @param presentExecutant the Runnable of the thread to execute
	 */
	public RefreshManager(Runnable presentManager,
			Runnable presentExecutant) {
		this.manager = presentManager;
		this.executant = presentExecutant;
	}

	/**
	 * sets the thread executable
	 * 
	 * @param threadable
	 */
	public void setThreadable(boolean threadable) {
		this.threadable = threadable;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * stop all refresh
	 */
	public synchronized void stopManager() {
		stopExecutant();
		if (threadManager != null) {
			// The field is cleared before the interrupt. Interrupt only signals, so the Runnable
			// must react to it.
			Thread moribund = threadManager;
			threadManager = null;
			moribund.interrupt();
		}
		isActif = false;
	}

	/**
	 * stop broadcast thread
	 */
	public synchronized void stopExecutant() {
		if (threadExecutant != null) {
			Thread moribund = threadExecutant;
			threadExecutant = null;
			moribund.interrupt();
			// The flag is reset only when a thread was actually running.
			setExecuteCarryingThread(false);
		}
	}

	/**
	 * starts the manager thread if threadable, stops all refresh otherwise
	 * 
	 * @param threadable true if the thread can be executed
	 */
	public void changeStatus(boolean threadable) {
		setThreadable(threadable);
		if (this.threadable) {
			startThreadManager();
		} else {
			stopManager();
		}
	}

	/**
	 * start refresh thread
	 */
	public synchronized void startThreadManager() {
		// isActif is set on every call, but a second call never starts a second manager thread
		// while one is referenced.
		isActif = true;
		if (threadManager == null){
			threadManager = new Thread(manager);
			threadManager.start(); // Pour demarrer le Thread
		}
	}

	/**
	 * start broadcast thread
	 */
	public synchronized void startThreadExecutant() {
		// Stopping first interrupts the previous run. The reference is then null, so a fresh
		// Thread is always created below.
		this.stopExecutant();
		if (threadExecutant == null) {
			threadExecutant = new Thread(executant); 
		}
		setExecuteCarryingThread(true);
		threadExecutant.start(); // Pour demarrer le Thread
	}

	/**
	 * @return true if the manager thread is alive
	 */
	public boolean isThreadManagerAlive() {
		// This also returns false after a stop, because stopping clears the reference.
		if (threadManager != null) {
			return threadManager.isAlive();
		} else {
			return false;
		}
	}

	public boolean isActif() {
		return isActif;
	}

	public boolean isExecuteCarryingThread() {
		return isExecuteCarryingThread;
	}

	private void setExecuteCarryingThread(boolean isExecuteCarryingThread) {
		this.isExecuteCarryingThread = isExecuteCarryingThread;
	}

}
