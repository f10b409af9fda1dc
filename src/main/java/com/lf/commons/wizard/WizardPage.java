package com.lf.commons.wizard;

import java.awt.Component;

import javax.swing.ImageIcon;

/*
 * A page of a wizard
 */

public interface WizardPage {
	String getTitle();
	String getOverviewText();
	ImageIcon getIcon();
	Component asComponent();
	/**
	 * Called by showPage before onShow and refresh.
	 */
	void setController(WizardController controller);
	void onShow();
	void refresh();
	void reset();
	//The pages that Next leads to, or null
	WizardPage[] getChildUnits();
}
