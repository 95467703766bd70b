package ca.obbezo.licenseSystem.util;

public interface IThreadWorker {
	/**
	 * Do some work with this method, continue if return is true
	 * Stop if return is false
	 * @return true if work done and the work should be repeated, 
	 * else false if finished
	 */
	public boolean doWork();
}
