/*
 * スタンドイン: 端末の Android キーストア (JCA プロバイダ "AndroidKeyStore")。
 *
 * NPersistentManager が使う分だけを提供する:
 *   KeyStore.getInstance("AndroidKeyStore")
 *       メモリ上のキーストア。生成した鍵ペアを別名ごとに保持する (プロセス内で共有、load(null) で読み込むものは無い)。
 *       getCertificate(別名) は公開鍵だけを持つ証明書を返す。getKey(別名, null) は秘密鍵を返す。
 *   KeyPairGenerator.getInstance("RSA", "AndroidKeyStore")
 *       KeyGenParameterSpec の別名と鍵長 (指定が無ければ 2048) で、JDK の RSA 鍵ペアを生成して保持する。
 *   Cipher "RSA/ECB/OAEPWithSHA-256AndMGF1Padding" (このキーストアの秘密鍵での復号だけ)
 *       端末のキーストアと同じく、パラメータ無しの初期化では OAEP のダイジェストを SHA-256、
 *       MGF1 のダイジェストを SHA-1 とする。JDK の RSA/OAEP で復号する。
 *       (Robolectric が先頭に入れる Conscrypt は MGF1 も SHA-256 とするため、秘密鍵はキーストアの鍵と同じく
 *       他のプロバイダでは使えない形にして、復号がこのプロバイダに来るようにしている)
 *   暗号化は証明書の公開鍵 (通常の RSA 公開鍵) で、どのプロバイダでも行える。
 *
 * install() で Security.addProvider する (何度呼んでもよい)。Robolectric ではサンドボックスの中
 * (テストの @Before など) で呼ぶこと。KeyGenParameterSpec はサンドボックスのクラスローダのものを使うため。
 */
package jp.cyvilix.android.stub;

import android.security.keystore.KeyGenParameterSpec;

import java.io.InputStream;
import java.io.OutputStream;
import java.security.AlgorithmParameters;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.InvalidParameterException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyPairGeneratorSpi;
import java.security.KeyStoreException;
import java.security.KeyStoreSpi;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.interfaces.RSAKey;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherSpi;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.ShortBufferException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/**
 * Android キーストアのスタンドインとなる JCA プロバイダです。
 */
public final class AndroidKeyStoreProvider extends Provider {

	/**
	 * Registers a JCA provider under the keystore name whose key store, RSA key pair generator and
	 * OAEP cipher all share one static alias map, so a key pair made by the generator is then
	 * found by the key store, and its wrapped private key decrypts only through this provider's
	 * cipher. Keys live only in that map for the life of the process, unlike the Android keystore,
	 * which keeps them on the device across restarts.
	 */
	private static final long serialVersionUID = -1603540761317155437L;

	/** プロバイダ名 (キーストアの種類名も同じ) */
	public static final String NAME = "AndroidKeyStore";

	/** 復号に対応する変換 */
	private static final String OAEP_TRANSFORMATION = "RSA/ECB/OAEPWithSHA-256AndMGF1Padding";

	/** 鍵長の指定が無い場合の RSA 鍵長 */
	private static final int DEFAULT_RSA_KEY_SIZE = 2048;

	/** 別名ごとの鍵 */
	private static final Map<String, Entry> ENTRIES = new LinkedHashMap<String, Entry>();

	private AndroidKeyStoreProvider() {
		super(NAME, "1.0", "Stand-in for the Android keystore");

		putService(new Service(this, "KeyStore", NAME, KeyStoreSpiImpl.class.getName(), null, null) {
			@Override
			public Object newInstance(Object constructorParameter) {
				return new KeyStoreSpiImpl();
			}
		});
		putService(new Service(this, "KeyPairGenerator", "RSA", RsaKeyPairGeneratorSpi.class.getName(), null, null) {
			@Override
			public Object newInstance(Object constructorParameter) {
				return new RsaKeyPairGeneratorSpi();
			}
		});
		putService(new Service(this, "Cipher", OAEP_TRANSFORMATION, OaepCipherSpi.class.getName(), null, null) {
			@Override
			public Object newInstance(Object constructorParameter) {
				return new OaepCipherSpi();
			}

			@Override
			public boolean supportsParameter(Object parameter) {
				return parameter instanceof KeyStorePrivateKey;
			}
		});
	}

