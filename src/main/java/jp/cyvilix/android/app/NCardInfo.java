/*
 * Holds the blocks read from one card and derives display values from them. loadFelica clears
 * every block field and reads the card-management block. Only if that block reports the card as
 * issued does it read every offline service, route each result into its field and sort the five
 * history slots newest first. The getters and checks read those fields, giving null or a
 * placeholder when a block is missing. persistFelica stores the six non-history blocks through the
 * persistence manager and commits once. Callers set the two flags; nothing here derives them.
 */
package jp.cyvilix.android.app;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

import jp.cyvilix.android.constant.NConst;
import jp.cyvilix.android.dto.felica.CardInfoFelicaDto;
import jp.cyvilix.android.dto.felica.CardMgmtFelicaDto;
import jp.cyvilix.android.dto.felica.HistoryFelicaDto;
import jp.cyvilix.android.dto.felica.MoneyBalanceFelicaDto;
import jp.cyvilix.android.dto.felica.MoneyUseFelicaDto;
import jp.cyvilix.android.dto.felica.PointBalanceFelicaDto;
import jp.cyvilix.android.dto.felica.PointInfoFelicaDto;
import jp.cyvilix.android.dto.felica._FelicaDto;
import jp.cyvilix.android.helper.NFelicaManager;
import jp.cyvilix.android.helper.NPersistentManager;
import jp.cyvilix.android.util.NFelicaUtil;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * カード情報DTO。
 */
public class NCardInfo implements Serializable {

	// -------------------------------------------------------------------------
	// インスタンス変数
	// -------------------------------------------------------------------------
	private static final long serialVersionUID = -4330197701646798243L;
	
	private CardMgmtFelicaDto cardMgmtFelicaDto;
	private CardInfoFelicaDto cardInfoFelicaDto;
	private MoneyBalanceFelicaDto moneyBalanceFelicaDto;
	private MoneyUseFelicaDto moneyUseFelicaDto;
	private PointInfoFelicaDto pointInfoFelicaDto;
	private PointBalanceFelicaDto pointBalanceFelicaDto;
	/**
	 * Five slots, one per HISTORY_1 to HISTORY_5 service; loadFelica replaces the array rather
	 * than clearing it, so a reference taken earlier keeps the old entries.
	 */
	private HistoryFelicaDto[] historyFelicaDtos = new HistoryFelicaDto[5];
	
	private String iDm;
	private String icCode;
	private String containerIssuedInfo;
	
	/** 残高反映対象が存在するかどうかのフラグ */
	private boolean existReflect;
	/** クレジット締めフラグ */
	private boolean isCreditClosing;
	
	
	// -------------------------------------------------------------------------
	// メソッド：カード情報取得系
	// -------------------------------------------------------------------------
	public boolean isIssued() {
		return NMoneyUtil.isIssued(this.cardMgmtFelicaDto);
	}
	public String getNonFormattedCardId() {
		return NMoneyUtil.getNonFormattedCardId(this.cardMgmtFelicaDto);
	}
	public String getFormattedCardId() {
		return NMoneyUtil.getFormattedCardId(this.cardMgmtFelicaDto);
	}
	public String getFormattedMoneyBalance() {
		String moneyBalance = this.getMoneyBalance();
		// Uses the placeholder string when no balance block was read, so null never reaches the
		// formatter.
		return moneyBalance != null ? NMoneyUtil.formatMoney(moneyBalance) : NConst.DEFAULT_PRINT;
	}
	
	public String getMoneyBalance() {
		if (this.moneyBalanceFelicaDto == null) return null;
		return this.moneyBalanceFelicaDto.moneyBalance;
	}
	public String getFormattedPointBalance() {
		String pointBalance = this.getPointBalance();
		return pointBalance != null ? NMoneyUtil.formatMoney(pointBalance) : NConst.DEFAULT_PRINT;
	}
	public String getPointBalance() {
		if (this.pointBalanceFelicaDto == null) return null;
		String[] pointAmounts = {
				this.pointBalanceFelicaDto.pointBalance1,
				this.pointBalanceFelicaDto.pointBalance2,
				this.pointBalanceFelicaDto.pointBalance3};
		int pointIntTotal = 0;
		for (String pointBalance : pointAmounts) {
			// A null or non-numeric entry makes parseInt throw NumberFormatException and is
			// skipped, so entries 100, null and 25 total 125, and three unparsable entries give
			// "0" rather than null.
			try {
				pointIntTotal += Integer.parseInt(pointBalance);
			} catch (NumberFormatException e) {
				continue;
			}
		}
		return Integer.toString(pointIntTotal);
	}
	
