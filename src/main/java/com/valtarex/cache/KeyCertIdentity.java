package com.valtarex.cache;

import com.valtarex.client.config.ClientFlags;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

// Referenced classes of package com.valtarex.security.cache:
//            CertificateCache

class KeyCertIdentity
{

    public KeyCertIdentity(PrivateKey privatekey, X509Certificate ax509certificate[], X509Certificate ax509certificate1[])
    {
        boolean flag = CertificateCache.toggled;
        hash = 0x55555555;
        privateKey = privatekey;
        certificates = ax509certificate;
        extraCertificates = ax509certificate1;
        if(privateKey != null)
            hash ^= privateKey.hashCode();
        if(certificates != null)
        {
            int i = 0;
            while(i < certificates.length) 
            {
                if(certificates[i] != null)
                    hash ^= certificates[i].hashCode();
                i++;
                if(flag)
                    break;
            }
        }
        if(extraCertificates != null)
        {
            int k = 0;
            while(k < extraCertificates.length) 
            {
                if(extraCertificates[k] != null)
                    hash ^= extraCertificates[k].hashCode();
                k++;
                if(flag)
                    break;
            }
        }
        if(ClientFlags.enabled)
            CertificateCache.toggled = !flag;
    }

    public int hashCode()
    {
        return hash;
    }

    public boolean equals(Object obj)
    {
        KeyCertIdentity keycertidentity = (KeyCertIdentity)obj;
        if(keycertidentity.hash != hash)
            return false;
        if(privateKey == null)
        {
            if(keycertidentity.privateKey != null)
                return false;
        } else
        if(keycertidentity.privateKey == null || !privateKey.equals(keycertidentity.privateKey))
            return false;
        if(!Arrays.equals(certificates, keycertidentity.certificates))
            return false;
        return Arrays.equals(extraCertificates, keycertidentity.extraCertificates);
    }

    private int hash;
    private PrivateKey privateKey;
    private X509Certificate certificates[];
    private X509Certificate extraCertificates[];
}
