/*
 * Checks the helpers that card reading depends on. It covers BCD digits, big- or little-endian
 * integers from bytes, and two- and four-byte dates that come out in Tokyo time or as null when
 * all zero. By reflection over every data model class except the purse, it also checks that each
 * block's @FelicaMeta fields have distinct orders and correct date widths and add up to 16 bytes.
 */
package jp.cyvilix.android.felica_networks_protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.annotation.Annotation;
import java.util.HashSet;
import java.util.Set;

import kotlin.reflect.KCallable;
import kotlin.reflect.KClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.cyvilix.android.felica_networks.FelicaNetworksTest;
import jp.cyvilix.android.felica_networks_protocol.common.ByteArrayKt;
import jp.cyvilix.android.felica_networks_protocol.data.CyvilixPassMoneyBalanceInfo;
import jp.cyvilix.android.felica_networks_protocol.data.FelicaMeta;
import jp.cyvilix.android.felica_networks_protocol.service_type.FelicaServiceType;

/** What reading the card rests on: BCD and date decoding and the blocks' field layout. */
@RunWith(RobolectricTestRunner.class)
public class FelicaDecodingTest {

	@Test
	public void bcdAndBinaryDecode() {
		// Each byte yields two digits, high nibble first, and a trailing zero nibble is kept as a
		// digit: 0x90 gives "90".
		assertEquals("12345690", ByteArrayKt.decodeBCD(new byte[] { 0x12, 0x34, 0x56, (byte) 0x90 }));
		// With false the first byte is the most significant; with true the bytes are reversed, so
		// 0xC8 ends up as the low byte with no sign extension into the upper bits.
		assertEquals(0xC80102, ByteArrayKt.toInt(new byte[] { (byte) 0xC8, 0x01, 0x02 }, false));
		assertEquals(0x040302C8, ByteArrayKt.toInt(new byte[] { (byte) 0xC8, 0x02, 0x03, 0x04 }, true));
	}

	@Test
	public void datesDecodeInTokyoAndAllZerosIsNone() {
		assertEquals(FelicaNetworksTest.tokyo(2021, 2, 5, 0, 0), ByteArrayKt.toDateWithYMD(new byte[] { 0x2A, 0x45 }));
		assertEquals(FelicaNetworksTest.tokyo(2099, 12, 31, 23, 59), ByteArrayKt.toDateWithYMDHM(new byte[] { 0x0C, 0x79, (byte) 0xF5, (byte) 0xFB }));
		// Zero-filled input of either width gives null rather than a date.
		assertNull(ByteArrayKt.toDateWithYMD(new byte[2]));
		assertNull(ByteArrayKt.toDateWithYMDHM(new byte[4]));
	}

	/** Each block is read field after field in @FelicaMeta order: the fields fill its 16 bytes. */
	@Test
	public void everyBlockLayoutFillsSixteenBytes() {
		for (KClass<?> type : FelicaServiceType.AllInfo.getDataModelClasses()) {
			if (type.equals(kotlin.jvm.JvmClassMappingKt.getKotlinClass(CyvilixPassMoneyBalanceInfo.class))) continue; // purse
			// Size and orders restart for each class; a member carrying several FelicaMeta
			// annotations counts each one.
			int size = 0;
			Set<Integer> orders = new HashSet<>();
			for (KCallable<?> member : type.getMembers()) {
				for (Annotation a : member.getAnnotations()) {
					if (!(a instanceof FelicaMeta)) continue;
					FelicaMeta meta = (FelicaMeta) a;
					size += meta.size();
					// HashSet.add returns false for an order already seen, so two fields sharing
					// an order fail with the class and order in the message.
					assertTrue(type + " order " + meta.order(), orders.add(meta.order()));
					// Date fields must have the width their decoder reads: two bytes for DATE_YMD,
					// four for DATE_YMDHM.
					if (meta.dataType() == FelicaMeta.DataType.DATE_YMD) assertEquals(type + "." + member.getName(), 2, meta.size());
					if (meta.dataType() == FelicaMeta.DataType.DATE_YMDHM) assertEquals(type + "." + member.getName(), 4, meta.size());
				}
			}
			assertEquals(type.toString(), 16, size);
		}
	}
}
