/*
 * Carries the outcome of a session login and of a later disconnect: a status code, the user
 * holding the channel and whether it can be preempted, the disconnect status, reason and timeout,
 * and whether the session is encrypted. The public constants are the codes these int fields hold,
 * grouped by range, but groups reuse low numbers, so REASON_ADMIN_DISCONNECT and LOGIN_SUCCEEDED
 * are both 0 and a code can only be read against the field it came from. Two setters turn int
 * codes into booleans, each by its own rule, while the rest are plain assignments.
 */
package com.valtarex.vm.jni;

public class VMSessionStatus
{
    //login status
    public static final int LOGIN_SUCCEEDED        =  0;
    /**
     * The login status values 0, 99 and 101 lie outside the failure reason values (1 to 23, 50 to
     * 54, 60 to 64), so within these two groups a status and a reason never share a number.
     */
    public static final int LOGIN_FAILED           = 99;
    public static final int LOGIN_TIMEDOUT         = 101;

  /*********************************
   * Login Failed reason codes 
   *********************************/
   
   public static final int LOGIN_FAILED_INVALID_USER_NAME                       = 1;
   public static final int LOGIN_FAILED_INVALID_PASSWORD                        = 2;
   public static final int LOGIN_FAILED_CHANNEL_ACCESS_DENIED                   = 3;
   public static final int LOGIN_FAILED_CHANNEL_IN_USE                          = 4;
   public static final int LOGIN_FAILED_CHANNEL_NOT_FOUND                       = 5;
   public static final int LOGIN_FAILED_SERVER_NOT_AVAILABLE_CAN_PREEMPT        = 6;
   public static final int LOGIN_FAILED_CHANNEL_IN_USE_BY_LOCAL_USER            = 7;
   public static final int LOGIN_FAILED_ALL_CHANNELS_IN_USE                     = 8;
   public static final int LOGIN_FAILED_INSUFFICIENT_ACCESS_RIGHTS              = 9;
   public static final int LOGIN_FAILED_USER_LOCKED_OUT                         = 10;
   public static final int LOGIN_FAILED_CHANNEL_IN_USE_BY_LOCAL_USER_CAN_PREEMPT   = 11;
   public static final int LOGIN_FAILED_CHANNEL_IN_USE_BY_EXCLUSIVE_LOCAL_USER      = 12; 
   public static final int LOGIN_FAILED_CHANNEL_UPGRADE_IN_PROGRESS                 = 13;
   public static final int LOGIN_FAILED_CHANNEL_IN_USE_BY_EXCLUSIVE_USER            = 14;
   public static final int LOGIN_FAILED_SHARE_REQUEST_DENIED                        = 15;  
   public static final int LOGIN_FAILED_SHARE_REQUEST_TIMED_OUT                     = 16;
   public static final int LOGIN_FAILED_EXCLUSIVE_REQUEST_FAILED                    = 17;
   public static final int LOGIN_FAILED_PEM_BLOCKAGE                                = 18;
   public static final int LOGIN_FAILED_PEM_BLOCKAGE_USER_CAN_PREEMPT               = 19;
   public static final int LOGIN_FAILED_PEM_BLOCKAGE_BY_LOCAL_USER                  = 20;
   public static final int LOGIN_FAILED_PEM_BLOCKAGE_BY_LOCAL_USER_CAN_PREEMPT      = 21;  

   public static final int LOGIN_FAILED_NETWORK_AUTH_SERVER_ERROR                   = 22;
   public static final int LOGIN_FAILED_INVALID_EXPIRED_CERT_ERROR                  = 23;

   /**
    * Each _TIMEOUT_INFO code has its own number, apart from the reason whose name it extends (50
    * against 11, 51 against 6), so a test for the shorter reason does not match it.
    */
   public static final int LOGIN_FAILED_CHANNEL_IN_USE_BY_LOCAL_USER_CAN_PREEMPT_TIMEOUT_INFO        = 50;
   public static final int LOGIN_FAILED_SERVER_NOT_AVAILABLE_CAN_PREEMPT_TIMEOUT_INFO                 = 51;
   public static final int LOGIN_FAILED_PREEMPT_REJECTED                                              = 52;
   public static final int LOGIN_FAILED_PEM_BLOCKAGE_BY_LOCAL_USER_CAN_PREEMPT_TIMEOUT_INFO           = 53;
   public static final int LOGIN_FAILED_PEM_BLOCKAGE_USER_CAN_PREEMPT_TIMEOUT_INFO                    = 54;

   public static final int LOGIN_FAILED_MAX_NUMBER_SHARED_USERS                  =  60;
   public static final int LOGIN_FAILED_PREEMPTION_IN_PROGRESS                   =  61;
   public static final int LOGIN_FAILED_EXCLUSIVE_MODE_NOT_AVAILABLE_THIS_USER   =  62;
   public static final int LOGIN_FAILED_EXCLUSIVE_MODE_NOT_AVAILABLE_ANY_USER    =  63;
   public static final int LOGIN_FAILED_NO_PREEMPTION_PRIVILEGES                 =  64;

