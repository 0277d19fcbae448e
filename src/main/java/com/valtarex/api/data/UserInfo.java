package com.valtarex.api.data;

/**
 * The user of the program.
 */
public class UserInfo
{
	private final String name;

	public UserInfo(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}
}
