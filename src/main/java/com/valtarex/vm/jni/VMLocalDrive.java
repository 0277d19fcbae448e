package com.valtarex.vm.jni;

/**
 * A drive of this computer that can be lent to the remote machine: its id, its path and whether
 * it is lent read-only.
 */
public class VMLocalDrive
{
    private int m_id;
    private String m_path;
    private boolean m_readOnly;

    public VMLocalDrive(int id, String path, boolean readOnly)
    {
        m_id = id;
        m_path = path;
        m_readOnly = readOnly;
    }

    public int getId()
    {
        return m_id;
    }

    public String getPath()
    {
        return m_path;
    }

    public boolean isReadOnly()
    {
        return m_readOnly;
    }
}
