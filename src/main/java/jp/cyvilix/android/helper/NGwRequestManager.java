/*
 * Builds gateway request telegrams and guards the persisted app state around FeliCa money and
 * point updates. It draws on three sources: the application-wide card info object, read from the
 * card through the FeliCa manager; DTOs loaded through the persistent manager; and device values
 * from NDeviceUtil. Callers fill a header with bindHeaderData, then fill body fields with the
 * common and FeliCa binders, which set public fields of request DTOs by name through reflection.
 * The interruption checks reread the card and compare it with persisted snapshots. On a mismatch
 * they reset the app state and throw an NAppException whose error type sorts the outcome.
 */
package jp.cyvilix.android.helper;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.app.NCardInfo;
import jp.cyvilix.android.constant.NConst;
import jp.cyvilix.android.constant.error.NAppErrorType;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.dto.app.NAppStateDto;
import jp.cyvilix.android.dto.felica.CardInfoFelicaDto;
import jp.cyvilix.android.dto.felica.CardMgmtFelicaDto;
import jp.cyvilix.android.dto.felica.HistoryFelicaDto;
import jp.cyvilix.android.dto.felica.MoneyBalanceFelicaDto;
import jp.cyvilix.android.dto.felica.MoneyUseFelicaDto;
import jp.cyvilix.android.dto.felica.PointBalanceFelicaDto;
import jp.cyvilix.android.dto.felica.PointInfoFelicaDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.request._RequestDto;
import jp.cyvilix.android.error.exception.NAppException;
import jp.cyvilix.android.util.NDataUtil;
import jp.cyvilix.android.util.NDeviceUtil;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * Holds no request state of its own beyond the shared app state DTO, so each binder call rebuilds
 * its field map and reloads whatever persisted DTOs it needs.
 */
public class NGwRequestManager extends _NContextManager {

    private final NFelicaManager felicaManager;
    private final NPersistentManager persistentManager;
    private final NAppStateDto appStateDto;
    /**
     * Taken from NApplication when the manager is built, so this manager and any other code using
     * NApplication.getCardInfo() share the same in-memory card data; loadFelica calls below
     * refresh it in place.
     */
    private final NCardInfo cardInfo = NApplication.getCardInfo();

    public NGwRequestManager(NFelicaManager felicaManager, NPersistentManager persistentManager) {
        this.felicaManager = felicaManager;
        this.persistentManager = persistentManager;
        // Loaded once from persistent storage; every later setter on it is passed the persistent
        // manager, so state changes made here are written through rather than kept only in memory.
        appStateDto = NAppStateDto.loadInstance(persistentManager);
    }

    // AppState

    public NAppState resetAppState(boolean isResetSerialNumberCarrierCode) {
        return resetAppState(NAppState.DEFAULT, isResetSerialNumberCarrierCode);
    }

    /**
     * When the flag is set, the gateway serial number is reinitialised and the carrier code is
     * re-read from the device before anything else. The recovery DTO is always cleared, and the
     * new state is persisted and returned, so a caller can write "state = resetAppState(...)".
     */
    public NAppState resetAppState(NAppState gwRequset, boolean isResetSerialNumberCarrierCode) {
        if (isResetSerialNumberCarrierCode) {
            appStateDto.initGwSerialNumber(persistentManager);
            appStateDto.setGwCarrierCode(getTelegramCarrierCode(), persistentManager);
        }
        persistentManager.clearRecoverPersistentDto();
        return changeAppState(gwRequset);
    }

    /**
     * Persists the new state through the app state DTO and echoes it back unchanged.
     */
    public NAppState changeAppState(NAppState gwRequset) {
        appStateDto.setAppState(gwRequset, persistentManager);
        return gwRequset;
    }

    /**
     * Delegates the whole clear to the persistent manager, unlike resetAppState, which only clears
     * the recovery DTO and rewrites the state.
     */
    public void truncateAppState() {
        persistentManager.truncate();
    }

