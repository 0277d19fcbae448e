package com.valtarex.common;

/**
 * What differs between systems, as {@link com.valtarex.util.Platform} tells it.
 */
public class Platform extends com.valtarex.util.Platform
{
}