	/**
	 * プロバイダを登録します。登録済みなら何もしません。<br>
	 * 別のクラスローダで登録された同名のプロバイダは置き換えます。
	 */
	public static synchronized void install() {
		Provider installed = Security.getProvider(NAME);
		if (installed instanceof AndroidKeyStoreProvider) {
			return;
		}
		if (installed != null) {
			Security.removeProvider(NAME);
		}
		Security.addProvider(new AndroidKeyStoreProvider());
	}

	/**
	 * キーストアの1件 (鍵ペアと生成日時) です。
	 */
	private static final class Entry {
		final PublicKey publicKey;
		final KeyStorePrivateKey privateKey;
		final Date creationDate = new Date();

		Entry(KeyPair keyPair) {
			this.publicKey = keyPair.getPublic();
			this.privateKey = new KeyStorePrivateKey(keyPair.getPrivate());
		}
	}

	/**
	 * キーストアの秘密鍵です。端末のキーストアの鍵と同じく中身を取り出せません。
	 */
	private static final class KeyStorePrivateKey implements PrivateKey {
		private static final long serialVersionUID = 1L;

		/** JDK の秘密鍵 */
		final transient PrivateKey key;

		KeyStorePrivateKey(PrivateKey key) {
			this.key = key;
		}

		@Override
		public String getAlgorithm() {
			return this.key.getAlgorithm();
		}

		@Override
		public String getFormat() {
			return null;
		}

		@Override
		public byte[] getEncoded() {
			return null;
		}
	}

	/**
	 * 公開鍵だけを持つ証明書です。
	 */
	private static final class PublicKeyCertificate extends Certificate {
		private static final long serialVersionUID = 1L;

		private final PublicKey publicKey;

		PublicKeyCertificate(PublicKey publicKey) {
			super("X.509");
			this.publicKey = publicKey;
		}

		@Override
		public PublicKey getPublicKey() {
			return this.publicKey;
		}

		@Override
		public byte[] getEncoded() {
			// Android's keystore gives a generated key pair a self-signed X.509 certificate; this
			// one holds only the public key, getEncoded returns the key's encoding rather than
			// certificate bytes, and both verify methods always throw.
			return this.publicKey.getEncoded();
		}

		@Override
		public void verify(PublicKey key) throws SignatureException {
			throw new SignatureException("not supported");
		}

		@Override
		public void verify(PublicKey key, String sigProvider) throws SignatureException {
			throw new SignatureException("not supported");
		}

		@Override
		public String toString() {
			return "PublicKeyCertificate[" + this.publicKey.getAlgorithm() + "]";
		}
	}

	/**
	 * メモリ上のキーストアです。
	 */
	private static final class KeyStoreSpiImpl extends KeyStoreSpi {

		@Override
		public Key engineGetKey(String alias, char[] password) {
			synchronized (ENTRIES) {
				Entry entry = ENTRIES.get(alias);
				return entry == null ? null : entry.privateKey;
			}
		}

		@Override
		public Certificate[] engineGetCertificateChain(String alias) {
			Certificate certificate = engineGetCertificate(alias);
			return certificate == null ? null : new Certificate[] {certificate};
		}

		@Override
		public Certificate engineGetCertificate(String alias) {
			synchronized (ENTRIES) {
				Entry entry = ENTRIES.get(alias);
				return entry == null ? null : new PublicKeyCertificate(entry.publicKey);
			}
		}

		@Override
		public Date engineGetCreationDate(String alias) {
			synchronized (ENTRIES) {
				Entry entry = ENTRIES.get(alias);
				return entry == null ? null : new Date(entry.creationDate.getTime());
			}
		}