    public NAppState currentAppState() {
        return appStateDto.getAppState();
    }

    public void persistDepositSucceedNumber(String depositSerialNumberStr) {
        appStateDto.setDepositSucceedNumber(depositSerialNumberStr, persistentManager);
    }

    public void persistLastNotificationDate() {
        appStateDto.setLastNotificationDate(new Date(), persistentManager);
    }

    /**
     * Either flag equal to "1" marks the card as having something to reflect. Comparing with
     * "1".equals keeps null flags from throwing, so null, "0" or any other value counts as off.
     */
    public void setNotification(String notificationPcFlg, String notificationJreFlg) {
        if ("1".equals(notificationPcFlg) || "1".equals(notificationJreFlg)) {
            cardInfo.setExistReflect(true);
        } else {
            cardInfo.setExistReflect(false);
        }
    }

    public void persistMemberPassword(String passwordStr) {
        appStateDto.setMemberPassword(passwordStr, persistentManager);
    }

    /**
     * Reads the balance saved in persistent storage, not the one on the card.
     */
    public int getPersistentMoneyBalance() {
        MoneyBalanceFelicaDto moneyBalanceFelicaDto = new MoneyBalanceFelicaDto();
        persistentManager.loadDto(moneyBalanceFelicaDto);
        int _moneyBalance = 0;
        String moneyBalanceStr = moneyBalanceFelicaDto.moneyBalance;
        // A null or empty stored balance yields 0; a stored "1500" parses to 1500. Non-numeric
        // text reaches Integer.parseInt and throws NumberFormatException.
        if (moneyBalanceStr != null && moneyBalanceStr.length() != 0) {
            _moneyBalance = Integer.parseInt(moneyBalanceStr);
        }
        return _moneyBalance;
    }

    public String getPersistentCardId() {
        CardMgmtFelicaDto cardMgmtFelicaDto = new CardMgmtFelicaDto();
        persistentManager.loadDto(cardMgmtFelicaDto);
        return NMoneyUtil.getCardId(cardMgmtFelicaDto);
    }

    public boolean checkPersistentCardStatus() {
        CardInfoFelicaDto cardInfoFelicaDto = new CardInfoFelicaDto();
        persistentManager.loadDto(cardInfoFelicaDto);
        return NMoneyUtil.checkCardStatus(cardInfoFelicaDto);
    }

    public void persistFelica() {
        cardInfo.persistFelica(persistentManager);
    }

    public boolean isFelicaIssued() {
        return cardInfo.isIssued();
    }

    /**
     * Used after a money update whose outcome is unclear. If the card's serial numbers still match
     * the persisted ones, it returns quietly. Otherwise it resets the state (keeping serial number
     * and carrier code) and always throws. It throws type B when the server reported success. When
     * the card history holds an entry with the same trade division (zero-padded to 3) and serial
     * number, it throws type C. In all other cases it throws type D.
     */
    public void checkInterruptedSettlement(String tradeDivStr, String serialNumberStr, boolean succeed, NGwRequestType requestType, String log) {
        if (checkInterruptedSettlement()) {
            return;
        }
        resetAppState(false);
        if (succeed) {
            throw new NAppException(NAppErrorType.MONEY_UPDATE_INTERRUPTED_B, requestType, log);
        }
        HistoryFelicaDto[] historyFelicaDtos = cardInfo.getHistoryFelicaDtos();
        // Null slots in the history array are skipped; the first matching entry ends the scan by
        // throwing.
        for (HistoryFelicaDto historyFelicaDto : historyFelicaDtos) {
            if (historyFelicaDto != null) {
                if (tradeDivStr.equals(padZero(historyFelicaDto.tradeDiv, 3)) && serialNumberStr.equals(historyFelicaDto.serialNumber)) {
                    throw new NAppException(NAppErrorType.MONEY_UPDATE_INTERRUPTED_C, requestType, log);
                }
            }
        }
        throw new NAppException(NAppErrorType.MONEY_UPDATE_INTERRUPTED_D, requestType, log);
    }

