package com.valtarex.session.view.model;

/**
 * The status of a session view.
 */
public interface SessionStatus
{
}
