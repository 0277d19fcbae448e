/*
 * Checks that CertificateCache returns one SSLContext per combination of private key, certificate
 * chain and trusted chain, and drops the least recently used one past its maximum. Keys are made
 * once for all tests by running the JDK's keytool into a PKCS12 store in a temporary directory,
 * then loaded into static arrays indexed by key number. Tests ask for contexts by key index and
 * trusted index and compare them by identity.
 */
package com.valtarex.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CertificateCacheTest
{
	/**
	 * One more key than the cache holds, so filling it forces exactly one eviction.
	 */
	private static final int KEYS = CertificateCache.getMaxEntries() + 1;
	private static final PrivateKey[] keys = new PrivateKey[KEYS];
	private static final X509Certificate[][] chains = new X509Certificate[KEYS][];

	/** Keys and certificates made by the JDK's keytool. */
	@BeforeAll
	static void makeKeys(@TempDir File temp) throws Exception
	{
		File store = new File(temp, "keys.p12");
		String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
		for (int i = 0; i < KEYS; i++)
		{
			// Each run adds an EC key pair with a self-signed certificate under alias k0, k1, … to
			// the same store, valid for two days.
			Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "k" + i, "-keyalg", "EC",
					"-dname", "CN=k" + i, "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(),
					"-storepass", "secret").start();
			// A nonzero exit code from keytool fails the setup before any key is loaded.
			assertEquals(0, process.waitFor());
		}
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		FileInputStream in = new FileInputStream(store);
		keyStore.load(in, "secret".toCharArray());
		in.close();
		for (int i = 0; i < KEYS; i++)
		{
			keys[i] = (PrivateKey) keyStore.getKey("k" + i, "secret".toCharArray());
			// Each chain is the single self-signed certificate of its key.
			chains[i] = new X509Certificate[] { (X509Certificate) keyStore.getCertificate("k" + i) };
		}
	}

	/**
	 * The first index picks the key and its own chain; the second picks the chain passed as
	 * trusted.
	 */
	private static SSLContext context(int key, int trusted) throws Exception
	{
		return CertificateCache.getContext(keys[key], chains[key], chains[trusted]);
	}

	@Test
	void theSameKeyAndChainGiveTheSameContextAndAnotherANewOne() throws Exception
	{
		SSLContext first = context(0, 1);
		assertSame(first, context(0, 1));
		// Changing the key and chain gives a new context, as does changing only the trusted chain
		// on the next line.
		assertNotSame(first, context(1, 1));
		assertNotSame(first, context(0, 2));
	}

	@Test
	void theLeastRecentlyUsedContextGoesPastTheMaximum() throws Exception
	{
		SSLContext kept = context(0, 0);
		SSLContext dropped = context(1, 1);
		// With a maximum of M, keys 2 to M bring the entries to M + 1; key 0 is touched before
		// each new entry, so key 1 is the least recently used and is the one removed.
		for (int i = 2; i < KEYS; i++)
		{
			assertSame(kept, context(0, 0));
			context(i, i);
		}
		assertSame(kept, context(0, 0));
		assertNotSame(dropped, context(1, 1));
	}
}