  /*********************************************
   * Connection Failed reason 
   *********************************************/ 
   public static final int CONNECTION_FAILED_NETWORK_PROBLEM    = 100;
 
  /*********************************************
   * Disconnect reason 
   *********************************************/ 
   public static final int DISCONNECT_REQUESTED                = 102; // Disconnect was requested
   public static final int RECONNECTING                        = 103; // The client lost connection with the channel and is attempting to reconnect. 
   public static final int RECONNECT_FAILED                    = 104; // The reconnect attempts to the channel have failed.
   public static final int RECONNECT_COMPLETED                 = 105; // The client has successfully reconnected.
   
  /*********************************************
   * Disconnect reason caused by the RIP
   *********************************************/ 
   public static final int REASON_ADMIN_DISCONNECT             =  0; // Session was terminated by the administrator
   public static final int REASON_SESSION_TIMEOUT              =  1; // Inactivity timer expired
   public static final int REASON_REBOOT                       =  2; // RIP resetting
   public static final int REASON_RIP_UPGRADE                  =  3; // RIP upgrading
   public static final int REASON_LOCAL_PREEMPTION             =  4; // Close session because a local user have preempted the session
   public static final int REASON_KVM_LOCK_DISCONNECT          =  6; // Close session due to KVM lock

  /*********************************************
   * IPMI vm error codes
   *********************************************/
   public static final int CREATE_IMAGE_GET_PERCENTAGE         = 250; /* Client making GetPercentage call */
   /*For Mac clients*/
   public static final int MAC_OSX_AUTOMOUNT_INDICATION        = 260; /*sent to MAC client to stop AutoMounting*/

  /*********************************************
   * Vm Client internal state
   *********************************************/ 
   public static final int VM_SESSION_CLOSED                    = 999;  // VM Session closed

    //login status
    private int         m_status;
    /**
     * Null after the no-argument constructor until setPreemptUser runs.
     */
    private String      m_preemptUser;
    private boolean     m_canPreempt;
    /**
     * The disconnect fields start at 0 after either constructor, and because
     * REASON_ADMIN_DISCONNECT is also 0, an unset reason reads the same as an administrator
     * disconnect.
     */
    private int         m_disconnectStatus;
    private int         m_disconnectReason;
    private int         m_disconnectTimeout;
    /**
     * Starts false, and only setEncrypted changes it.
     */
    private boolean     m_encrypted = false;
   
    /**
     * Leaves the status at 0, the same value as LOGIN_SUCCEEDED, with canPreempt false and no
     * preempt user until setters run.
     */
    public VMSessionStatus()
    {
        // empty
    }
    
    /**
     * Sets only the login fields, so the disconnect fields stay 0 and encryption stays false.
     */
    public VMSessionStatus(int status, String preemptUser, boolean canPreempt)
    {
        m_status      = status;
        m_preemptUser = preemptUser;
        m_canPreempt  = canPreempt;
    }
    
    public void setStatus(int status)
    {
        m_status = status;
    }

    /**
     * Turns an int code into the flag: 0 gives true and any other value gives false, so
     * setCanPreempt(0) makes canPreempt() return true and setCanPreempt(1) makes it false, whereas
     * the three-argument constructor takes the boolean directly.
     */
    public void setCanPreempt(int status)
    {
        m_canPreempt = (status == 0);
    }

    public void setPreemptUser(String user)
    {
        m_preemptUser = user;
    }

    public int getStatus()
    {
        return m_status;
    }

    public boolean canPreempt()
    {
        return m_canPreempt;
    }

    public String getPreemptUser()
    {
        return m_preemptUser;
    }

    public void setDisconnectReason(int disconnectReason)
    {
        m_disconnectReason = disconnectReason;
    }

    public int getDisconnectReason()
    {
        return m_disconnectReason;
    }
    
    public void setDisconnectStatus(int status)
    {
        m_disconnectStatus = status;
    }

    public int getDisconnectStatus()
    {
        return m_disconnectStatus;
    }

    public void setDisconnectTimeout(int timeOut)
    {
        m_disconnectTimeout = timeOut; 
    }
    
    public int getDisconnectTimeout()
    {
        return m_disconnectTimeout;
    }
    
    public boolean isEncrypted()
    {
        return m_encrypted;
    }
    
    /**
     * Any nonzero value, negatives included, sets true and only 0 sets false, so setEncrypted(2)
     * gives true; this is the reverse of setCanPreempt, where 0 yields true.
     */
    public void setEncrypted(int encrypted)
    {
        m_encrypted = true;
        if(encrypted == 0) m_encrypted = false;
    }
}
