package com.valtarex.common;

/**
 * The viewer options, as {@link com.valtarex.util.UiState} keeps them.
 */
public class ViewerOptions extends com.valtarex.util.UiState
{
}
