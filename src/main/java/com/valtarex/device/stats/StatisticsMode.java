package com.valtarex.device.stats;

/**
 * Whether the statistics shown are live figures of a connected device or none.
 */
public enum StatisticsMode
{
	NONE,
	LIVE
}
