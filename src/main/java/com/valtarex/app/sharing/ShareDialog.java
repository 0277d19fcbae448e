/*
 * Builds a modeless Swing dialog offering up to three radio options (receive, send, reject), an
 * optional checkbox, and OK and Cancel buttons. The constructor calls initComponents, whose layout
 * depends on how many options are offered and on the static mode; with exactly one option the
 * radios are hidden and a detail text specific to that option can be used. Listener classes in
 * this package call back into enableCheckBox, disableCheckBox or suppressCheckBox from the radios,
 * and into accept or cancel from the buttons. After the dialog closes, callers read isAccepted,
 * getSelectedOption and isCheckBoxSelected.
 */
package com.valtarex.app.sharing;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

import com.valtarex.util.FormatUtils;
import com.valtarex.util.Messages;

public class ShareDialog extends JDialog
{
    JPanel mainPanel;
    JPanel radioPanel;
    JPanel optionPanel;
    JLabel messageLabel;
    JLabel detailLabel;
    JRadioButton sendRadio;
    JRadioButton receiveRadio;
    JRadioButton rejectRadio;
    JCheckBox alwaysCheckBox;
    JPanel buttonPanel;
    JButton okButton;
    JButton cancelButton;
    JButton extraButton;
    GridBagLayout buttonPanelLayout;
    static String title = null;
    private ButtonGroup radioGroup;
    /**
     * Only accept sets this to true. Closing through Cancel or the window frame leaves it false,
     * so isAccepted tells OK apart from any other way of closing.
     */
    private boolean accepted;
    GridBagLayout radioPanelLayout;
    GridBagLayout optionPanelLayout;
    GridBagLayout mainPanelLayout;
    GridBagLayout contentPaneLayout;
    private String unusedText;
    /**
     * Copy of the constructor's showAlways flag. It decides whether the checkbox is placed under
     * the receive option and whether it is made visible.
     */
    private boolean alwaysEnabled;
    /**
     * Shared by every ShareDialog and read only while initComponents runs, so a change affects
     * only dialogs built afterwards. With 0, a one-option dialog gets its own detail text and the
     * checkbox stays hidden unless receive is offered. Any other value makes the one-option case
     * fall through to the common layout with the generic detail text.
     */
    public static int mode = 0;
   /**
    * Thirteen lookup keys filled by the static initializer. initComponents passes each of them to
    * Messages.getString to get the dialog's title, label and button texts.
    */
   private static final String[] encodedStrings;