		/**
		 * Android's keystore accepts imported keys and certificates through these setters; here
		 * all three throw, so generateKeyPair is the only way an entry gets into the map.
		 */
		@Override
		public void engineSetKeyEntry(String alias, Key key, char[] password, Certificate[] chain) throws KeyStoreException {
			throw new KeyStoreException("not supported: keys are made by KeyPairGenerator");
		}

		@Override
		public void engineSetKeyEntry(String alias, byte[] key, Certificate[] chain) throws KeyStoreException {
			throw new KeyStoreException("not supported: keys are made by KeyPairGenerator");
		}

		@Override
		public void engineSetCertificateEntry(String alias, Certificate cert) throws KeyStoreException {
			throw new KeyStoreException("not supported: keys are made by KeyPairGenerator");
		}

		@Override
		public void engineDeleteEntry(String alias) {
			synchronized (ENTRIES) {
				ENTRIES.remove(alias);
			}
		}

		@Override
		public Enumeration<String> engineAliases() {
			synchronized (ENTRIES) {
				return Collections.enumeration(new java.util.ArrayList<String>(ENTRIES.keySet()));
			}
		}

		@Override
		public boolean engineContainsAlias(String alias) {
			synchronized (ENTRIES) {
				return ENTRIES.containsKey(alias);
			}
		}

		@Override
		public int engineSize() {
			synchronized (ENTRIES) {
				return ENTRIES.size();
			}
		}

		@Override
		public boolean engineIsKeyEntry(String alias) {
			return engineContainsAlias(alias);
		}

		@Override
		public boolean engineIsCertificateEntry(String alias) {
			return false;
		}

		@Override
		public String engineGetCertificateAlias(Certificate cert) {
			synchronized (ENTRIES) {
				for (Map.Entry<String, Entry> entry : ENTRIES.entrySet()) {
					if (cert != null && entry.getValue().publicKey.equals(cert.getPublicKey())) {
						return entry.getKey();
					}
				}
				return null;
			}
		}

		@Override
		public void engineStore(OutputStream stream, char[] password) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void engineLoad(InputStream stream, char[] password) {
			// 読み込むものは無い (鍵はメモリ上に保持している)
		}
	}

	/**
	 * KeyGenParameterSpec を受け付ける RSA 鍵ペア生成器です。
	 */
	private static final class RsaKeyPairGeneratorSpi extends KeyPairGeneratorSpi {

		/** 鍵の別名 */
		private String alias;
		/** 鍵長 */
		private int keySize;

		@Override
		public void initialize(int keysize, SecureRandom random) {
			throw new InvalidParameterException("KeyGenParameterSpec required");
		}

		@Override
		public void initialize(AlgorithmParameterSpec params, SecureRandom random) throws InvalidAlgorithmParameterException {
			if (!(params instanceof KeyGenParameterSpec)) {
				throw new InvalidAlgorithmParameterException("KeyGenParameterSpec required");
			}
			KeyGenParameterSpec spec = (KeyGenParameterSpec) params;
			this.alias = spec.getKeystoreAlias();
			// Only the alias and key size are read from the spec; the purposes, digests and
			// paddings that Android's keystore would enforce on the key are ignored, so the key
			// can be used however the cipher allows.
			this.keySize = spec.getKeySize() < 0 ? DEFAULT_RSA_KEY_SIZE : spec.getKeySize();
		}

		@Override
		public KeyPair generateKeyPair() {
			if (this.alias == null) {
				throw new IllegalStateException("not initialized");
			}
			KeyPair keyPair;
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA", "SunRsaSign");
				generator.initialize(this.keySize);
				keyPair = generator.generateKeyPair();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			Entry entry = new Entry(keyPair);
			synchronized (ENTRIES) {
				ENTRIES.put(this.alias, entry);
			}
			return new KeyPair(entry.publicKey, entry.privateKey);
		}
	}

	/**
	 * キーストアの秘密鍵で RSA/OAEP の復号を行う暗号です。JDK の RSA/OAEP に委ねます。
	 */
	private static final class OaepCipherSpi extends CipherSpi {

		/** JDK の暗号 */
		private Cipher cipher;

