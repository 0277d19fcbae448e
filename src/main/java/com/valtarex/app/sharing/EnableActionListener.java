/*
 * Forwards the receive radio button's action to ShareDialog.enableCheckBox, which re-enables the
 * checkbox when it is visible.
 */
package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableActionListener implements ActionListener
{
  final ShareDialog dialog;

  EnableActionListener(ShareDialog shareDialog)
  {
    dialog = shareDialog;
  }

  public void actionPerformed(ActionEvent event)
  {
    dialog.enableCheckBox(event);
  }
}
