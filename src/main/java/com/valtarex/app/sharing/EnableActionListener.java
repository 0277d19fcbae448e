package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnableActionListener implements ActionListener
{
  final ShareDialog dialog;

  EnableActionListener(ShareDialog sharedialog)
  {
    dialog = sharedialog;
  }

  public void actionPerformed(ActionEvent actionevent)
  {
    dialog.enableCheckBox(actionevent);
  }
}