	/** オートチャージ設定フラグを返す */
	public String getAutoChargeSetting() {
		if (this.cardInfoFelicaDto == null) return null;
		return this.cardInfoFelicaDto.autoChargeEnableFlg;
	}
	
	
	// -------------------------------------------------------------------------
	// メソッド
	// -------------------------------------------------------------------------
	/**
	 * 残高反映対象が存在するかどうかを返す。
	 * @return
	 */
	public boolean existReflect() {
		return this.existReflect;
	}
	public void setExistReflect(boolean existReflect) {
		this.existReflect = existReflect;
	}
	
	/**
	 * Reports true when any of the three point expiry dates falls in the current month or earlier,
	 * in Tokyo time. Both sides are formatted as yyyyMM and parsed to int, which keeps months in
	 * order across years: the current month gives a difference of 0 and last month a negative one.
	 * A null expiry is skipped, and once the flag is true it stays true while the loop finishes.
	 */
	public boolean isPointClosing() {
		boolean isClosing = false;
		
		if (this.pointBalanceFelicaDto == null) return isClosing;
		
		// 現在日時の年月をyyyyMM形式で取得
		int currentMonth = Integer.parseInt(NConst.DATE_FORMAT_yyyyMM.format(new Date()));
		
		Date[] pointPeriods = {
				this.pointBalanceFelicaDto.pointPeriod1,
				this.pointBalanceFelicaDto.pointPeriod2,
				this.pointBalanceFelicaDto.pointPeriod3};
		for (Date pointPeriod : pointPeriods) {
			if (pointPeriod != null) {
				// 有効期限の年月を取得
				int pointMonth = Integer.parseInt(NConst.DATE_FORMAT_yyyyMM.format(pointPeriod));
				// 有効期限の年月が現在の年月以前であれば締め対象とする
				if (!isClosing && (pointMonth - currentMonth) <= 0) {
					isClosing = true;
				}
			}
		}
		return isClosing;
	}
	
	/** クレジット締めフラグ */
	public boolean isCreditClosing() {
		return this.isCreditClosing;
	}
	public void setCreditClosing(boolean isCreditClosing) {
		this.isCreditClosing = isCreditClosing;
	}
	
	public boolean isInvalidCardStatus() {
		// True when the utility's status check on the card info block fails; that check decides
		// what a null block yields.
		return !NMoneyUtil.checkCardStatus(this.cardInfoFelicaDto);
	}
	
