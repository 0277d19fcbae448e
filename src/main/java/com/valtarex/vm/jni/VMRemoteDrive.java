package com.valtarex.vm.jni;

import com.valtarex.util.FormatUtils;

/**
 * A drive of the remote machine: its name, the local drive mapped to it (by id), where it is
 * mapped, the bytes read and written through it and when it was mapped. Setters store their
 * value unchecked.
 */
public class VMRemoteDrive
{
    public static final int NO_LOCAL_DRIVE = -1;

    private String m_name;
    private int m_localDriveId = NO_LOCAL_DRIVE;
    private boolean m_mappedLocally;
    private boolean m_mappedRemotely;
    private long m_readBytes;
    private long m_writeBytes;
    private long m_mapTime;

    public VMRemoteDrive(String name)
    {
        m_name = name;
    }

    public String getName()
    {
        return m_name;
    }

    public int getLocalDriveId()
    {
        return m_localDriveId;
    }

    public boolean isMappedLocally()
    {
        return m_mappedLocally;
    }

    public boolean isMappedRemotely()
    {
        return m_mappedRemotely;
    }

    /**
     * Maps the local drive of this id to this drive from the given time (milliseconds) on.
     */
    public void mapLocally(int localDriveId, long mapTime)
    {
        m_localDriveId = localDriveId;
        m_mappedLocally = true;
        m_mappedRemotely = false;
        m_mapTime = mapTime;
    }

    public void setMappedRemotely(boolean mapped)
    {
        m_mappedRemotely = mapped;
    }

    public void unmap()
    {
        m_localDriveId = NO_LOCAL_DRIVE;
        m_mappedLocally = false;
        m_mappedRemotely = false;
    }

    public long getReadBytes()
    {
        return m_readBytes;
    }

    public void setReadBytes(long bytes)
    {
        m_readBytes = bytes;
    }

    public void setWriteBytes(long bytes)
    {
        m_writeBytes = bytes;
    }

    public String getReadBytesFormatted()
    {
        return FormatUtils.formatLargeNumber(m_readBytes);
    }

    public String getWriteBytesFormatted()
    {
        return FormatUtils.formatLargeNumber(m_writeBytes);
    }

    /**
     * The time since the drive was mapped, in hours, minutes and seconds.
     */
    public String getMapDuration()
    {
        return FormatUtils.formatHms((int) ((System.currentTimeMillis() - m_mapTime) / 1000));
    }
}