    /**
     * Short form for callers with no history to check: a mismatch between card and persisted
     * serial numbers resets the state and throws type A, and a match returns normally.
     */
    public void checkInterruptedSettlement(NGwRequestType requestType, String log) {
        if (checkInterruptedSettlement() == false) {
            resetAppState(false);
            throw new NAppException(NAppErrorType.MONEY_UPDATE_INTERRUPTED_A, requestType, log);
        }
    }

    // true when the serial numbers on the card match the persisted ones
    private boolean checkInterruptedSettlement() {
        // Rereads the card into the shared cardInfo first, so the comparison and anything later
        // reading cardInfo see the card as it is now.
        cardInfo.loadFelica(felicaManager);
        String currentMoneyUseFelicaDtoSerialNumber = cardInfo.getMoneyUseFelicaDto().serialNumber;
        String currentPointInfoFelicaDtoSerialNumber = cardInfo.getPointInfoFelicaDto().serialNumber;
        MoneyUseFelicaDto persistentMoneyUseFelicaDto = new MoneyUseFelicaDto();
        PointInfoFelicaDto persistentPointInfoFelicaDto = new PointInfoFelicaDto();
        persistentManager.loadDto(persistentMoneyUseFelicaDto);
        persistentManager.loadDto(persistentPointInfoFelicaDto);
        // Both the money-use and the point-info serial numbers must match. The card values are the
        // receivers of equals, so a null persisted serial number gives false.
        return currentMoneyUseFelicaDtoSerialNumber.equals(persistentMoneyUseFelicaDto.serialNumber) && currentPointInfoFelicaDtoSerialNumber.equals(persistentPointInfoFelicaDto.serialNumber);
    }

    /**
     * Same flow as the two-argument check, but it compares the card's auto-charge settings instead
     * of the transaction serial numbers. A mismatch resets the state and throws type A.
     */
    public void checkInterruptedSettlementForAutoCharge(NGwRequestType requestType, String log){
        if (checkInterruptedSettlementForAutoCharge() == false) {
            resetAppState(false);
            throw new NAppException(NAppErrorType.MONEY_UPDATE_INTERRUPTED_A, requestType, log);
        }
    }

    /**
     * Reloads the card into cardInfo and compares the auto-charge enable flag and unit flag with
     * the persisted CardInfoFelicaDto. It returns true only when both are equal.
     */
    private boolean checkInterruptedSettlementForAutoCharge(){
        cardInfo.loadFelica(felicaManager);
        String currentAutoChargeEnableFlg = cardInfo.getCardInfoFelicaDto().autoChargeEnableFlg;
        String currentAutoChargeUnitFlg = cardInfo.getCardInfoFelicaDto().autoChargeUnitFlg;

        CardInfoFelicaDto persistentCardInfoFelicaDto = new CardInfoFelicaDto();
        persistentManager.loadDto(persistentCardInfoFelicaDto);
        String persistentAutoChargeEnableFlg = persistentCardInfoFelicaDto.autoChargeEnableFlg;
        String persistentAutoChargeUnitFlg = persistentCardInfoFelicaDto.autoChargeUnitFlg;

        return currentAutoChargeEnableFlg.equals(persistentAutoChargeEnableFlg) && currentAutoChargeUnitFlg.equals(persistentAutoChargeUnitFlg);
    }