	/**
	 * FeliCaから各ブロックを読み出し、DTOへ格納する。
	 */
	public void loadFelica(NFelicaManager manager) {
		// A null manager is rejected before any field is changed.
		if (manager == null) throw new IllegalArgumentException();
		
		this.iDm = manager.getIDm();
		this.icCode = manager.getIcCode();
		this.containerIssuedInfo = manager.getContainerIssuedInfo();
		
		// 前回読み取ったブロック情報をクリア
		this.cardMgmtFelicaDto = null;
		this.cardInfoFelicaDto = null;
		this.moneyBalanceFelicaDto = null;
		this.moneyUseFelicaDto = null;
		this.pointInfoFelicaDto = null;
		this.pointBalanceFelicaDto = null;
		this.historyFelicaDtos = new HistoryFelicaDto[5];
		
		// とりあえずカードマネジメント情報を読んで、発行済みの場合には後続のブロック情報読み取りを行う.
		// 未発行の場合には読まない
		this.cardMgmtFelicaDto = (CardMgmtFelicaDto) manager.readBlock(NFelicaUtil.NFelicaOfflineServiceType.CARD_MGMT, true);
		
		// Returning here leaves every block except card management null and the history slots
		// empty, so getters fall back to null or the placeholder and persistFelica throws.
		if (!this.isIssued()) {
			// 未発行なら終わる.
			return;
		}

		// 全ブロックを読み出し.
		NFelicaUtil.NFelicaOfflineServiceType[] readServices = NFelicaUtil.NFelicaOfflineServiceType.values();
		
		// The loop relies on blocks[i] answering readServices[i] and on each DTO having the class
		// its case casts to, otherwise a ClassCastException is thrown. Card management is read
		// again here and overwrites the earlier copy.
		_FelicaDto[] blocks = manager.readBlocks(readServices, false);
		for (int i = 0; i < readServices.length; i++) {
			NFelicaUtil.NFelicaOfflineServiceType serviceType = readServices[i];
			_FelicaDto dto = blocks[i];
			
			// A service type with no case below is read, but its result is dropped.
			switch (serviceType) {
				case CARD_MGMT :
					this.cardMgmtFelicaDto = (CardMgmtFelicaDto) dto;
					break;
				case CARD_INFO :
					this.cardInfoFelicaDto = (CardInfoFelicaDto) dto;
					break;
				case MONEY_BALANCE :
					this.moneyBalanceFelicaDto = (MoneyBalanceFelicaDto) dto;
					break;
				case MONEY_USE :
					this.moneyUseFelicaDto = (MoneyUseFelicaDto) dto;
					break;
				case POINT_INFO :
					this.pointInfoFelicaDto = (PointInfoFelicaDto) dto;
					break;
				case POINT_BALANCE :
					this.pointBalanceFelicaDto = (PointBalanceFelicaDto) dto;
					break;
				case HISTORY_1 :
					this.historyFelicaDtos[0] = (HistoryFelicaDto) dto;
					break;
				case HISTORY_2 :
					this.historyFelicaDtos[1] = (HistoryFelicaDto) dto;
					break;
				case HISTORY_3 :
					this.historyFelicaDtos[2] = (HistoryFelicaDto) dto;
					break;
				case HISTORY_4 :
					this.historyFelicaDtos[3] = (HistoryFelicaDto) dto;
					break;
				case HISTORY_5 :
					this.historyFelicaDtos[4] = (HistoryFelicaDto) dto;
					break;
			}
		}
		
		// ヒストリは新しい順に詰めなおし.
		Arrays.sort(this.historyFelicaDtos, new Comparator<HistoryFelicaDto>() {
			// Orders by useDate, newest first; null slots and entries without a useDate go to the
			// end, so index 0 holds the latest dated history.
			public int compare(HistoryFelicaDto dto1, HistoryFelicaDto dto2) {
				if (dto1 == null || dto1.useDate == null) return 1;
				if (dto2 == null || dto2.useDate == null) return -1;
				return dto2.useDate.compareTo(dto1.useDate);
			}
		});
	}
	
	public void persistFelica(NPersistentManager persistManager) {
		// Refuses an unissued card, which also covers the state left when loadFelica returned
		// early.
		if (!this.isIssued()) {
			throw new IllegalArgumentException();
		}
		
		// 各DTOを永続化.
		persistManager.registDto(this.getCardMgmtFelicaDto());
		persistManager.registDto(this.getCardInfoFelicaDto());
		persistManager.registDto(this.getMoneyBalanceFelicaDto());
		persistManager.registDto(this.getMoneyUseFelicaDto());
		persistManager.registDto(this.getPointInfoFelicaDto());
		persistManager.registDto(this.getPointBalanceFelicaDto());
		// One commit after all six registrations; history DTOs are never registered, so they are
		// not stored.
		persistManager.commit();
	}
	
	
	// -------------------------------------------------------------------------
	// Getter/Setter
	// -------------------------------------------------------------------------
	public CardMgmtFelicaDto getCardMgmtFelicaDto() {
		return cardMgmtFelicaDto;
	}
	public CardInfoFelicaDto getCardInfoFelicaDto() {
		return cardInfoFelicaDto;
	}
	public MoneyBalanceFelicaDto getMoneyBalanceFelicaDto() {
		return moneyBalanceFelicaDto;
	}
	public MoneyUseFelicaDto getMoneyUseFelicaDto() {
		return moneyUseFelicaDto;
	}
	public PointInfoFelicaDto getPointInfoFelicaDto() {
		return pointInfoFelicaDto;
	}
	public PointBalanceFelicaDto getPointBalanceFelicaDto() {
		return pointBalanceFelicaDto;
	}
	/**
	 * Returns the live array, so a caller that sorts or overwrites entries changes this holder's
	 * history.
	 */
	public HistoryFelicaDto[] getHistoryFelicaDtos() {
		return historyFelicaDtos;
	}
	public String getIDm() {
		return iDm;
	}
	public String getIcCode() {
		return icCode;
	}
	public String getContainerIssuedInfo() {
		return containerIssuedInfo;
	}
	
}
