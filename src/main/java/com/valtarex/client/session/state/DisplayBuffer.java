package com.valtarex.client.session.state;

/**
 * The display buffer of a client session.
 */
public interface DisplayBuffer
{
}