    /**
     * showReceive, showSend and showReject choose which options appear, and showAlways controls
     * the checkbox. The caller reads the user's choice through the public getters after the dialog
     * closes.
     */
    public ShareDialog(Frame frame, boolean showReceive, boolean showSend, boolean showReject, boolean showAlways, String s, String name)
    {
        // The false modal flag makes the dialog modeless, so showing it does not block the
        // caller's thread.
        super(frame, "", false);
        mainPanel = new JPanel();
        radioPanel = new JPanel();
        optionPanel = new JPanel();
        messageLabel = new JLabel();
        detailLabel = new JLabel();
        sendRadio = new JRadioButton();
        receiveRadio = new JRadioButton();
        rejectRadio = new JRadioButton();
        alwaysCheckBox = new JCheckBox();
        buttonPanel = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();
        extraButton = new JButton();
        buttonPanelLayout = new GridBagLayout();
        radioGroup = new ButtonGroup();
        accepted = false;
        radioPanelLayout = new GridBagLayout();
        optionPanelLayout = new GridBagLayout();
        mainPanelLayout = new GridBagLayout();
        contentPaneLayout = new GridBagLayout();
        unusedText = null;
        alwaysEnabled = false;
        alwaysEnabled = showAlways;
        // Any exception while building, packing or positioning is printed and swallowed. The
        // constructor still returns a dialog, which may be only partly laid out.
        try
        {
          initComponents(showReceive,showSend,showReject, name, s);
          // pack sizes the dialog from the finished GridBag layout, so it must follow
          // initComponents. Centering relative to the frame needs that final size.
          pack();
            setLocationRelativeTo(frame);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Makes Enter trigger OK, so pressing it runs accept through AcceptActionListener. This
        // line runs even if initComponents failed.
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * Sets the texts and listeners, then stacks three rows in mainPanel: radioPanel with the
     * message and detail labels, optionPanel with the radios and checkbox, and buttonPanel with OK
     * and Cancel. When exactly one option is offered and mode is 0, one of the branches below
     * builds this layout itself and returns early. Otherwise control reaches the common layout at
     * the end.
     */
    private void initComponents(boolean showReceive, boolean showSend, boolean showReject, String name, String s1) throws Exception
    {

        mainPanel.setLayout(mainPanelLayout);
        getContentPane().setLayout(contentPaneLayout);
        radioPanel.setLayout(radioPanelLayout);
        optionPanel.setLayout(optionPanelLayout);
        // The message label keeps its text aligned to the leading edge, so longer formatted
        // messages line up with the detail label under it.
        messageLabel.setHorizontalAlignment(SwingConstants.LEADING);
        messageLabel.setHorizontalTextPosition(SwingConstants.LEFT);
        // A null or empty name is replaced by the text looked up from encodedStrings[8] before it
        // is formatted into the message.
        if(name == null || name.length() == 0)
        {
            name = Messages.getString(encodedStrings[8]);
        }
        // The name is the only argument substituted into the message pattern looked up from
        // encodedStrings[0].
        Object arguments[] = {
            name
        };
        String message = FormatUtils.formatMessage(Messages.getString(encodedStrings[0]), arguments);
        messageLabel.setText(message);
        sendRadio.setText(Messages.getString(encodedStrings[2]));
        receiveRadio.setText(Messages.getString(encodedStrings[11]));
        rejectRadio.setText(Messages.getString(encodedStrings[3]));
        alwaysCheckBox.setText(Messages.getString(encodedStrings[10]));
        // Choosing send or reject disables the checkbox and choosing receive enables it, but only
        // while the checkbox is visible. setSelected below fires no ActionEvent, so these
        // listeners do not process the initial selection; they act only on user clicks.
        sendRadio.addActionListener(new DisableActionListener(this));
        receiveRadio.addActionListener(new EnableActionListener(this));
        rejectRadio.addActionListener(new SuppressActionListener(this));
        // Counts the offered options. For example, showReceive and showReject both true give n =
        // 2, which skips the one-option branch and uses the common layout with detail text [1].
        int n = 0;
        if(showReceive )
        {
            n++;
        }
        if(showSend)
        {
            n++;
        }
        if(showReject)
        {
            n++;
        }
        // With a single option there is nothing to choose, so all radios are hidden. The offered
        // radio is still added and selected further down, which lets getSelectedOption report it
        // (1 for receive-only, 2 for send-only, 3 for reject-only).
        if(n == 1)
        {
            rejectRadio.setVisible(false);
            receiveRadio.setVisible(false);
            sendRadio.setVisible(false);
            // Send-only case: detail text [9] and no checkbox. With mode 0 the layout is built
            // here and the method returns. Otherwise the later checks overwrite the detail text
            // and the common layout runs.
            if(showSend)
            {
                detailLabel.setText(Messages.getString(encodedStrings[9]));
                alwaysCheckBox.setVisible(false);
                if(mode==0)
                {
                    buttonPanel.setLayout(buttonPanelLayout);
                    okButton.setText(Messages.getString(encodedStrings[4]));
                    cancelButton.setText(Messages.getString(encodedStrings[12]));
                    setResizable(false);
                    setTitle(Messages.getString(encodedStrings[7]));
                    // The detail label goes in row 1 and the message label in row 0 of radioPanel,
                    // both left-anchored with internal padding (20 wide; 8 and 4 high). The order
                    // of the add calls does not matter, because gridy sets the row.
                    radioPanel.add(detailLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 22), 20, 8));
                    radioPanel.add(messageLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 22), 20, 4));
                    // optionPanel is row 1 of mainPanel. radioPanel (row 0) and buttonPanel (row
                    // 2) are added later, and their gridy values keep the rows in this order.
                    mainPanel.add(optionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 25, 0, 25), 0, 0));
                    // n is reused as the next free row in optionPanel. Each n++ places the next
                    // control one row lower, so the rows stay contiguous whatever subset is shown.
                    // For example, receive with the checkbox plus reject gives receive at row 0,
                    // checkbox at row 1 and reject at row 2.
                    n = 0;
                    if(showReceive)
                    {
                        optionPanel.add(receiveRadio, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
                        // The checkbox is laid out directly under the receive radio only when
                        // alwaysEnabled is set.
                        if(alwaysEnabled)
                        {
                            optionPanel.add(alwaysCheckBox, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 21, 0, 0), 0, 0));
                        }
                        // Putting the radios in one ButtonGroup makes selecting one clear the
                        // others, so getSelectedOption sees at most one selected.
                        radioGroup.add(receiveRadio);
                        // Receive takes priority as the initial selection whenever it is offered.
                        receiveRadio.setSelected(true);
                        alwaysCheckBox.setVisible(alwaysEnabled);
                    }
                    if(showSend)
                    {
                        optionPanel.add(sendRadio, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
                        radioGroup.add(sendRadio);
                        // Send is preselected only when receive is absent. In that case the
                        // checkbox is hidden in mode 0 and follows alwaysEnabled in any other
                        // mode.
                        if(!showReceive)
                        {
                            sendRadio.setSelected(true);
                            alwaysCheckBox.setVisible(false);
                            if(mode!=0)
                            {
                                alwaysCheckBox.setVisible(alwaysEnabled);
                            }
                        } 
                        else
                        {
                            alwaysCheckBox.setVisible(alwaysEnabled);
                        }
                    }
                    if(showReject)
                    {
                        optionPanel.add(rejectRadio, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
                        radioGroup.add(rejectRadio);
                        // Reject is preselected only when neither receive nor send is offered. As
                        // with send, the checkbox is hidden in mode 0 when receive is absent.
                        if(!showReceive)
                        {
                            if(!showSend)
                            {
                                rejectRadio.setSelected(true);
                            }
                            alwaysCheckBox.setVisible(false);
                            if(mode!=0)
                            {
                                alwaysCheckBox.setVisible(alwaysEnabled);
                            }
                        } 
                        else
                        {
                            alwaysCheckBox.setVisible(alwaysEnabled);
                        }
                    }
                    // Each path through initComponents reaches exactly one of these listener
                    // blocks, either a mode-0 branch that returns or the common layout. OK and
                    // Cancel therefore get one listener each.
                    cancelButton.addActionListener(new CancelActionListener(this));
                    okButton.addActionListener(new AcceptActionListener(this));
                    // Top and bottom insets of 17 and 12 separate the buttons from the options
                    // above and from the dialog's bottom edge.
                    mainPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(17, 0, 12, 0), 0, 0));
                    buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
                    buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
                    // mainPanel fills the whole content pane. Weights of 1.0 let each row take
                    // extra space, but setResizable(false) keeps the dialog at its packed size.
                    mainPanel.add(radioPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
                    getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                    // Returning here skips the checks below, which would otherwise overwrite
                    // detail text [9] and add a second set of OK and Cancel listeners.
                    return;
                }
            }
            // Receive-only case: detail text [6], and the checkbox is put into optionPanel row 1
            // at once, visible according to alwaysEnabled. It is therefore in place even when mode
            // is non-zero and the common layout runs.
            if(showReceive)
            {
                detailLabel.setText(Messages.getString(encodedStrings[6]));
                // When alwaysEnabled is set, the later add at row n re-adds the checkbox. Adding
                // an AWT component removes it from its current parent first, so the later
                // constraints are the ones used.
                optionPanel.add(alwaysCheckBox, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 25, 0, 10), 30, -3));
                alwaysCheckBox.setVisible(alwaysEnabled);
                // The layout is the same as in the send-only branch; only the detail text and the
                // checkbox setup before it differ.
                if(mode==0)
                {
                    buttonPanel.setLayout(buttonPanelLayout);
                    okButton.setText(Messages.getString(encodedStrings[4]));
                    cancelButton.setText(Messages.getString(encodedStrings[12]));
                    setResizable(false);
                    setTitle(Messages.getString(encodedStrings[7]));
                    radioPanel.add(detailLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 22), 20, 8));
                    radioPanel.add(messageLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 22), 20, 4));
                    mainPanel.add(optionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 25, 0, 25), 0, 0));
                    n = 0;
                    if(showReceive)
                    {
                        optionPanel.add(receiveRadio, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
                        if(alwaysEnabled)
                        {
                            optionPanel.add(alwaysCheckBox, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 21, 0, 0), 0, 0));
                        }
                        radioGroup.add(receiveRadio);
                        receiveRadio.setSelected(true);
                        alwaysCheckBox.setVisible(alwaysEnabled);
                    }
                    if(showSend)
                    {
                        optionPanel.add(sendRadio, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
                        radioGroup.add(sendRadio);
                        if(!showReceive)
                        {
                            sendRadio.setSelected(true);
                            alwaysCheckBox.setVisible(false);
                            if(mode!=0)
                            {
                                alwaysCheckBox.setVisible(alwaysEnabled);
                            }
                        } 
                        else
                        {
                            alwaysCheckBox.setVisible(alwaysEnabled);
                        }
                    }
                    if(showReject)
                    {
                        optionPanel.add(rejectRadio, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
                        radioGroup.add(rejectRadio);
                        if(!showReceive)
                        {
                            if(!showSend)
                            {
                                rejectRadio.setSelected(true);
                            }
                            alwaysCheckBox.setVisible(false);
                            if(mode!=0)
                            {
                                alwaysCheckBox.setVisible(alwaysEnabled);
                            }
                        } 
                        else
                        {
                            alwaysCheckBox.setVisible(alwaysEnabled);
                        }
                    }
                    cancelButton.addActionListener(new CancelActionListener(this));
                    okButton.addActionListener(new AcceptActionListener(this));
                    mainPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(17, 0, 12, 0), 0, 0));
                    buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
                    buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
                    mainPanel.add(radioPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
                    getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                    return;
                }
            }
            // Reached when exactly one option is offered but no branch above returned: reject-only
            // in any mode, or send-only or receive-only with a non-zero mode. Detail text [5] and
            // the hidden checkbox are kept only for reject-only in mode 0.
            detailLabel.setText(Messages.getString(encodedStrings[5]));
            alwaysCheckBox.setVisible(false);
            if(mode == 0)
            {
                buttonPanel.setLayout(buttonPanelLayout);
                okButton.setText(Messages.getString(encodedStrings[4]));
                cancelButton.setText(Messages.getString(encodedStrings[12]));
                setResizable(false);
                setTitle(Messages.getString(encodedStrings[7]));
                radioPanel.add(detailLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 22), 20, 8));
                radioPanel.add(messageLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 22), 20, 4));
                mainPanel.add(optionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 25, 0, 25), 0, 0));
                n = 0;
                // Because n is 1 here, only one of these three blocks runs, adding and selecting
                // the single hidden radio.
                if(showReceive )
                {
                    optionPanel.add(receiveRadio, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
                    if(alwaysEnabled)
                    {
                        optionPanel.add(alwaysCheckBox, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 21, 0, 0), 0, 0));
                    }
                    radioGroup.add(receiveRadio);
                    receiveRadio.setSelected(true);
                    alwaysCheckBox.setVisible(alwaysEnabled);
                }
                if(showSend)
                {
                    optionPanel.add(sendRadio, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
                    radioGroup.add(sendRadio);
                    if(!showReceive )
                    {
                        sendRadio.setSelected(true);
                        alwaysCheckBox.setVisible(false);
                        if(mode!=0)
                        {
                            alwaysCheckBox.setVisible(alwaysEnabled);
                        }
                    } 
                    else
                    {
                        alwaysCheckBox.setVisible(alwaysEnabled);
                    }
                }
                if(showReject)
                {
                    optionPanel.add(rejectRadio, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
                    radioGroup.add(rejectRadio);
                    if(!showReceive )
                    {
                        if(!showSend)
                        {
                            rejectRadio.setSelected(true);
                        }
                        alwaysCheckBox.setVisible(false);
                        if(mode!=0)
                        {
                            alwaysCheckBox.setVisible(alwaysEnabled);
                        }
                    } 
                    else
                    {
                        alwaysCheckBox.setVisible(alwaysEnabled);
                    }
                }
                cancelButton.addActionListener(new CancelActionListener(this));
                okButton.addActionListener(new AcceptActionListener(this));
                mainPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(17, 0, 12, 0), 0, 0));
                buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
                buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
                mainPanel.add(radioPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
                getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
                return;
            }
            // With a non-zero mode, the one-option detail texts set above are replaced by the text
            // also used when several options are offered.
            detailLabel.setText(Messages.getString(encodedStrings[1]));
        } 
        else
        {
            // Zero, two or three options get the generic detail text [1]. With zero options no
            // radio is added or selected, so getSelectedOption returns 3.
            detailLabel.setText(Messages.getString(encodedStrings[1]));
        }
        // Common layout, used whenever no one-option branch returned. Rows and constraints match
        // those branches, and radios hidden in the one-option case stay hidden because nothing
        // here changes their visibility.
        buttonPanel.setLayout(buttonPanelLayout);
        okButton.setText(Messages.getString(encodedStrings[4]));
        cancelButton.setText(Messages.getString(encodedStrings[12]));
        setResizable(false);
        setTitle(Messages.getString(encodedStrings[7]));
        radioPanel.add(detailLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 22), 20, 8));
        radioPanel.add(messageLabel, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 5, 0, 22), 20, 4));
        mainPanel.add(optionPanel, new GridBagConstraints(0, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(10, 25, 0, 25), 0, 0));
        // n again tracks the next free optionPanel row. With receive, the checkbox and send
        // offered, send lands at row 2.
        n = 0;
        if(showReceive)
        {
            optionPanel.add(receiveRadio, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
            if(alwaysEnabled)
            {
                optionPanel.add(alwaysCheckBox, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(2, 21, 0, 0), 0, 0));
            }
            radioGroup.add(receiveRadio);
            receiveRadio.setSelected(true);
            alwaysCheckBox.setVisible(alwaysEnabled);
        }
        if(showSend)
        {
            optionPanel.add(sendRadio, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
            radioGroup.add(sendRadio);
            if(!showReceive)
            {
                sendRadio.setSelected(true);
                alwaysCheckBox.setVisible(false);
                if(mode!=0)
                {
                    alwaysCheckBox.setVisible(alwaysEnabled);
                }
            } 
            else
            {
                alwaysCheckBox.setVisible(alwaysEnabled);
            }
        }
        if(showReject)
        {
            optionPanel.add(rejectRadio, new GridBagConstraints(0, n++, 1, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 8, 0, 0), 0, 0));
            radioGroup.add(rejectRadio);
            if(!showReceive)
            {
                if(!showSend)
                {
                    rejectRadio.setSelected(true);
                }
                alwaysCheckBox.setVisible(false);
                if(mode!=0)
                {
                    alwaysCheckBox.setVisible(alwaysEnabled);
                }
            } 
            else
            {
                alwaysCheckBox.setVisible(alwaysEnabled);
            }
        }
        cancelButton.addActionListener(new CancelActionListener(this));
        okButton.addActionListener(new AcceptActionListener(this));
        mainPanel.add(buttonPanel, new GridBagConstraints(0, 2, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(17, 0, 12, 0), 0, 0));
        buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        mainPanel.add(radioPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 10, 0, 10), 0, 0));
        getContentPane().add(mainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Hides and disposes the dialog without touching accepted, so isAccepted stays false.
     */
    void cancel(ActionEvent event)
    {
        setVisible(false);
        dispose();
    }

    /**
     * Records acceptance, then hides and disposes the dialog. The radio and checkbox models keep
     * their state after dispose, so the getters below still work once the dialog is gone.
     */
    void accept(ActionEvent event)
    {
        accepted = true;
        setVisible(false);
        dispose();
    }

    /**
     * Called when receive is chosen. A hidden checkbox is left untouched, so its enabled state
     * changes only while the user can see it.
     */
    void enableCheckBox(ActionEvent event)
    {
        if(alwaysCheckBox.isVisible())
        {
            alwaysCheckBox.setEnabled(true);
        }
    }

    /**
     * Called when send is chosen. It greys the checkbox out but leaves its selection as it is, so
     * a box ticked earlier still reads as selected.
     */
    void disableCheckBox(ActionEvent event)
    {
        if(alwaysCheckBox.isVisible())
        {
            alwaysCheckBox.setEnabled(false);
        }
    }

    /**
     * Called when reject is chosen; it has the same effect as disableCheckBox.
     */
    void suppressCheckBox(ActionEvent event)
    {
        if(alwaysCheckBox.isVisible())
        {
            alwaysCheckBox.setEnabled(false);
        }
    }

    /**
     * Meaningful after the dialog closes: true only if OK was used, either by clicking it or by
     * pressing Enter through the default button.
     */
    public boolean isAccepted()
    {
        return accepted;
    }

    /**
     * Maps the selected radio to a code: receive gives 1 and send gives 2. Reject, or no selection
     * at all (no options offered), gives 3, so callers cannot tell those two apart from this
     * value.
     */
    public int getSelectedOption()
    {
        if(receiveRadio.isSelected())
        {
            return 1;
        }
        if(sendRadio.isSelected())
        {
            return 2;
        } else
        {
            return 3;
        }
    }

    /**
     * Returns the raw selection whether the checkbox is visible or enabled. A box ticked before
     * the user switched to send still reads true.
     */
    public boolean isCheckBoxSelected()
    {
        return alwaysCheckBox.isSelected();
    }

    /**
     * Runs once at class load and fills encodedStrings in index order before any dialog can read
     * it.
     */
    static 
    {
        encodedStrings = (new String[] {
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars("")),
            decode(decodeChars(""))
        });
        title = decode(decodeChars(""));
    }
    /**
     * Returns a fresh array from toCharArray, so decode can overwrite it in place. Inputs longer
     * than one character pass through unchanged.
     */
    private static char[] decodeChars(String 
        encoded)
    {
        char carr[] = encoded.toCharArray();
        // single-character strings only have their first character masked
        if(carr.length == 1){
            carr[0] = (char)((int)carr[0] ^ 0x35);
        }
        return carr;
    }
    /**
     * XORs each char in place with a key picked by the char's position, then returns the interned
     * string so equal results share one instance.
     */
    private static String decode(char[] carr)
    {
         if(carr.length <= 1)
        {
            for(int i = 0; i < carr.length;)
            {
                byte byte0;
               // The key cycles every five characters, so char 5 uses the same key as char 0. A
               // position of 0 modulo 5 falls through to the default case.
               switch(i % 5)
                {
                default:
                    byte0 = 33;
                    break;

                case 1:
                    byte0 = 26;
                    break;

                case 2:
                    byte0 = 113;
                    break;

                case 3:
                    byte0 = 108;
                    break;

                case 4:
                    byte0 = 53;
                    break;
                }
                // XOR is its own inverse, so applying the same key twice gives back the original
                // chars.
                carr[i] = (char)((int)carr[i] ^ byte0);
                i++;
            }

        } else
        {
            for(int i = 0; i < carr.length;)
            {
                byte byte0;
                switch(i % 5)
                {
                default:
                    byte0 = 33;
                    break;

                case 1:
                    byte0 = 26;
                    break;

                case 2:
                    byte0 = 113;
                    break;

                case 3:
                    byte0 = 108;
                    break;

                case 4:
                    byte0 = 53;
                    break;
                }
                carr[i] = (char)((int)carr[i] ^ byte0);
                i++;
            }

        }
        return new String(carr).intern();
    }
}
