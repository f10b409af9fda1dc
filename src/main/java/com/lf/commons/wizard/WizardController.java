package com.lf.commons.wizard;

import com.lf.commons.ui.ProgressDisplay;

/*
 * What a wizard page calls of its wizard
 */

public interface WizardController {
	void setNextEnabled(boolean enabled);
	void setFinishEnabled(boolean enabled);
	/**
	 * The dialog's status bar, used for messages and progress.
	 */
	ProgressDisplay getProgress();
}
