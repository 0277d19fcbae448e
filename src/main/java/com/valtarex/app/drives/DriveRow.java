package com.valtarex.app.drives;

/**
 * One row of the drive table: the remote drive, what it is mapped to, the access, how long it is
 * mapped, what was transferred and the path of what it is mapped to.
 */
public class DriveRow
{
    private String driveName = "";
    private String mappedTo = "";
    private String access = "";
    private String duration = "";
    private String transferred = "";
    private String path = "";

    public String getDriveName()
    {
        return driveName;
    }

    public void setDriveName(String driveName)
    {
        this.driveName = driveName;
    }

    public String getMappedTo()
    {
        return mappedTo;
    }

    public void setMappedTo(String mappedTo)
    {
        this.mappedTo = mappedTo;
    }

    public String getAccess()
    {
        return access;
    }

    public void setAccess(String access)
    {
        this.access = access;
    }

    public String getDuration()
    {
        return duration;
    }

    public void setDuration(String duration)
    {
        this.duration = duration;
    }

    public String getTransferred()
    {
        return transferred;
    }

    public void setTransferred(String transferred)
    {
        this.transferred = transferred;
    }

    public String getPath()
    {
        return path;
    }

    public void setPath(String path)
    {
        this.path = path;
    }
}
