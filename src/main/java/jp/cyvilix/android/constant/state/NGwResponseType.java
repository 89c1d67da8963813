/*
 * Catalogues the response outcomes the app tells apart, each constant pairing a result category
 * from NGwResponseResultType with a header error code from NGwResponseHeaderErrorType and optional
 * system result code and subcode strings. The enum only stores these four values and exposes them
 * through getters; it does no matching of incoming codes itself. getCardErrors and getSystemErrors
 * walk values() in declaration order and keep the constants whose category is in a fixed set. The
 * two sets both include ERROR_HEADER, so every header-error constant appears in both arrays. Each
 * call builds a fresh array.
 */
package jp.cyvilix.android.constant.state;

import java.util.ArrayList;
import java.util.List;

/**
 * Declaration order matters: values() returns constants in this order, so both filter methods
 * return their results in it too.
 */
public enum NGwResponseType {
	/**
	 * The three NORMAL-category constants share the same header code and have no subcode, so only
	 * getSystemResultCode tells them apart.
	 */
	SUCCESS
	(NGwResponseResultType.NORMAL,		NGwResponseHeaderErrorType.NORMAL.getCode(),	"0000",	null),
	
	SUCCESS_AUTO_CHARGE_ENABLE
	(NGwResponseResultType.NORMAL,		NGwResponseHeaderErrorType.NORMAL.getCode(),	"0001",	null),
	
	SUCCESS_AUTO_CHARGE_DISABLE
	(NGwResponseResultType.NORMAL,		NGwResponseHeaderErrorType.NORMAL.getCode(),	"0002",	null),
	
	/**
	 * The WARN constants carry the same header code as the success constants, so only getType
	 * separates a warning from a success; getSystemErrors includes them and getCardErrors does
	 * not.
	 */
	WARN_CANNOT_SYNC
	(NGwResponseResultType.WARN,		NGwResponseHeaderErrorType.NORMAL.getCode(),	"0200",	null),

	WARN_CREDIT_LIMIT
	(NGwResponseResultType.WARN,		NGwResponseHeaderErrorType.NORMAL.getCode(),	"0300",	null),

	WARN_AUTO_CHARGE_ENABLED
	(NGwResponseResultType.WARN,		NGwResponseHeaderErrorType.NORMAL.getCode(),	"0400",	null),

	WARN_AUTO_CHARGE_DISABLED
	(NGwResponseResultType.WARN,		NGwResponseHeaderErrorType.NORMAL.getCode(),	"0401",	null),

	/**
	 * Header-error constants leave both system codes null, so getHeaderErrorCode is the only value
	 * that distinguishes one from another; each is returned by both getCardErrors and
	 * getSystemErrors.
	 */
	ERROR_HEADER_SEQ
	(NGwResponseResultType.ERROR_HEADER,	NGwResponseHeaderErrorType.INVALID_SEQ.getCode(),	null,	null),

	ERROR_HEADER_INVALID_DATA
	(NGwResponseResultType.ERROR_HEADER,	NGwResponseHeaderErrorType.INVALID_MASTER_DATA.getCode(),	null,	null),

	ERROR_HEADER_INPUT
	(NGwResponseResultType.ERROR_HEADER,	NGwResponseHeaderErrorType.INVALID_INPUT.getCode(),	null,	null),

	ERROR_HEADER_BIZ
	(NGwResponseResultType.ERROR_HEADER,	NGwResponseHeaderErrorType.SYSTEM_ERROR_BIZ.getCode(),	null,	null),

	ERROR_HEADER_BUSY
	(NGwResponseResultType.ERROR_HEADER,	NGwResponseHeaderErrorType.GW_BUSY.getCode(),	null,	null),

	ERROR_HEADER_CLOSE
	(NGwResponseResultType.ERROR_HEADER,	NGwResponseHeaderErrorType.OUTSIDE_SERVICE.getCode(),	null,	null),

	ERROR_HEADER_SYSTEM
	(NGwResponseResultType.ERROR_HEADER,	NGwResponseHeaderErrorType.SYSTEM_ERROR_INFRA.getCode(),	null,	null),

