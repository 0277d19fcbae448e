/*
 * Forwards an action event to the static QueryDialog.handleAction, passing the dialog this
 * listener was created with.
 */
package com.valtarex.app.sharing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class QueryActionListener implements ActionListener
{

    final QueryDialog target;

    QueryActionListener(QueryDialog queryDialog)
    {
        target = queryDialog;
    }

    public void actionPerformed(ActionEvent event)
    {
        QueryDialog.handleAction(target, event);
    }
}
