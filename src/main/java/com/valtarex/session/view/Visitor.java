/*
 * Callback that receives an ElementNode through visit.
 */
package com.valtarex.session.view;

import com.valtarex.common.core.ElementNode;

public interface Visitor {
	public void visit(ElementNode node);
}
