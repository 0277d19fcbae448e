package com.valtarex.client.session.state;

/**
 * The settings of a client session.
 */
public interface SessionSettings
{
}
