package com.valtarex.device.stats;

/**
 * The transfer figures of the virtual media device: reads and writes, counted and in bytes.
 */
public class DeviceStatistics
{
	private long readCount;
	private long readBytes;
	private long writeCount;
	private long writeBytes;

	public DeviceStatistics(long readCount, long readBytes, long writeCount, long writeBytes)
	{
		this.readCount = readCount;
		this.readBytes = readBytes;
		this.writeCount = writeCount;
		this.writeBytes = writeBytes;
	}

	public long getReadCount()
	{
		return readCount;
	}

	public long getReadBytes()
	{
		return readBytes;
	}

	public long getWriteCount()
	{
		return writeCount;
	}

	public long getWriteBytes()
	{
		return writeBytes;
	}
}
