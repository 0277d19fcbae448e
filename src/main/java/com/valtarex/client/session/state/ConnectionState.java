package com.valtarex.client.session.state;

/**
 * The connection state of a client session.
 */
public interface ConnectionState
{
}
