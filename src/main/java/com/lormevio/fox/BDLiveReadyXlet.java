package com.lormevio.fox;

import javax.tv.xlet.Xlet;
import javax.tv.xlet.XletContext;

import unnamed.BDLiveXlet;

/**
 * Xlet entry point that hands all work to a BDLiveXlet thread created in initXlet and started in
 * the first startXlet; a resume after pauseXlet calls startXlet again and leaves it running.
 */
public class BDLiveReadyXlet implements Xlet {
	private Thread worker;
	private boolean started;

	public void initXlet(XletContext ctx) {
		worker = new BDLiveXlet(ctx);
	}

	public void startXlet() {
		if (!started) {
			started = true;
			worker.start();
		}
	}

	public void pauseXlet() {
		// No-op
	}

	public void destroyXlet(boolean unconditional) {
		if (worker == null)
			return;

		// Interrupt the worker, then wait at most one second so destroy never blocks indefinitely
		// on it.
		worker.interrupt();
		try {
			worker.join(1000);
		} catch (InterruptedException e) {
			// Restore the interrupt flag so the caller still sees the interruption.
			Thread.currentThread().interrupt();
		}
	}

}
