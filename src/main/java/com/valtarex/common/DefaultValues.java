package com.valtarex.common;

import com.valtarex.util.Constants;

/**
 * Default values of the settings.
 */
public class DefaultValues
{
	public static final Integer INITIAL = Constants.DEFAULT_VALUE;
}