    /**
     * Fills every header field. Version, channel and the two empty IDs are fixed. The message type
     * comes from the request type, and the sender time is the current time as yyyyMMddHHmmss.
     */
    public void bindHeaderData(NGwRequestType requestType, HeaderRequestDto dto, boolean retry) {
        dto.XHRV = "01";
        dto.XCHID = "FMT";
        dto.XTMID = requestType.getTelegramDiv();
        dto.XFCID = "";
        dto.XTCID = "";
        // Terminal ID is "11" followed by the stored gateway carrier code and the card's IDm, so
        // the carrier code must be set (see resetAppState) before headers are built.
        dto.XTID = "11" + appStateDto.getGwCarrierCode() + getIDm();
        dto.XSDT = NConst.DATE_FORMAT_yyyyMMddHHmmss.format(new Date());
        String cardId;
        // The card ID source depends on the request type. Address search, member registration,
        // issue, reissue and withdraw send an empty ID. Deposit and secession use the persisted
        // card management DTO. The remaining listed types use the live card info. Any unlisted
        // type leaves the header card ID null.
        switch (requestType) {
            case SEARCH_ADDRESS:
            case REGIST_MEMBER:
            case ISSUE:
            case REISSUE:
            case WITHDRAW:
                cardId = "";
                break;

            case DEPOSIT:
            case SECESSION:
                CardMgmtFelicaDto cardMgmtFelicaDto = new CardMgmtFelicaDto();
                persistentManager.loadDto(cardMgmtFelicaDto);
                cardId = NMoneyUtil.getNonFormattedCardId(cardMgmtFelicaDto);
                break;
            case ISSUE_RESULT:
            case REISSUE_RESULT:
            case WITHDRAW_RESULT:
            case AUTH_MEMBER_DEPOSIT:
            case AUTH_MEMBER_SECESSION:
            case AUTH_MEMBER_FORCE_SECESSION:
            case CHANGE_MEMBER_MAIL_ADDRESS:
            case CHANGE_MEMBER_PASSOWRD:
            // This case group has no statements of its own, so it falls through to the charge
            // group below and also takes the card ID from the live card info.
            case NOTIFICATION:
                
            case CHARGE:
            case CHARGE_RESULT:
            case SYNC:
            case EXCHANGE_SYNC:
            case EXCHANGE_MONEY:
            case SYNC_RESULT:
            case AUTO_CHARGE:
            case AUTO_CHARGE_RESULT:
                cardId = cardInfo.getNonFormattedCardId();
                break;

            default:
                cardId = null;
                break;
        }
        dto.XCID = cardId;
        // The flag is inverted: a retry sends "0", and a first attempt sends "1".
        dto.XRTY = retry ? "0" : "1";
    }

