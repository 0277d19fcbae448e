package com.valtarex.session.view.model;

/**
 * A view that shows a component of the application.
 */
public interface View
{
	public java.awt.Component getComponent();
}