		@Override
		protected void engineSetMode(String mode) throws NoSuchAlgorithmException {
			if (!"ECB".equalsIgnoreCase(mode)) {
				throw new NoSuchAlgorithmException(mode);
			}
		}

		@Override
		protected void engineSetPadding(String padding) throws NoSuchPaddingException {
			if (!"OAEPWithSHA-256AndMGF1Padding".equalsIgnoreCase(padding)) {
				throw new NoSuchPaddingException(padding);
			}
		}

		@Override
		protected int engineGetBlockSize() {
			return 0;
		}

		@Override
		protected int engineGetOutputSize(int inputLen) {
			return this.cipher.getOutputSize(inputLen);
		}

		@Override
		protected byte[] engineGetIV() {
			return null;
		}

		@Override
		protected AlgorithmParameters engineGetParameters() {
			return this.cipher == null ? null : this.cipher.getParameters();
		}

		@Override
		protected int engineGetKeySize(Key key) throws InvalidKeyException {
			return ((RSAKey) toJdkKey(key)).getModulus().bitLength();
		}

		@Override
		protected void engineInit(int opmode, Key key, SecureRandom random) throws InvalidKeyException {
			try {
				engineInit(opmode, key, (AlgorithmParameterSpec) null, random);
			} catch (InvalidAlgorithmParameterException e) {
				throw new InvalidKeyException(e);
			}
		}

		@Override
		protected void engineInit(int opmode, Key key, AlgorithmParameters params, SecureRandom random)
				throws InvalidKeyException, InvalidAlgorithmParameterException {
			try {
				engineInit(opmode, key, params == null ? null : params.getParameterSpec(OAEPParameterSpec.class), random);
			} catch (java.security.spec.InvalidParameterSpecException e) {
				throw new InvalidAlgorithmParameterException(e);
			}
		}

		@Override
		protected void engineInit(int opmode, Key key, AlgorithmParameterSpec params, SecureRandom random)
				throws InvalidKeyException, InvalidAlgorithmParameterException {
			if (opmode != Cipher.DECRYPT_MODE) {
				throw new InvalidKeyException("only decryption with a keystore private key");
			}
			// 端末のキーストアと同じく、既定の MGF1 ダイジェストは SHA-1
			AlgorithmParameterSpec spec = params != null ? params
					: new OAEPParameterSpec("SHA-256", "MGF1", MGF1ParameterSpec.SHA1, PSource.PSpecified.DEFAULT);
			try {
				this.cipher = Cipher.getInstance("RSA/ECB/OAEPPadding", "SunJCE");
			} catch (Exception e) {
				throw new InvalidKeyException(e);
			}
			this.cipher.init(opmode, toJdkKey(key), spec, random);
		}

		@Override
		protected byte[] engineUpdate(byte[] input, int inputOffset, int inputLen) {
			return this.cipher.update(orEmpty(input), inputOffset, inputLen);
		}

		@Override
		protected int engineUpdate(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
				throws ShortBufferException {
			return this.cipher.update(orEmpty(input), inputOffset, inputLen, output, outputOffset);
		}

		@Override
		protected byte[] engineDoFinal(byte[] input, int inputOffset, int inputLen)
				throws IllegalBlockSizeException, BadPaddingException {
			return this.cipher.doFinal(orEmpty(input), inputOffset, inputLen);
		}

		@Override
		protected int engineDoFinal(byte[] input, int inputOffset, int inputLen, byte[] output, int outputOffset)
				throws ShortBufferException, IllegalBlockSizeException, BadPaddingException {
			return this.cipher.doFinal(orEmpty(input), inputOffset, inputLen, output, outputOffset);
		}

		/**
		 * Cipher#doFinal() は入力 null で呼んでくるため、空の配列にします。
		 */
		private static byte[] orEmpty(byte[] input) {
			return input == null ? new byte[0] : input;
		}

		private static PrivateKey toJdkKey(Key key) throws InvalidKeyException {
			if (!(key instanceof KeyStorePrivateKey)) {
				throw new InvalidKeyException("not a keystore private key");
			}
			return ((KeyStorePrivateKey) key).key;
		}
	}
}
