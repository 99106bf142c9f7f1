/*
 * Turns the loop-limit behaviour string and maximum loop count into three values: whether to throw
 * on hitting the limit, the loop counter increment and the limit itself. Defaults are to throw,
 * increment by 1, and allow 100 loops.
 */
package com.ibm.talent.jfst.config;

import com.ibm.talent.jfst.Messages;

import org.apache.uima.util.Level;
import org.apache.uima.util.Logger;

public class LoopConfig {
	static String getCopyright() {
		return "\n\n" + "(C) Copyright Sample Vendor 2007, 2010.\n\n"; //$NON-NLS-1$
	}
	
    public static final String BREAK_ON_HITTING_LIMIT = "break"; //$NON-NLS-1$
    public static final String DO_NOTHING_ON_HITTING_LIMIT = "none"; //$NON-NLS-1$

	private boolean exceptionThrown;
	private int loopIncrement;
	private int maxLoopsCount;

	/**
	 * The defaults are assigned before the setters run, so a null or unrecognized argument leaves
	 * them in place.
	 */
	public LoopConfig(String limitLoopsBehaviour, Integer maxNumberOfLoops) {
		this.exceptionThrown = true;
		this.maxLoopsCount = 100;
		this.loopIncrement = 1;
        setExceptionAndIncrementBehaviour(limitLoopsBehaviour);
        setMaxNumberOfLoops(maxNumberOfLoops);
	}

	private void setExceptionAndIncrementBehaviour(String limitLoopsBehaviour) {
		// "break" stops throwing but keeps the increment at 1. "none" also sets the increment to
		// 0. Any other value, including null, keeps the exception behaviour.
		if (BREAK_ON_HITTING_LIMIT.equalsIgnoreCase(limitLoopsBehaviour)) {
        	dontThrowException();
        } else if (DO_NOTHING_ON_HITTING_LIMIT.equalsIgnoreCase(limitLoopsBehaviour)) {
        	dontThrowException();
        	loopIncrement = 0;
        }
	}

	private void dontThrowException() {
		exceptionThrown = false;
	}

	private void setMaxNumberOfLoops(Integer maxNumberOfLoops) {
		// A null count keeps the default of 100.
		if (maxNumberOfLoops != null) {
        	maxLoopsCount = maxNumberOfLoops;
        }
	}

	public boolean isExceptionThrown() {
		return exceptionThrown;
	}

	public int getMaxLoopsCount() {
		return maxLoopsCount;
	}

	public int getLoopIncrement() {
		return loopIncrement;
	}

	public void logConfiguration(Logger logger) {
	       logger.log(Level.CONFIG,
	        		Messages.getFormattedMessage("config.fst_max_loops_count", new Object[] { maxLoopsCount, loopIncrement, exceptionThrown}) ); //$NON-NLS-1$
	}

}
