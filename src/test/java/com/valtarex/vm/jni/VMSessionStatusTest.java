/*
 * Checks that VMSessionStatus turns its integer flags into booleans: canPreempt is true only for
 * 0, while isEncrypted is true for any nonzero value.
 */
package com.valtarex.vm.jni;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class VMSessionStatusTest
{
	@Test
	void theIntFlagsTurnIntoBooleansWithOppositePolarity()
	{
		VMSessionStatus status = new VMSessionStatus();
		// Zero allows preemption; both 1 and −1 forbid it.
		status.setCanPreempt(0);
		assertTrue(status.canPreempt());
		status.setCanPreempt(1);
		assertFalse(status.canPreempt());
		status.setCanPreempt(-1);
		assertFalse(status.canPreempt());
		// Any nonzero value, such as 2, counts as encrypted.
		status.setEncrypted(2);
		assertTrue(status.isEncrypted());
		status.setEncrypted(0);
		assertFalse(status.isEncrypted());
	}
}
