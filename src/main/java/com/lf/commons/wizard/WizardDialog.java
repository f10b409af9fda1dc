/*
 * An application-modal dialog that shows one wizard page at a time. A header holds the page's
 * icon, title and overview, and a status bar and the Next, Finish and Cancel buttons sit below.
 * run shows the first page, blocks in setVisible until the dialog is disposed, and then returns
 * whether Finish closed it; Cancel and the window's close button both leave finished false. Pages
 * get the dialog as their controller and switch the buttons through it.
 */
package com.lf.commons.wizard;

import com.lf.commons.ui.ProgressDisplay;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

/*
 * A modal dialog that shows the pages of a wizard
 */

public class WizardDialog extends JDialog
implements WizardController {

	protected final ProgressDisplay progress = new ProgressDisplay();
	protected final JLabel titleLabel = new JLabel();
	protected final JLabel overviewLabel = new JLabel();
	protected final JButton buttonNext = new JButton("Next >");
	protected final JButton buttonFinish = new JButton("Finish");
	protected final JButton buttonCancel = new JButton("Cancel");
	protected WizardPage page = null;
	/**
	 * Set only by the Finish button, and read by run once the modal wait ends.
	 */
	protected boolean finished = false;

	public WizardDialog(Window owner, String title) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		//Header: icon, title and overview text
		JPanel header = new JPanel(new BorderLayout(0, 5));
		header.setBorder(new EmptyBorder(10, 10, 10, 10));
		titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD, 14f));
		header.add(titleLabel, BorderLayout.NORTH);
		header.add(overviewLabel, BorderLayout.SOUTH);
		add(header, BorderLayout.NORTH);

		//Status bar and buttons
		JPanel buttons = new JPanel();
		buttons.add(buttonNext);
		buttons.add(buttonFinish);
		buttons.add(buttonCancel);
		JPanel south = new JPanel(new BorderLayout());
		south.add(progress.getStatusPanel(), BorderLayout.NORTH);
		south.add(buttons, BorderLayout.EAST);
		add(south, BorderLayout.SOUTH);

		buttonNext.addActionListener((e) -> {
			WizardPage[] children = page.getChildUnits();
			// Only the first child page is followed; a null or empty array leaves Next doing
			// nothing.
			if(children != null && children.length > 0) showPage(children[0]);
			});
		buttonFinish.addActionListener((e) -> { finished = true; dispose(); });
		buttonCancel.addActionListener((e) -> dispose());
		setSize(720, 540);
		setLocationRelativeTo(owner);
		}

	/*
	 * Show the page in the dialog.
	 */
	public void showPage(WizardPage page) {
		// The old page's component is removed first, since BorderLayout keeps only one component
		// in the center.
		if(this.page != null) remove(this.page.asComponent());
		this.page = page;
		titleLabel.setIcon(page.getIcon());
		titleLabel.setText(page.getTitle());
		overviewLabel.setText(page.getOverviewText());
		add(page.asComponent(), BorderLayout.CENTER);
		// Both buttons start disabled on every page, and this happens before setController, onShow
		// and refresh, so whatever those calls enable is not overwritten afterwards.
		setNextEnabled(false);
		setFinishEnabled(false);
		page.setController(this);
		page.onShow();
		page.refresh();
		// revalidate and repaint are needed because the components change while the dialog may
		// already be visible.
		revalidate();
		repaint();
		}

	/*
	 * Show the first page until Finish or Cancel.
	 * @return true on Finish
	 */
	public boolean run(WizardPage firstPage) {
		// Reset so that a second run does not report an earlier Finish.
		finished = false;
		showPage(firstPage);
		// For a modal dialog setVisible returns only after dispose, so finished is read after the
		// user's choice.
		setVisible(true);
		return finished;
		}

	public void setNextEnabled(boolean enabled) {
		buttonNext.setEnabled(enabled);
		}

	public void setFinishEnabled(boolean enabled) {
		buttonFinish.setEnabled(enabled);
		}

	public ProgressDisplay getProgress() {
		return progress;
		}
}
