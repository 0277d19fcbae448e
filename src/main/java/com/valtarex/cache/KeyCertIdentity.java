/*
 * Serves as a map key built from a private key and two certificate arrays: the constructor folds
 * their hash codes into one int by XOR from a fixed seed, and equals compares key and arrays by
 * content. Because XOR ignores order, the hash does not depend on certificate order while equals
 * does, and a hash code XORed in twice cancels out, for example the same certificate in both
 * arrays.
 */
package com.valtarex.cache;

import com.valtarex.client.config.ClientFlags;

import java.security.PrivateKey;
import java.security.cert.X509Certificate;
import java.util.Arrays;

class KeyCertIdentity
{

    public KeyCertIdentity(PrivateKey privateKey, X509Certificate certificates[], X509Certificate extraCertificates[])
    {
        // The shared CertificateCache.toggled value is read once here; while it is true, each loop
        // below stops after its first element, so only the first entry of each array enters the
        // hash.
        boolean flag = CertificateCache.toggled;
        hash = 0x55555555;
        this.privateKey = privateKey;
        this.certificates = certificates;
        this.extraCertificates = extraCertificates;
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
        KeyCertIdentity other = (KeyCertIdentity)obj;
        // A differing hash settles inequality before the costlier content comparisons.
        if(other.hash != hash)
            return false;
        if(privateKey == null)
        {
            if(other.privateKey != null)
                return false;
        } else
        if(other.privateKey == null || !privateKey.equals(other.privateKey))
            return false;
        if(!Arrays.equals(certificates, other.certificates))
            return false;
        return Arrays.equals(extraCertificates, other.extraCertificates);
    }

    private int hash;
    private PrivateKey privateKey;
    private X509Certificate certificates[];
    private X509Certificate extraCertificates[];
}
