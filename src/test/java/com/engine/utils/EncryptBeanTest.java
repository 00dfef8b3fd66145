/*
 * Checks how EncryptBean turns a reply envelope into a BaseBean subclass. parseStringNoDecrypt
 * reads plain JSON, while parseString first Base64-decodes and AES/ECB-decrypts the text with the
 * key from Security.convertKey. The envelope fields errno, errmsg, time, consume and md5 land in
 * BaseBean, the fields of the data object land in the subclass, and data is also kept as raw JSON
 * text. An error envelope without data and input that doesn't decrypt are covered too.
 */
package com.engine.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bralefen.utils.Security;
import com.lidroid.xutils.BaseBean;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EncryptBeanTest {
    /**
     * name and price are filled from the fields of the envelope's data object.
     */
    public static class GiftBean extends BaseBean {
        public String name;
        public int price;
    }

    private static final String REPLY =
            "{\"errno\":0,\"errmsg\":\"ok\",\"time\":1700000000,\"consume\":12,\"md5\":\"abc\",\"data\":{\"name\":\"rose\",\"price\":5}}";

    @Test
    public void parsesAPlainEnvelopeIntoItsBean() {
        GiftBean bean = new EncryptBean<GiftBean>().parseStringNoDecrypt(REPLY, GiftBean.class);

        assertEquals("rose", bean.name);
        assertEquals(5, bean.price);
        assertEquals("ok", bean.errmsg);
        assertEquals(1700000000L, bean.time);
        // data keeps the object as compact JSON text, exactly as it appeared in the reply.
        assertEquals("{\"name\":\"rose\",\"price\":5}", bean.data);
    }

    @Test
    public void decryptsAnAesEnvelopeWithTheDefaultKey() throws Exception {
        // NoPadding needs the plaintext in whole 16-byte blocks, so the reply is padded first.
        byte[] plain = pad(REPLY.getBytes(StandardCharsets.US_ASCII));
        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(
                Security.convertKey("1234567890").getBytes(StandardCharsets.US_ASCII), "AES"));
        String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal(plain));

        GiftBean bean = new EncryptBean<GiftBean>().parseString(encrypted, GiftBean.class);

        assertEquals("rose", bean.name);
        assertEquals(12, bean.consume);
        assertEquals("abc", bean.md5);

        String error = Base64.getEncoder().encodeToString(cipher.doFinal(
                pad("{\"errno\":1001,\"errmsg\":\"no such gift\"}".getBytes(StandardCharsets.US_ASCII))));
        // An error envelope encrypted the same way still yields a bean carrying its errmsg.
        assertEquals("no such gift", new EncryptBean<GiftBean>().parseString(error, GiftBean.class).errmsg);
    }

    @Test
    public void anEnvelopeWithoutDataStillCarriesItsError() {
        GiftBean bean = new EncryptBean<GiftBean>().parseStringNoDecrypt("{\"errno\":1001,\"errmsg\":\"no such gift\"}", GiftBean.class);

        assertEquals(1001, bean.errno);
        assertEquals("no such gift", bean.errmsg);
        assertNull(bean.name);
    }

    @Test
    public void aReplyThatIsNotAesGivesNoBean() {
        // For this input, both the raw decrypt and parseString return null rather than throwing.
        assertNull(HttpEncryptUtils.decryptWithDefaultKey("bm90IGEgYmxvY2s="));
        assertNull(new EncryptBean<GiftBean>().parseString("bm90IGEgYmxvY2s=", GiftBean.class));
    }

    /** NoPadding wants whole blocks: the reply is filled out with spaces, which decrypting strips. */
    private static byte[] pad(byte[] data) {
        // Rounds up to a whole block: for example, 90 bytes give (90 + 15) / 16 = 6 blocks, which
        // is 96 bytes.
        byte[] padded = new byte[(data.length + 15) / 16 * 16];
        // Spaces fill the buffer first, and the data is then copied over its start, so only the
        // tail stays as spaces.
        java.util.Arrays.fill(padded, (byte) ' ');
        System.arraycopy(data, 0, padded, 0, data.length);
        return padded;
    }
}