    /**
     * Indexes the DTO's public fields, inherited ones included, by name, then writes each common
     * value only when the DTO declares that field. Request DTOs can therefore omit any of these
     * names.
     */
    public void bindCommonBodyData(NGwRequestType requestType, _RequestDto dto) {
        Map<String, Field> fieldsMap = new HashMap<String, Field>();
        for (Field field : dto.getClass().getFields()) {
            fieldsMap.put(field.getName(), field);
        }

        Field field;
        field = fieldsMap.get("BDRV");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, "01", false);
        }
        field = fieldsMap.get("APID");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, "0", false);
        }
        field = fieldsMap.get("MOCD");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, getTelegramDeviceName(), false);
        }
        field = fieldsMap.get("CACD");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, appStateDto.getGwCarrierCode(), false);
        }
        field = fieldsMap.get("IAPV");
        if (field != null) {
            String iapv = "";
            // The app version is sent only for request types flagged as system-center division;
            // all others get an empty string in IAPV.
            if (requestType.isSystemCenterDiv()) {
                iapv = getTelegramAppVersion();
            }
            NDataUtil.setReflectStringValue(dto, field, iapv, false);
        }
        field = fieldsMap.get("MTII");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, getIDm(), false);
        }
        field = fieldsMap.get("MTNO");
        if (field != null) {
            // Uses the gateway serial number held by the app state DTO, which resetAppState(…,
            // true) reinitialises.
            NDataUtil.setReflectStringValue(dto, field, appStateDto.getGwSerialNumber(), false);
        }
        field = fieldsMap.get("TRTY");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, requestType.getTradeDiv(), false);
        }
        field = fieldsMap.get("OSV");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, getTelegramOSVersion(), false);
        }
        field = fieldsMap.get("ICD");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, cardInfo.getIcCode(), false);
        }
        field = fieldsMap.get("CII");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, cardInfo.getContainerIssuedInfo(), false);
        }
    }

    /**
     * Fills the fixed body of a result telegram: result code from the caller, IDm, gateway serial
     * number and the request's message type, with MRCD fixed to "1" and MRSC empty. Unlike
     * bindCommonBodyData, each lookup is passed on without a presence check.
     */
    public void bindCommonResultBodyData(NGwRequestType requestType, _RequestDto dto, String resultCode) {
        Map<String, Field> fieldsMap = new HashMap<String, Field>();
        for (Field field : dto.getClass().getFields()) {
            fieldsMap.put(field.getName(), field);
        }

        Field field;
        field = fieldsMap.get("BDRV");
        NDataUtil.setReflectStringValue(dto, field, "01", false);
        field = fieldsMap.get("RCDT");
        NDataUtil.setReflectStringValue(dto, field, resultCode, false);
        field = fieldsMap.get("RMTI");
        NDataUtil.setReflectStringValue(dto, field, getIDm(), false);
        field = fieldsMap.get("RMNO");
        NDataUtil.setReflectStringValue(dto, field, appStateDto.getGwSerialNumber(), false);
        field = fieldsMap.get("RTTY");
        NDataUtil.setReflectStringValue(dto, field, requestType.getTelegramDiv(), false);
        field = fieldsMap.get("MRCD");
        NDataUtil.setReflectStringValue(dto, field, "1", false);
        field = fieldsMap.get("MRSC");
        NDataUtil.setReflectStringValue(dto, field, "", false);
    }

    /**
     * Binds body fields from the card snapshot saved in persistent storage, not from the live
     * card. All six FeliCa DTOs are loaded before the issued check, so the binder receives a
     * complete snapshot.
     */
    public void bindPersistentFelicaBodyData(NGwRequestType requestType, _RequestDto dto) {
        CardMgmtFelicaDto cardMgmtFelicaDto = new CardMgmtFelicaDto();
        CardInfoFelicaDto cardInfoFelicaDto = new CardInfoFelicaDto();
        MoneyBalanceFelicaDto moneyBalanceFelicaDto = new MoneyBalanceFelicaDto();
        MoneyUseFelicaDto moneyUseFelicaDto = new MoneyUseFelicaDto();
        PointInfoFelicaDto pointInfoFelicaDto = new PointInfoFelicaDto();
        PointBalanceFelicaDto pointBalanceFelicaDto = new PointBalanceFelicaDto();

        persistentManager.loadDto(cardMgmtFelicaDto);
        persistentManager.loadDto(cardInfoFelicaDto);
        persistentManager.loadDto(moneyBalanceFelicaDto);
        persistentManager.loadDto(moneyUseFelicaDto);
        persistentManager.loadDto(pointInfoFelicaDto);
        persistentManager.loadDto(pointBalanceFelicaDto);

        // A snapshot without an issued card ID resets the app state and throws FELICA_CARD_ID_ZERO
        // with no log text, so no request is built from it.
        if (NMoneyUtil.isIssued(cardMgmtFelicaDto) == false) {
            resetAppState(false);
            throw new NAppException(NAppErrorType.FELICA_CARD_ID_ZERO, requestType, null);
        }

        Map<String, Field> fieldsMap = getFieldsMap(dto);
        bindFelicaBodyData(fieldsMap, dto, cardMgmtFelicaDto, cardInfoFelicaDto, moneyBalanceFelicaDto, moneyUseFelicaDto, pointInfoFelicaDto, pointBalanceFelicaDto);
    }

    /**
     * Uses only the live card's management and point balance data, so only the card ID and the
     * point expiry dates are bound.
     */
    public void bindCurrentFelicaBodyData(NGwRequestType requestType, _RequestDto dto) {
        Map<String, Field> fieldsMap = getFieldsMap(dto);
        bindFelicaBodyData(fieldsMap, dto, cardInfo.getCardMgmtFelicaDto(), cardInfo.getPointBalanceFelicaDto());
    }

    /**
     * Maps each public field name to its Field. If two fields share a name, the one returned last
     * by getFields wins.
     */
    private Map<String, Field> getFieldsMap(_RequestDto dto) {
        Map<String, Field> fieldsMap = new HashMap<String, Field>();
        for (Field field : dto.getClass().getFields()) {
            fieldsMap.put(field.getName(), field);
        }
        return fieldsMap;
    }

    /**
     * Writes the full persisted snapshot into the request. It starts with the four-argument
     * overload, which is given a freshly built map of the same DTO, so the card ID and point
     * expiry dates are always included. Coded values are zero-padded to fixed widths (card type 3,
     * version 5, status 1) and dates go through formatFeliCaDate.
     */
    private void bindFelicaBodyData(Map<String, Field> fieldsMap, _RequestDto dto, CardMgmtFelicaDto cardMgmtFelicaDto, CardInfoFelicaDto cardInfoFelicaDto,
            MoneyBalanceFelicaDto moneyBalanceFelicaDto, MoneyUseFelicaDto moneyUseFelicaDto, PointInfoFelicaDto pointInfoFelicaDto, PointBalanceFelicaDto pointBalanceFelicaDto) {
        bindFelicaBodyData(getFieldsMap(dto), dto, cardMgmtFelicaDto, pointBalanceFelicaDto);

        Field field;
        field = fieldsMap.get("CTY");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, padZero(cardMgmtFelicaDto.cardDiv, 3), false);
        }
        field = fieldsMap.get("MFDY");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, formatFeliCaDate(cardMgmtFelicaDto.cardCreateDate), false);
        }
        field = fieldsMap.get("APVR");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, padZero(cardMgmtFelicaDto.cardVersion, 5), false);
        }
        // From here, status, enable date, enable flag, charge unit and auto-charge fields are
        // written without a presence check, unlike the optional fields around them.
        NDataUtil.setReflectStringValue(dto, fieldsMap.get("STFG"), padZero(cardInfoFelicaDto.cardStatus, 1), false);
        NDataUtil.setReflectStringValue(dto, fieldsMap.get("CIDY"), formatFeliCaDate(cardInfoFelicaDto.cardEnableDate), false);
        NDataUtil.setReflectStringValue(dto, fieldsMap.get("EMFL"), padZero(cardInfoFelicaDto.cardEnableFlg, 1), false);
        NDataUtil.setReflectStringValue(dto, fieldsMap.get("CHMF"), padZero(cardInfoFelicaDto.chargeUnitFlg, 3), false);
        NDataUtil.setReflectStringValue(dto, fieldsMap.get("ACFL"), padZero(cardInfoFelicaDto.autoChargeEnableFlg, 3), false);
        NDataUtil.setReflectStringValue(dto, fieldsMap.get("ACMF"), padZero(cardInfoFelicaDto.autoChargeUnitFlg, 3), false);
        field = fieldsMap.get("EMAM");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, moneyBalanceFelicaDto.moneyBalance, false);
        }
        field = fieldsMap.get("CBDT");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, moneyBalanceFelicaDto.cashBack, false);
        }
        field = fieldsMap.get("ACTID");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, moneyBalanceFelicaDto.executeId, false);
        }
        // Money last-use date and money transaction serial number are likewise written unchecked;
        // the last-access date below is optional.
        NDataUtil.setReflectStringValue(dto, fieldsMap.get("MLDY"), formatFeliCaDate(moneyUseFelicaDto.lastUseDate), false);
        NDataUtil.setReflectStringValue(dto, fieldsMap.get("MTRNO"), moneyUseFelicaDto.serialNumber, false);
        field = fieldsMap.get("MLOD");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, formatFeliCaDate(moneyUseFelicaDto.lastAccessDate), false);
        }
        field = fieldsMap.get("PFLG");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, padZero(pointInfoFelicaDto.pointEnabledFlg, 1), false);
        }
        field = fieldsMap.get("CIDV");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, padZero(pointInfoFelicaDto.customerInfo, 3), false);
        }
        field = fieldsMap.get("PLDY");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, formatFeliCaDate(pointInfoFelicaDto.lastUseDate), false);
        }
        field = fieldsMap.get("PTRNO");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, pointInfoFelicaDto.serialNumber, false);
        }
        // The three point balances are copied as stored strings, with no padding, into PAM1 to
        // PAM3 when present.
        field = fieldsMap.get("PAM1");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, pointBalanceFelicaDto.pointBalance1, false);
        }
        field = fieldsMap.get("PAM2");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, pointBalanceFelicaDto.pointBalance2, false);
        }
        field = fieldsMap.get("PAM3");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, pointBalanceFelicaDto.pointBalance3, false);
        }
    }

    /**
     * The card ID, without formatting, is always written to CID. Each of the three point expiry
     * dates is written to PLM1–PLM3 only when the DTO has that field.
     */
    private void bindFelicaBodyData(Map<String, Field> fieldsMap, _RequestDto dto, CardMgmtFelicaDto cardMgmtFelicaDto, PointBalanceFelicaDto pointBalanceFelicaDto) {
        NDataUtil.setReflectStringValue(dto, fieldsMap.get("CID"), NMoneyUtil.getNonFormattedCardId(cardMgmtFelicaDto), false);

        Field field;
        field = fieldsMap.get("PLM1");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, formatFeliCaDate(pointBalanceFelicaDto.pointPeriod1), false);
        }
        field = fieldsMap.get("PLM2");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, formatFeliCaDate(pointBalanceFelicaDto.pointPeriod2), false);
        }
        field = fieldsMap.get("PLM3");
        if (field != null) {
            NDataUtil.setReflectStringValue(dto, field, formatFeliCaDate(pointBalanceFelicaDto.pointPeriod3), false);
        }
    }

    /**
     * Public so callers can pad values the same way this class pads history trade divisions and
     * card codes; it defers entirely to NDataUtil.padZero.
     */
    public String padZero(String value, int length) {
        return NDataUtil.padZero(value, length);
    }

    /**
     * A null date becomes FELICA_DATE_NULL instead of throwing; any other date is formatted with
     * the shared yyyyMMdd formatter.
     */
    private String formatFeliCaDate(Date date) {
        return date != null ? NConst.DATE_FORMAT_yyyyMMdd.format(date) : FELICA_DATE_NULL;
    }

    /**
     * IDm of the card currently held in the shared card info, used in the terminal ID and in the
     * MTII and RMTI body fields.
     */
    private String getIDm() {
        return cardInfo.getIDm();
    }

    /**
     * Device values are read fresh on each call; only the carrier code is also persisted, by
     * resetAppState.
     */
    private String getTelegramCarrierCode() {
        return NDeviceUtil.getTelegramCarrierCode();
    }

    private String getTelegramDeviceName() {
        return NDeviceUtil.getTelegramDeviceName();
    }

    private String getTelegramOSVersion() {
        return NDeviceUtil.getTelegramOSVersion();
    }

    private String getTelegramAppVersion() {
        return NDeviceUtil.getTelegramAppVersion();
    }

    /**
     * Eight zeros, matching the width of a yyyyMMdd date so fixed-length telegram fields stay
     * aligned when a card date is absent.
     */
    private static final String FELICA_DATE_NULL = "00000000";
}
