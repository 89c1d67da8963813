/*
 * Holds a prefecture and a municipality as two public string fields, both null until assigned.
 */
package jp.cyvilix.android.dto.value;

import jp.cyvilix.android.dto._NDto;

/**
 * 都道府県と市区町村を格納するDTO
 */
public class NAddressDto extends _NDto {

	private static final long serialVersionUID = -4607839310661551856L;

	/**
	 * 都道府県
	 */
	public String prefecture;

	/**
	 * 市区町村
	 */
	public String address1;

}
