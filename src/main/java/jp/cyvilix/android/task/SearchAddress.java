/*
 * Looks up addresses for a postal code with one SEARCH_ADDRESS gateway exchange and exposes up to
 * five results. execute uses DOING as its resume point, sends the zip code from the member input
 * and resets the state when done. getResultNum parses the count from the response, and
 * getAddresses turns the numbered result pairs into DTOs, so both are meaningful only after
 * execute succeeds.
 */
package jp.cyvilix.android.task;

import java.util.ArrayList;

import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.constant.state.NAppState;
import jp.cyvilix.android.constant.state.NGwRequestType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.gw.request.HeaderRequestDto;
import jp.cyvilix.android.dto.gw.request.SearchAddressRequestDto;
import jp.cyvilix.android.dto.gw.response.HeaderResponseDto;
import jp.cyvilix.android.dto.gw.response.SearchAddressResponseDto;
import jp.cyvilix.android.dto.value.NAddressDto;
import jp.cyvilix.android.error.exception.NGwBizCardException;

/**
 * 郵便番号検索処理を行うクラスです。
 * 
 */
@NTaskMeta(felicaTaskType = NTaskMeta.FelicaAccessType.NONE)
public class SearchAddress extends _NTask {

    /**
     * コンストラクタです。
     * 
     * @param memberInputDto
     *        入力項目の内容
     */
    public SearchAddress(NMemberInputDto memberInputDto) {
        super(memberInputDto);
    }

    private final HeaderRequestDto searchAddressRequestHeaderDto = new HeaderRequestDto();

    private final SearchAddressRequestDto searchAddressRequestBodyDto =
            new SearchAddressRequestDto();

    private final HeaderResponseDto searchAddressResponseHeaderDto = new HeaderResponseDto();

    private final SearchAddressResponseDto searchAddressResponseBodyDto =
            new SearchAddressResponseDto();

    @Override
    public void execute() {

        // 状態を復元
        NAppState firstAppState = gwRequestManager.currentAppState();
        // DOING means an earlier run was mid-request, so its saved input is reloaded; other states
        // reset and save this run's input.
        switch (firstAppState) {
            case DOING:
                this.loadMemberInputDto();
                break;
            default:
                firstAppState = gwRequestManager.resetAppState(true);
                this.persistMemberInputDto();
                break;
        }

        // 郵便番号検索で行う処理

        NAppState currentAppState = firstAppState;

        NGwRequestType gwRequestType = NGwRequestType.SEARCH_ADDRESS;

        // The last argument is true on a fresh run and false when resuming from DOING.
        gwRequestManager.bindHeaderData(gwRequestType, this.searchAddressRequestHeaderDto,
                currentAppState.getState() < NAppState.DOING.getState());
        gwRequestManager.bindCommonBodyData(gwRequestType, this.searchAddressRequestBodyDto);

        this.searchAddressRequestBodyDto.PNUM = this.memberInputDto.zipCode;

        // DOING is set unconditionally before connecting, so an interrupted exchange resumes here
        // on the next run.
        gwRequestManager.changeAppState(NAppState.DOING);

        this.gwConnectionManager.bindData(gwRequestType, this.searchAddressRequestHeaderDto,
                this.searchAddressRequestBodyDto, this.searchAddressResponseHeaderDto,
                this.searchAddressResponseBodyDto);
        // Only a card business error resets the state before being rethrown; any other exception
        // propagates with DOING left in place.
        try {
            this.gwConnectionManager.connect();
        } catch (NGwBizCardException e) {
            handleTaskInterrupted(e);
            gwRequestManager.resetAppState(false);
            throw e;
        }
        this.gwConnectionManager.unbindData();

        handleTaskInterrupted();

        gwRequestManager.resetAppState(false);
    }

    /**
     * A null, empty or non-numeric count gives 0, so a bad response yields no addresses: "3" gives
     * 3 and "abc" gives 0.
     */
    public int getResultNum() {
        final String resultNum = this.searchAddressResponseBodyDto.RAddrResultNum;
        if (resultNum == null || resultNum.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(resultNum);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Builds a fresh list on each call, with each of the five checks adding one prefecture/address
     * pair. A count of 2 gives the _1 and _2 pairs, any count above 5 still gives five entries,
     * and zero or a negative count gives an empty list.
     */
    public ArrayList<NAddressDto> getAddresses() {

        ArrayList<NAddressDto> addressDtos = new ArrayList<NAddressDto>();

        final int resultNum = getResultNum();

        if (resultNum > 0) {
            addressDtos.add(createAddressDto(this.searchAddressResponseBodyDto.RAddrResult1_1,
                    this.searchAddressResponseBodyDto.RAddrResult2_1));
        }

        if (resultNum > 1) {
            addressDtos.add(createAddressDto(this.searchAddressResponseBodyDto.RAddrResult1_2,
                    this.searchAddressResponseBodyDto.RAddrResult2_2));
        }

        if (resultNum > 2) {
            addressDtos.add(createAddressDto(this.searchAddressResponseBodyDto.RAddrResult1_3,
                    this.searchAddressResponseBodyDto.RAddrResult2_3));
        }

        if (resultNum > 3) {
            addressDtos.add(createAddressDto(this.searchAddressResponseBodyDto.RAddrResult1_4,
                    this.searchAddressResponseBodyDto.RAddrResult2_4));
        }

        if (resultNum > 4) {
            addressDtos.add(createAddressDto(this.searchAddressResponseBodyDto.RAddrResult1_5,
                    this.searchAddressResponseBodyDto.RAddrResult2_5));
        }

        return addressDtos;
    }

    /**
     * The first string becomes the prefecture and the second becomes address1.
     */
    private NAddressDto createAddressDto(String prefecture, String address1) {

        NAddressDto addressDto = new NAddressDto();

        addressDto.prefecture = prefecture;
        addressDto.address1 = address1;

        return addressDto;
    }
}
