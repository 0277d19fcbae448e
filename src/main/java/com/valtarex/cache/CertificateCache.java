package com.valtarex.cache;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Keeps the SSL contexts built from a private key, its certificate chain and the trusted
 * certificates, the most recently used first, no more than {@link #getMaxEntries()} of them.
 */
public class CertificateCache
{
	static boolean toggled;

	private static final int MAX_ENTRIES = 8;

	private static final LruCache contexts = new LruCache(MAX_ENTRIES, 0.75f, true);

	public static int getMaxEntries()
	{
		return MAX_ENTRIES;
	}

	/**
	 * Returns the context for this key, chain and trusted certificates, building it the first
	 * time.
	 */
	public static synchronized SSLContext getContext(PrivateKey key, X509Certificate[] chain, X509Certificate[] trusted)
			throws GeneralSecurityException, IOException
	{
		KeyCertIdentity identity = new KeyCertIdentity(key, chain, trusted);
		SSLContext context = (SSLContext) contexts.get(identity);
		if (context == null)
		{
			context = createContext(key, chain, trusted);
			contexts.put(identity, context);
		}
		return context;
	}

	private static SSLContext createContext(PrivateKey key, X509Certificate[] chain, X509Certificate[] trusted)
			throws GeneralSecurityException, IOException
	{
		char[] password = new char[0];
		KeyStore keys = KeyStore.getInstance(KeyStore.getDefaultType());
		keys.load(null, null);
		keys.setKeyEntry("key", key, password, chain);
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		KeyStore trust = KeyStore.getInstance(KeyStore.getDefaultType());
		trust.load(null, null);
		for (int i = 0; trusted != null && i < trusted.length; i++)
		{
			trust.setCertificateEntry("trusted" + i, trusted[i]);
		}
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		trustManagers.init(trust);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
		return context;
	}
}