	/**
	 * From here on the system and card business constants all use the BIZ_ERROR header code, so
	 * they differ only by system result code, subcode and category; a null subcode means the
	 * constant is identified by its system code alone.
	 */
	ERROR_SYSTEM_BIZ_1110
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	null),

	ERROR_SYSTEM_BIZ_1210
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1210",	null),

	ERROR_SYSTEM_BIZ_1220
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1220",	null),

	ERROR_SYSTEM_BIZ_1230
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1230",	null),

	ERROR_SYSTEM_BIZ_1240
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1240",	null),

	ERROR_SYSTEM_BIZ_1250
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1250",	null),

	ERROR_SYSTEM_BIZ_1310
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1310",	null),

	ERROR_SYSTEM_BIZ_1311
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1311",	null),

	ERROR_SYSTEM_BIZ_1312
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1312",	null),

	ERROR_SYSTEM_BIZ_1313
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1313",	null),

	ERROR_SYSTEM_BIZ_1322
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1322",	null),

	ERROR_SYSTEM_BIZ_1330
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1330",	null),

	ERROR_SYSTEM_BIZ_1331
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1331",	null),

	ERROR_SYSTEM_BIZ_1332
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1332",	null),

	ERROR_SYSTEM_BIZ_1340
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1340",	null),

	ERROR_SYSTEM_BIZ_1350
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1350",	null),

	ERROR_SYSTEM_BIZ_1351
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1351",	null),

	ERROR_SYSTEM_BIZ_1361
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1361",	null),

	ERROR_SYSTEM_BIZ_1370
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1370",	null),

	ERROR_SYSTEM_BIZ_1371
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1371",	null),

	ERROR_SYSTEM_BIZ_1372
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1372",	null),

	ERROR_SYSTEM_BIZ_1373
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1373",	null),

	ERROR_SYSTEM_BIZ_1374
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1374",	null),

	ERROR_SYSTEM_BIZ_1376
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1376",	null),

	ERROR_SYSTEM_BIZ_1377
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1377",	null),

	ERROR_SYSTEM_BIZ_1378
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1378",	null),

	ERROR_SYSTEM_BIZ_1379
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1379",	null),

	ERROR_SYSTEM_BIZ_1380
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1380",	null),

	ERROR_SYSTEM_BIZ_1510
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1510",	null),

	ERROR_SYSTEM_BIZ_1520
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1520",	null),

	ERROR_SYSTEM_BIZ_1530
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1530",	null),

	ERROR_SYSTEM_BIZ_1610
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1610",	null),

	ERROR_SYSTEM_BIZ_1620
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1620",	null),

	ERROR_SYSTEM_BIZ_1630
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1630",	null),

	ERROR_SYSTEM_BIZ_1645
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1645",	null),

	ERROR_SYSTEM_BIZ_1710
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1710",	null),

	ERROR_SYSTEM_BIZ_1720
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1720",	null),

	ERROR_SYSTEM_BIZ_1740
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1740",	null),

	ERROR_SYSTEM_BIZ_1750
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1750",	null),

	ERROR_SYSTEM_BIZ_1751
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1751",	null),

	ERROR_SYSTEM_BIZ_1760
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1760",	null),

	ERROR_SYSTEM_BIZ_1770
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1770",	null),

	ERROR_SYSTEM_BIZ_1773
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1773",	null),

	ERROR_SYSTEM_BIZ_1810
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1810",	null),

	ERROR_SYSTEM_BIZ_1811
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1811",	null),

	ERROR_SYSTEM_BIZ_1812
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1812",	null),

	ERROR_SYSTEM_BIZ_1813
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1813",	null),

	ERROR_SYSTEM_BIZ_1820
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1820",	null),

	ERROR_SYSTEM_BIZ_1821
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1821",	null),

	/**
	 * These constants all share system code "1830" and differ only in subcode, e.g.
	 * ERROR_SYSTEM_BIZ_1830_S01010 and ERROR_SYSTEM_BIZ_1830_S01011 both return "1830", so a match
	 * on system code alone cannot pick one of them.
	 */
	ERROR_SYSTEM_BIZ_1830_S01010
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1830",	"S01010"),
	
	ERROR_SYSTEM_BIZ_1830_S01011
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1830",	"S01011"),
	
	ERROR_SYSTEM_BIZ_1830_S01020
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1830",	"S01020"),
	
	ERROR_SYSTEM_BIZ_1830_S01090
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1830",	"S01090"),

	ERROR_SYSTEM_BIZ_1830_S01091
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1830",	"S01091"),

	ERROR_SYSTEM_BIZ_1830_S01092
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1830",	"S01092"),
	
	ERROR_SYSTEM_BIZ_1830_S01093
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1830",	"S01093"),
	
	ERROR_SYSTEM_BIZ_1830_S02010
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1830",	"S02010"),
	
	ERROR_SYSTEM_BIZ_1830_S02011
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1830",	"S02011"),
	
	ERROR_SYSTEM_BIZ_1830_S02020
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1830",	"S02020"),
	
	ERROR_SYSTEM_BIZ_1830_S02021
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1830",	"S02021"),

	ERROR_SYSTEM_BIZ_1830_S02030
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1830",	"S02030"),

	/**
	 * The run of shared-"1830" constants ends here; this and the following constants go back to a
	 * null subcode.
	 */
	ERROR_SYSTEM_BIZ_1831
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1831",	null),

	ERROR_SYSTEM_BIZ_1900
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1900",	null),

	ERROR_SYSTEM_BIZ_2110
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"2110",	null),

	ERROR_SYSTEM_BIZ_2210
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"2210",	null),

	ERROR_SYSTEM_BIZ_2220
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"2220",	null),

	ERROR_SYSTEM_BIZ_2230
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"2230",	null),

	ERROR_SYSTEM_BIZ_2240
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"2240",	null),

	/**
	 * Its system result code "1410" does not appear in its name, unlike the neighbouring
	 * constants, so locating it by a code suffix in the name will not work.
	 */
	ERROR_SYSTEM_BIZ_FNS
	(NGwResponseResultType.ERROR_SYSTEM_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1410",	null),

	/**
	 * Every ERROR_CARD_BIZ constant uses system code "1110", the same code as
	 * ERROR_SYSTEM_BIZ_1110, which has a null subcode; header code plus "1110" therefore matches
	 * that system constant and all of these, and only the subcode or category separates them.
	 */
	ERROR_CARD_BIZ_1110_J01010
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J01010"),

	ERROR_CARD_BIZ_1110_J01011
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J01011"),

	ERROR_CARD_BIZ_1110_J01020
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J01020"),

	ERROR_CARD_BIZ_1110_J01090
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J01090"),

	ERROR_CARD_BIZ_1110_J01091
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J01091"),

	ERROR_CARD_BIZ_1110_J01092
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J01092"),
	
	ERROR_CARD_BIZ_1110_J01093
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J01093"),

	ERROR_CARD_BIZ_1110_J02010
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J02010"),

	ERROR_CARD_BIZ_1110_J02011
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J02011"),

	ERROR_CARD_BIZ_1110_J02020
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J02020"),

	ERROR_CARD_BIZ_1110_J02021
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J02021"),

	ERROR_CARD_BIZ_1110_J02030
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J02030"),

	ERROR_CARD_BIZ_1110_J04010
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J04010"),

	ERROR_CARD_BIZ_1110_J04011
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J04011"),
	
	ERROR_CARD_BIZ_1110_J04020
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J04020"),

	ERROR_CARD_BIZ_1110_J06010
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J06010"),

	ERROR_CARD_BIZ_1110_J06011
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J06011"),

	ERROR_CARD_BIZ_1110_J06020
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J06020"),

	/**
	 * This constant is declared out of numeric subcode order, between J06020 and J08000, and
	 * getCardErrors returns it in that position.
	 */
	ERROR_CARD_BIZ_1110_J61100
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J61100"),

	ERROR_CARD_BIZ_1110_J08000
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J08000"),

	ERROR_CARD_BIZ_1110_J09010
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J09010"),

	ERROR_CARD_BIZ_1110_J09011
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J09011"),

	ERROR_CARD_BIZ_1110_J09090
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J09090"),

	ERROR_CARD_BIZ_1110_J09091
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J09091"),

	ERROR_CARD_BIZ_1110_J12010
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J12010"),

	ERROR_CARD_BIZ_1110_J12011
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J12011"),

	ERROR_CARD_BIZ_1110_J12020
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J12020"),

	ERROR_CARD_BIZ_1110_J12021
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J12021"),

	ERROR_CARD_BIZ_1110_J13090
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J13090"),

	ERROR_CARD_BIZ_1110_J14010
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J14010"),

	ERROR_CARD_BIZ_1110_J14011
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J14011"),

	ERROR_CARD_BIZ_1110_J14020
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J14020"),

	ERROR_CARD_BIZ_1110_J14021
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J14021"),

	ERROR_CARD_BIZ_1110_J18010
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J18010"),

	ERROR_CARD_BIZ_1110_J18011
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J18011"),

	ERROR_CARD_BIZ_1110_J18020
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J18020"),

	ERROR_CARD_BIZ_1110_J21010
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J21010"),

	ERROR_CARD_BIZ_1110_J21011
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J21011"),

	ERROR_CARD_BIZ_1110_J21012
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J21012"),

	ERROR_CARD_BIZ_1110_J22010
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J22010"),

	ERROR_CARD_BIZ_1110_J22011
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J22011"),

	ERROR_CARD_BIZ_1110_J22012
	(NGwResponseResultType.ERROR_CARD_BIZ,	NGwResponseHeaderErrorType.BIZ_ERROR.getCode(),	"1110",	"J22012"),

	/**
	 * The only OTHER-category constant; all three codes are null, so every getter except getType
	 * returns null, and neither filter method returns it.
	 */
	ERROR_UNKNOWN
	(NGwResponseResultType.OTHER,		null,	null,	null)
	;
	
	/**
	 * The category that getCardErrors and getSystemErrors switch on; every constant above passes a
	 * non-null value here.
	 */
	private final NGwResponseResultType type;
	/**
	 * Filled from NGwResponseHeaderErrorType.getCode() when each constant is built; ERROR_UNKNOWN
	 * is the only constant that leaves it null.
	 */
	private final String headerErrorCode;
	/**
	 * Null for the header-error constants and ERROR_UNKNOWN; several constants share the same
	 * value, as with "1830" and "1110".
	 */
	private final String systemResultCode; 
	/**
	 * Non-null only for the "1830" S-family and the "1110" J-family constants; everywhere else it
	 * is null.
	 */
	private final String systemResultSubCode; 

	/**
	 * Runs once per constant while the enum class initializes, so the getCode() calls in the
	 * constant list are evaluated at that time and need NGwResponseHeaderErrorType to initialize
	 * without failing.
	 */
	private NGwResponseType(
			NGwResponseResultType type,
			String headerErrorCode,
			String systemResultCode, 
			String systemResultSubCode ) {

		this.type = type;
		this.headerErrorCode = headerErrorCode;
		this.systemResultCode = systemResultCode;
		this.systemResultSubCode = systemResultSubCode;
	}

	/**
	 * Returns the category used by both filter methods; never null for the declared constants.
	 */
	public final NGwResponseResultType getType() {
		return type;
	}

	/**
	 * Returns null only for ERROR_UNKNOWN; the success and warning constants all return the NORMAL
	 * header code.
	 */
	public final String getHeaderErrorCode() {
		return headerErrorCode;
	}

	/**
	 * Returns null for the header-error constants and ERROR_UNKNOWN; the value is not unique
	 * across constants, so callers needing one constant must also compare subcode and category.
	 */
	public final String getSystemResultCode() {
		return systemResultCode;
	}

	/**
	 * Returns null for most constants; only the "1830" and "1110" subcoded families return a
	 * value.
	 */
	public final String getSystemResultSubCode() {
		return systemResultSubCode;
	}

	/**
	 * Collects the constants whose category is ERROR_CARD_BIZ or ERROR_HEADER; by declaration
	 * order the seven header constants come first, then the J-subcoded card constants.
	 */
	public static final NGwResponseType[] getCardErrors() {
		List<NGwResponseType> list = new ArrayList<NGwResponseType>();
		for (NGwResponseType value : NGwResponseType.values()) {
			// Reset for each constant so a match on one value does not carry over to the next.
			boolean add = false;
			// With no default branch, any category other than the two listed leaves add false; the
			// ERROR_CARD_BIZ label has no statements and falls through to the same assignment as
			// ERROR_HEADER.
			switch (value.getType()) {
			case ERROR_CARD_BIZ:
			case ERROR_HEADER:
				add = true;
			}
			if (add) {
				list.add(value);
			}
		}
		// Passing an array of exactly list.size() makes toArray fill and return that array, and
		// because the list is local, each call hands back a new array that callers can change
		// freely.
		return list.toArray(new NGwResponseType[list.size()]);
	}

	/**
	 * Collects ERROR_HEADER, ERROR_SYSTEM_BIZ and WARN constants; by declaration order the four
	 * WARN constants come first, then the header constants, then the system business ones, while
	 * NORMAL, ERROR_CARD_BIZ and OTHER are left out.
	 */
	public static final NGwResponseType[] getSystemErrors() {
		List<NGwResponseType> list = new ArrayList<NGwResponseType>();
		for (NGwResponseType value : NGwResponseType.values()) {
			// Starts false for each constant so only a matching case below can include it.
			boolean add = false;
			// The three labels share one assignment through fall-through, and a category missing
			// from this list, including any new one added to NGwResponseResultType later, is
			// silently excluded because there is no default.
			switch (value.getType()) {
			case ERROR_HEADER:
			case ERROR_SYSTEM_BIZ:
			case WARN:
				add = true;
			}
			if (add) {
				list.add(value);
			}
		}
		// Sized the same way as in getCardErrors, so each call returns a new array filled from
		// this call's local list.
		return list.toArray(new NGwResponseType[list.size()]);
	}
}
