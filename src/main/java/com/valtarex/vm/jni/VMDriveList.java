package com.valtarex.vm.jni;

import java.util.ArrayList;
import java.util.List;

/**
 * The drives of a virtual media session: the remote drives by index and the local drives that
 * can be mapped to them by id.
 */
public class VMDriveList
{
    private List<VMRemoteDrive> m_remoteDrives = new ArrayList<VMRemoteDrive>();
    private List<VMLocalDrive> m_localDrives = new ArrayList<VMLocalDrive>();

    public void addRemoteDrive(VMRemoteDrive drive)
    {
        m_remoteDrives.add(drive);
    }

    public void addLocalDrive(VMLocalDrive drive)
    {
        m_localDrives.add(drive);
    }

    public int getRemoteDriveCount()
    {
        return m_remoteDrives.size();
    }

    /**
     * Throws IndexOutOfBoundsException outside 0..count-1.
     */
    public VMRemoteDrive getRemoteDrive(int index)
    {
        return m_remoteDrives.get(index);
    }

    /**
     * Returns null when no local drive has this id.
     */
    public VMLocalDrive getLocalDriveById(int id)
    {
        for (VMLocalDrive drive : m_localDrives)
        {
            if (drive.getId() == id)
            {
                return drive;
            }
        }
        return null;
    }
}
