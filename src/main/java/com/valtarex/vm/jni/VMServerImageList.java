/*
 * Holds the state of one image store (id, name, total and free space) with a fixed-size array of
 * image entries, plus the result fields of the latest image command. A caller creates the array
 * with allocate and then fills it slot by slot through setServerImage. getNumberOfImages reports
 * the allocated length, not how many slots hold an entry. The result fields (last action, status,
 * index, upload percent, uploading flag) are plain set/get pairs, and the class neither checks nor
 * synchronizes them against each other.
 */
package com.valtarex.vm.jni;

public class VMServerImageList 
{
    public static final int SERVER_IMAGE_TYPE_CD         =  0;  // Image is file on CD-ROM
    public static final int SERVER_IMAGE_TYPE_FD         =  1;  // Image is file on floppy disk
    
    /**
     * Type, format and store codes share values (type CD and format RAW are both 0), so a number
     * means only what the field it is read from says.
     */
    public static final int SERVER_IMAGE_FORMAT_RAW      =  0;  // Image is raw data
    public static final int SERVER_IMAGE_FORMAT_ISO      =  1;  // Image is in ISO-format

    public static final int SERVER_IMAGE_STORE_PERM      =  16; // Images are stored on permanent storage

    /**
     * Each info flag is one bit, so flags combine with OR and are tested with AND:
     * WRITEABLE|REMOVABLE gives 0x0003, and the mounted and RDOC bits start at bit 8, apart from
     * the low three.
     */
    public static final int SERVER_IMAGE_INFO_WRITEABLE_FLAG     = 0x0001;
    public static final int SERVER_IMAGE_INFO_REMOVABLE_FLAG     = 0x0002;
    public static final int SERVER_IMAGE_INFO_UPDATABLE_FLAG     = 0x0004;
    public static final int SERVER_IMAGE_INFO_MOUNTED_RO_FLAG    = 0x0100;
    public static final int SERVER_IMAGE_INFO_MOUNTED_RW_FLAG    = 0x0200;
    public static final int SERVER_IMAGE_INFO_RDOC_FLAG          = 0x0400;

    public static final int SERVER_IMAGE_NO_RESPONSE             = 0;    // No action has been taken yet
    public static final int SERVER_IMAGE_SPACE_RESPONSE          = 1;    // getServerSpace command has completed
    public static final int SERVER_IMAGE_CREATE_RESPONSE         = 2;    // createServerImage command has completed
    public static final int SERVER_IMAGE_DATA_RESPONSE           = 3;    // setServerImage command has completed
    public static final int SERVER_IMAGE_UPLOAD_RESPONSE         = 4;    // uploadServerImage command has completed
    public static final int SERVER_IMAGE_UPLOAD_PERCENT          = 5;    // Upload percent has arrived

    public static final int SERVER_IMAGE_SUCCESS                 = 0;
    public static final int SERVER_IMAGE_ERROR                   = 1;

    private int m_status;
    private int m_lastAction;
    private int m_index;            // The index of the image that this response object is referring to
    private int m_uploadPercent;
    private boolean m_uploading;

    private int m_storeId;
    private String m_storeName;
    private int m_storeSpace;   // Megabytes
    private int m_freeSpace;    // Megabytes

    /**
     * Null until allocate runs, and each slot stays null until setServerImage fills it.
     */
    private VMServerImage[] m_serverImages;
    
    public VMServerImageList() 
    {
        // empty
    }    
    
    /**
     * Replaces any earlier array and drops its entries; size 0 gives an empty list and a negative
     * size throws NegativeArraySizeException.
     */
    public void allocate(int size) 
    {
        m_serverImages = new VMServerImage[size];
    }

    /**
     * The index must lie in 0..size-1 for the last allocate or an ArrayIndexOutOfBoundsException
     * follows; a slot never set returns null.
     */
    public VMServerImage getServerImage(int index) 
    {
        return m_serverImages[index];
    }

    public void setServerImage(int index, VMServerImage image) 
    {
        m_serverImages[index] = image;
    }

    public int getLastAction() 
    {
        return m_lastAction;
    }
    
    public int getStatus() 
    {
        return m_status;
    }
    
    public int getIndex() 
    {
        return m_index;
    }
    
    public boolean isUploading() 
    {
        return m_uploading;
    }
    
    public int getUploadPercent() 
    {
        return m_uploadPercent;
    }
    
    public int getStoreId() 
    {
        return m_storeId;
    }
    
    public void setStoreId(int storeId) 
    {
        m_storeId = storeId;
    }
    
    public String getStoreName() 
    {
        return m_storeName;
    }
    
    public void setStoreName(String name) 
    {
        m_storeName = name;
    }
    
    public int getStoreSpace() 
    {
        return m_storeSpace;
    }
    
    public int getFreeSpace() 
    {
        return m_freeSpace;
    }
    
    public void setStatus(int status) 
    {
        m_status = status;
    }


    public void setLastAction(int action) 
    {
        m_lastAction = action;
    }

    public void setIndex(int index) 
    {
        m_index = index;
    }
    
    public void setUploading(boolean uploading) 
    {
        m_uploading = uploading;
    }

    public void setUploadPercent(int uploadPercent) 
    {
        m_uploadPercent = uploadPercent;
    }

    public void setStoreSpace(int storeSpace) 
    {
        m_storeSpace = storeSpace;
    }
    
    public void setFreeSpace(int freeSpace) 
    {
        m_freeSpace = freeSpace;
    }

    /**
     * Returns the allocated length, so after allocate(4) with two slots filled it still returns 4;
     * throws NullPointerException if allocate was never called.
     */
    public int getNumberOfImages() 
    {
        return m_serverImages.length;
    }
}
