/*
 * Drives NGwConnectionManager directly: bindData hands it the request type with request and
 * response DTOs, then parseResponse reads a two-line comma answer, header line first and body line
 * second. The tests check that body items fill the bound DTO's fields by position. They also check
 * that the header and body result codes decide whether parsing returns or throws, and which
 * exception it throws.
 */
package jp.cyvilix.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.constant.state.NGwResponseType;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.request.SearchAddressRequestDto;
import jp.cyvilix.android.dto.gw.request.WithdrawRequestDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.dto.gw.response.SearchAddressResponseDto;
import jp.cyvilix.android.dto.gw.response.WithdrawResponseDto;
import jp.cyvilix.android.error.exception.NFelicaException;
import jp.cyvilix.android.error.exception.NGwBizCardException;
import jp.cyvilix.android.error.exception.NGwBizSystemException;
import jp.cyvilix.android.error.exception._NGwException;

/** How a gateway answer is read: items by position and item size, then the result codes. */
@RunWith(RobolectricTestRunner.class)
public class GwResponseTest {

	/**
	 * One manager serves every call; each bindData replaces the DTOs that the next parseResponse
	 * fills.
	 */
	private final NGwConnectionManager manager = new NGwConnectionManager();

	@Test
	public void itemsAreTakenByPositionAndTheLastKeepsItsCommas() {
		SearchAddressResponseDto body = new SearchAddressResponseDto();
		manager.bindData(NGwRequestType.SEARCH_ADDRESS, new HeaderRequestDto(), new SearchAddressRequestDto(),
				new HeaderResponseDto(), body);
		// The header's result sits in its eleventh item and the body's in its third. From the
		// seventh body item on come the address fields, with " 2 " read as "2". The last field
		// takes the rest of the line, so a,b,c stays one value.
		manager.parseResponse(",,,,,,,,,,000\n,,0000,,,, 2 ,東京都,千代田区,,,,,,,,a,b,c\n");
		assertEquals("2", body.RAddrResultNum);
		assertEquals("東京都", body.RAddrResult1_1);
		assertEquals("a,b,c", body.RAddrResult2_5);

		// The same body is parsed again from a line that ends after the result: fields with no
		// item are reset to the empty string, not left with the earlier values.
		manager.parseResponse(",,,,,,,,,,000\n,,0000\n");
		assertEquals("items the line lacks are empty", "", body.RAddrResultNum);
	}

	@Test
	public void resultCodesChooseTheException() {
		assertEquals(NGwResponseType.ERROR_SYSTEM_BIZ_1820,
				reject(NGwRequestType.WITHDRAW, "100", "1820", NGwBizSystemException.class).getGwResponseType());
		// Header 901 alone rejects with the busy error, even with an empty body result.
		assertEquals(NGwResponseType.ERROR_HEADER_BUSY,
				reject(NGwRequestType.WITHDRAW, "901", "", NGwBizSystemException.class).getGwResponseType());
		// 1110 on a search-address answer raises the card exception rather than the system one.
		reject(NGwRequestType.SEARCH_ADDRESS, "100", "1110", NGwBizCardException.class);
		// 1410 raises NFelicaException, which is caught here apart from the _NGwException path
		// used by reject.
		try {
			answer(NGwRequestType.WITHDRAW, "100", "1410");
			fail();
		} catch (NFelicaException expected) {
			// 1410 is the chip's authentication failing at the centre
		}
		answer(NGwRequestType.WITHDRAW, "000", "0001"); // auto charge possible: still a success
	}

	/**
	 * Expects answer to throw exactly the given class, not a subclass, and returns the exception
	 * for further checks; exceptions of other types pass through uncaught.
	 */
	private _NGwException reject(NGwRequestType type, String header, String result, Class<? extends _NGwException> kind) {
		try {
			answer(type, header, result);
		} catch (_NGwException e) {
			assertEquals(kind, e.getClass());
			return e;
		}
		throw new AssertionError("accepted " + header + "/" + result);
	}

	private void answer(NGwRequestType type, String header, String result) {
		HeaderRequestDto requestHeader = new HeaderRequestDto();
		requestHeader.XCID = "7000000000000001";
		manager.bindData(type, requestHeader, type == NGwRequestType.WITHDRAW ? new WithdrawRequestDto()
				: new SearchAddressRequestDto(), new HeaderResponseDto(), type == NGwRequestType.WITHDRAW
				? new WithdrawResponseDto() : new SearchAddressResponseDto());
		// The header code goes after ten commas and the body code after two, the positions
		// parseResponse reads them from.
		manager.parseResponse(",,,,,,,,,," + header + "\n,," + result + "\n");
	}
}
