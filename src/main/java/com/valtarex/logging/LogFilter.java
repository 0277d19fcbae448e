package com.valtarex.logging;

public class LogFilter
{
	private boolean filtering = false;
	private boolean excluding = false;

	String classFilter = "";
	String methodFilter = "";

	public void setFilterMode(boolean state, boolean direction)
	{
		filtering = state;
		excluding = direction;
	}

	public boolean isFiltering()
	{
		return filtering;
	}

	public boolean isExcluding()
	{
		return excluding;
	}

	public void setClassFilter(String className)
	{
		classFilter = className;
	}

	public String getClassFilter()
	{
		return classFilter;
	}

	public void setMethodFilter(String msg)
	{
		methodFilter = msg;
	}

	public String getMethodFilter()
	{
		return methodFilter;
	}

}
