/*
 * Starts one background task per member operation (registration, reissue, withdrawal, secession,
 * deposit, charge, point sync, exchange, password change, notices, auto charge, address search).
 * When the task finishes, it forwards the calling screen to the matching result screen, passing
 * the task's outputs as parameters. Each public method builds a task, usually from the shared
 * member input DTO. It wraps the task in an anonymous _NTask.NTaskHandler bound to the calling
 * activity and a string resource, then hands both to the activity manager's startTask. The only
 * mutable state is the recovery flag. recover sets it and reruns the failed operation, and from
 * then on every handler that reads it gets msg_err_06_01 instead of the operation's own message.
 */
package jp.cyvilix.android.helper;

import java.util.ArrayList;

import jp.cyvilix.android.R;
import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.activity.issued.AutoCharge02CompleteActivity;
import jp.cyvilix.android.activity.issued.AutoCharge03ReleaseActivity;
import jp.cyvilix.android.activity.issued.AutoCharge04ApplyActivity;
import jp.cyvilix.android.activity.issued.ChangeMemberPassword03CompleteActivity;
import jp.cyvilix.android.activity.issued.Charge03CompleteActivity;
import jp.cyvilix.android.activity.issued.Deposit03CompleteActivity;
import jp.cyvilix.android.activity.issued.ExchangeMoney01InputActivity;
import jp.cyvilix.android.activity.issued.ExchangeMoney03CompleteActivity;
import jp.cyvilix.android.activity.issued.ExchangeSync02CompleteActivity;
import jp.cyvilix.android.activity.issued.Secession03CompleteActivity;
import jp.cyvilix.android.activity.issued.Sync02CompleteActivity;
import jp.cyvilix.android.activity.unissued.Issue04CompleteActivity;
import jp.cyvilix.android.activity.unissued.Reissue04CompleteActivity;
import jp.cyvilix.android.activity.unissued.SelectAddressActivity;
import jp.cyvilix.android.activity.unissued.Withdraw04CompleteActivity;
import jp.cyvilix.android.constant.state.NRecoverType;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.value.NAddressDto;
import jp.cyvilix.android.task.AutoCharge;
import jp.cyvilix.android.task.ChangeMemberPassword;
import jp.cyvilix.android.task.Charge;
import jp.cyvilix.android.task.Deposit;
import jp.cyvilix.android.task.ExchangeMoney;
import jp.cyvilix.android.task.ExchangeSync;
import jp.cyvilix.android.task.ForceSecession;
import jp.cyvilix.android.task.Issue;
import jp.cyvilix.android.task.Notification;
import jp.cyvilix.android.task.Reissue;
import jp.cyvilix.android.task.SearchAddress;
import jp.cyvilix.android.task.Secession;
import jp.cyvilix.android.task.Sync;
import jp.cyvilix.android.task.Withdraw;
import jp.cyvilix.android.task._NTask;
import jp.cyvilix.android.util.NMoneyUtil;

/**
 * GWタスク管理
 *
 */
public class NGwTaskManager extends _NContextManager {

	/** 呼び出し元画面 */
	private final _NActivity activity;

	/** メンバー情報入力 */
	private final NMemberInputDto memberInputDto;

	/** 復旧モードの場合はtrue */
	private boolean isRecover = false;

	/**
	 * Every task built with memberInputDto receives this same reference, so the caller must fill
	 * in the fields an operation needs before calling it. The field is final, so one manager
	 * always works on one input object.
	 */
	public NGwTaskManager(_NActivity activity, NMemberInputDto memberInputDto) {
		this.activity = activity;
		this.memberInputDto = memberInputDto;
	}

	/**
	 * For callers with no prior input: a fresh, empty NMemberInputDto is created and shared by all
	 * tasks of this manager.
	 */
	public NGwTaskManager(_NActivity activity) {
		this(activity, new NMemberInputDto());
	}

	/**
	 * リカバーを開始する
	 *
	 * @param type リカバー種別
	 */
	public void recover(NRecoverType type) {
		// リカバーモードフラグを立てる
		isRecover = true;
		// The flag is raised before the switch, so it stays true even when the type falls to
		// default. A null type makes the enum switch throw NullPointerException with the flag
		// already set. Each case reruns the normal operation method, which reads isRecover to pick
		// msg_err_06_01 for its handler.
		switch (type) {
			/* 新規登録失敗復旧 */
			case ISSUE_RECOVER:
				issue();
				break;

			/* 再発行失敗復旧 */
			case REISSUE_RECOVER:
				reissue();
				break;

			/* 廃止失敗復旧 */
			case WITHDRAW_RECOVER:
				withdraw();
				break;

			/* チャージ失敗復旧 */
			case CHARGE_RECOVER:
				charge();
				break;

			/* ポイント連携失敗復旧 */
			case SYNC_RECOVER:
				sync();
				break;

			/* 換金連携失敗復旧 */
			case EXCHANGE_SYNC_RECOVER:
				exchangeSync();
				break;

			/* 退会失敗復旧 */
			case SECESSION_RECOVER:
				secession();
				break;

			/* 入金失敗復旧 */
			case DEPOSIT_RECOVER:
				deposit();
				break;

			/* 強制退会失敗復旧 */
			case FORCE_SECESSION_RECOVER:
				forceSecession();
				break;

			// exchangeMoney, changeMemberPassword, autoCharge, notification and searchAddress have
			// no recovery case, so no task starts here, yet isRecover remains true for every later
			// call on this manager.
			default:
				break;
		}
	}

	/**
	 * 住所検索(住所選択リストの取得)
	 */
	public void searchAddress() {
		// The task is final so the anonymous handler can read its address list once it finishes.
		// This method never checks isRecover, so it always uses msg_adse_01_01.
		final SearchAddress task = new SearchAddress(memberInputDto);
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, R.string.msg_adse_01_01) {
			@Override
			public void innerFinished() {
				// 住所選択リスト画面へ
				ArrayList<NAddressDto> addressDtos = task.getAddresses();
				// The list goes to the selection screen under this key string, which the receiving
				// screen has to read with the same string.
				NActivityManager.NActivityParam param = new NActivityManager.NActivityParam("jp.cyvilix.android.INTENT_PARAM.AddressDtos", addressDtos);
				getActivity().getActivityManager().forwardPage(SelectAddressActivity.class, false, param);
			}
		};
		// Navigation happens only inside innerFinished; this method returns nothing and does not
		// wait for the address list itself.
		activity.getActivityManager().startTask(task, handler);
	}

	/**
	 * 新規登録
	 */
	public void issue() {
		Issue task = new Issue(memberInputDto);
		// Example: after recover(ISSUE_RECOVER), isRecover is true, so this handler gets
		// msg_err_06_01; a direct issue() call on a fresh manager gets msg_reg_04_01.
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, isRecover?R.string.msg_err_06_01:R.string.msg_reg_04_01) {
			@Override
			public void innerFinished() {
				getActivity().getActivityManager().forwardPage(Issue04CompleteActivity.class, false);
			}
		};
		activity.getActivityManager().startTask(task, handler);
	}

	/**
	 * 再発行
	 */
	public void reissue() {
		Reissue task = new Reissue(memberInputDto);
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, isRecover?R.string.msg_err_06_01:R.string.msg_retc_04_01) {
			@Override
			public void innerFinished() {
				getActivity().getActivityManager().forwardPage(Reissue04CompleteActivity.class, false);
			}
		};
		activity.getActivityManager().startTask(task, handler);
	}

	/**
	 * 廃止
	 */
	public void withdraw() {
		Withdraw task = new Withdraw(memberInputDto);
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, isRecover?R.string.msg_err_06_01:R.string.msg_reci_04_01) {
			@Override
			public void innerFinished() {
				getActivity().getActivityManager().forwardPage(Withdraw04CompleteActivity.class, false);
			}
		};
		activity.getActivityManager().startTask(task, handler);
	}

	/**
	 * 退会
	 */
	public void secession() {
		Secession task = new Secession(memberInputDto);
		// Uses the same message resource and result screen as forceSecession, so both secession
		// paths end on Secession03CompleteActivity.
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, isRecover?R.string.msg_err_06_01:R.string.msg_mem_13_01) {

			@Override
			public void innerFinished() {
				getActivity().getActivityManager().forwardPage(Secession03CompleteActivity.class, false);
			}
		};
		activity.getActivityManager().startTask(task, handler);
	}

	/**
	 * 入金
	 */
	public void deposit() {
		Deposit task = new Deposit(memberInputDto);
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, isRecover?R.string.msg_err_06_01:R.string.msg_cng_03_01) {
			@Override
			public void innerFinished() {
				getActivity().getActivityManager().forwardPage(Deposit03CompleteActivity.class, false);
			}
		};
		activity.getActivityManager().startTask(task, handler);
	}

	/**
	 * 強制退会
	 */
	public void forceSecession() {
		// Unlike most operations, this task is built without memberInputDto, so nothing the caller
		// filled in reaches it.
		ForceSecession task = new ForceSecession();
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, isRecover?R.string.msg_err_06_01:R.string.msg_mem_13_01) {
			@Override
			public void innerFinished() {
				getActivity().getActivityManager().forwardPage(Secession03CompleteActivity.class, false);
			}
		};
		activity.getActivityManager().startTask(task, handler);
	}

	/**
	 * チャージ
	 */
	public void charge() {
		// final so innerFinished can read the three amounts the task produced; they are forwarded
		// as the strings the task returns, without conversion here.
		final Charge task = new Charge(memberInputDto);
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, isRecover?R.string.msg_err_06_01:R.string.msg_chr_04_01) {
			@Override
			public void innerFinished() {
				// チャージ完了画面へ
				NActivityManager.NActivityParam param = new NActivityManager.NActivityParam();

				// 支払額
				String chargedMoneyAmount = task.getChargedMoneyAmount();
				// 加算金額
				String reflectMoneyAmount = task.getReflectMoneyAmount();
				// 加算ポイント
				String reflectPointAmount = task.getReflectPointAmount();

				// パラメータセット
				param.putStringParam("jp.cyvilix.android.INTENT_PARAM.chargedMoneyAmount", chargedMoneyAmount);
				param.putStringParam("jp.cyvilix.android.INTENT_PARAM.reflectMoneyAmount", reflectMoneyAmount);
				// sync and exchangeSync reuse these two key strings, so their result screens read
				// the added money and points under the same names.
				param.putStringParam("jp.cyvilix.android.INTENT_PARAM.reflectPointAmount", reflectPointAmount);

				// 画面遷移
				getActivity().getActivityManager().forwardPage(Charge03CompleteActivity.class, false, param);
			}
		};
		activity.getActivityManager().startTask(task, handler);
	}

	/**
	 * ポイント連携
	 */
	public void sync() {
		// Same pattern as charge minus the paid amount: only the added money and added points are
		// forwarded.
		final Sync task = new Sync(memberInputDto);
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, isRecover?R.string.msg_err_06_01:R.string.msg_sav_03_01) {
			@Override
			public void innerFinished() {
				// ポイント連携完了画面へ
				NActivityManager.NActivityParam param = new NActivityManager.NActivityParam();

				// 加算金額
				String reflectMoneyAmount = task.getReflectMoneyAmount();
				// 加算ポイント
				String reflectPointAmount = task.getReflectPointAmount();

				// パラメータセット
				param.putStringParam("jp.cyvilix.android.INTENT_PARAM.reflectMoneyAmount", reflectMoneyAmount);
				param.putStringParam("jp.cyvilix.android.INTENT_PARAM.reflectPointAmount", reflectPointAmount);

				// 画面遷移
				getActivity().getActivityManager().forwardPage(Sync02CompleteActivity.class, false, param);
			}
		};
		activity.getActivityManager().startTask(task, handler);
	}

	/**
	 * 換金連携
	 */
	public void exchangeSync() {
		// Besides the two amounts, memberInputDto itself is attached as a Serializable parameter,
		// and one parameter set goes to whichever screen didReflect selects.
		final ExchangeSync task = new ExchangeSync(memberInputDto);
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, isRecover?R.string.msg_err_06_01:R.string.msg_mon_03_01) {
			@Override
			public void innerFinished() {
				// パラメータ
				NActivityManager.NActivityParam param = new NActivityManager.NActivityParam();

				// 加算金額
				String reflectMoneyAmount = task.getReflectMoneyAmount();
				// 加算ポイント
				String reflectPointAmount = task.getReflectPointAmount();

				// パラメータセット
				param.putStringParam("jp.cyvilix.android.INTENT_PARAM.reflectMoneyAmount", reflectMoneyAmount);
				param.putStringParam("jp.cyvilix.android.INTENT_PARAM.reflectPointAmount", reflectPointAmount);
				// Example: if didReflect() returns false, the user lands on
				// ExchangeMoney01InputActivity with both amounts and the DTO; if true, on
				// ExchangeSync02CompleteActivity with the same parameters.
				param.putSerializableParam("jp.cyvilix.android.INTENT_PARAM.MemberInputDto", memberInputDto);

				// 連携実行
				if (task.didReflect()) {
					// 反映ありの場合、完了画面へ
					getActivity().getActivityManager().forwardPage(ExchangeSync02CompleteActivity.class, false, param);
				}
				else {
					// 反映無しの場合、換金申請画面へ
					getActivity().getActivityManager().forwardPage(ExchangeMoney01InputActivity.class, false, param);
				}
			}
		};
		activity.getActivityManager().startTask(task, handler);
	}

	/**
	 * 換金申請
	 */
	public void exchangeMoney() {
		// Not reachable through recover, but it still reads isRecover, so on a manager that has
		// already run a recovery its handler gets msg_err_06_01.
		final ExchangeMoney task = new ExchangeMoney(memberInputDto);
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, isRecover?R.string.msg_err_06_01:R.string.msg_mon_07_01) {
			@Override
			public void innerFinished() {
				// 換金申請完了画面へ
				NActivityManager.NActivityParam param = new NActivityManager.NActivityParam();

				// 減算ポイント
				String exchangePointAmount = task.getExchangePointAmount();
				// 換金手数料
				String exchangeCommissionPoint = task.getExchangeCommissionPoint();
				// 入金額
				String exchangeChargeMoneyAmount = task.getExchangeChargeMoneyAmount();
				// 換金率
				String exchangeCommissionRate = task.getExchangeCommissionRate();

				// パラメータセット
				param.putStringParam("jp.cyvilix.android.INTENT_PARAM.exchangePointAmount", exchangePointAmount);
				// The commission point value is stored under the key exchangeCommission, not
				// exchangeCommissionPoint, and the result screen has to read this exact key.
				param.putStringParam("jp.cyvilix.android.INTENT_PARAM.exchangeCommission", exchangeCommissionPoint);
				param.putStringParam("jp.cyvilix.android.INTENT_PARAM.exchangeChargeMoneyAmount", exchangeChargeMoneyAmount);
				param.putStringParam("jp.cyvilix.android.INTENT_PARAM.exchangeCommissionRate", exchangeCommissionRate);

				// 画面遷移
				getActivity().getActivityManager().forwardPage(ExchangeMoney03CompleteActivity.class, false, param);
			}
		};
		activity.getActivityManager().startTask(task, handler);
	}

	/**
	 * パスワード変更
	 */
	public void changeMemberPassword() {
		// Forwards no parameters; the result screen receives nothing from the task.
		ChangeMemberPassword task = new ChangeMemberPassword(memberInputDto);
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, isRecover?R.string.msg_err_06_01:R.string.msg_mem_04_01) {
			@Override
			public void innerFinished() {
				getActivity().getActivityManager().forwardPage(ChangeMemberPassword03CompleteActivity.class, false);
			}
		};
		activity.getActivityManager().startTask(task, handler);
	}

	/**
	 * お知らせ取得
	 *
	 * @param isInitial 表示メッセージの切替フラグ
	 */
	public void notification(boolean isInitial) {
		Notification notification = new Notification();
		// Nested choice with recovery taking priority: isRecover true gives msg_err_06_01 whatever
		// isInitial is; otherwise isInitial true gives msg_ini_06_01 and false gives
		// msg_ini_05_01.
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, isRecover?R.string.msg_err_06_01:isInitial?R.string.msg_ini_06_01:R.string.msg_ini_05_01) {
			@Override
			public void innerFinished() {
				// No page change here: the calling activity is asked to refresh itself instead of
				// forwarding to another screen.
				getActivity().updateScreen();
			}
		};
		activity.getActivityManager().startTask(notification, handler);
	}

	/**
	 * 自動チャージ
	 *
	 * @param isApply タスクに渡す申請フラグ
	 */
	public void autoCharge(final boolean isApply) {
		// isApply goes both to the task and, being final, into innerFinished, where it chooses
		// between the apply/release outcome and the settings display.
		final AutoCharge task = new AutoCharge(memberInputDto, isApply);
		_NTask.NTaskHandler handler = new _NTask.NTaskHandler(activity, isRecover?R.string.msg_err_06_01:R.string.msg_acs_02_01) {
			@Override
			public void innerFinished() {
				if (isApply) {
					// 自動チャージ有効フラグに応じて申請完了画面または解除完了画面へ
					if (NMoneyUtil.isTrue(task.getAutoChargeEnableFlag())) {
						// With isApply true, the enable flag returned by the task picks the
						// screen: a value NMoneyUtil.isTrue accepts leads to
						// AutoCharge04ApplyActivity, anything else to AutoCharge03ReleaseActivity.
						getActivity().getActivityManager().forwardPage(AutoCharge04ApplyActivity.class, false);
					}
					else {
						getActivity().getActivityManager().forwardPage(AutoCharge03ReleaseActivity.class, false);
					}
				}
				else {
					// 取得結果をパラメータにして完了画面へ
					NActivityManager.NActivityParam param = new NActivityManager.NActivityParam();

					// 支払者Felica登録済み
					Boolean writtenFelica = task.isWrittenFelica();
					// クレジットチャージ連絡先メールアドレス
					String creditChargeEmail = task.getCreditChargeEmail();
					// クレジットカード番号
					String displayCreditCardNo = task.getDisplayCreditCardNo();
					// メール通知有無
					String mailSendFlag = task.getMailSendFlag();
					// 自動チャージ判定金額
					String autoChargeJudgeAmount = task.getAutoChargeJudgeAmount();
					// 自動チャージ金額
					String autoChargeAmount = task.getAutoChargeAmount();

					// パラメータセット
					param.putSerializableParam("jp.cyvilix.android.INTENT_PARAM.writtenFelica", writtenFelica);
					// writtenFelica is a Boolean object stored as a Serializable, the other five
					// values as strings, each under a key AutoCharge02CompleteActivity has to read
					// with the same string.
					param.putStringParam("jp.cyvilix.android.INTENT_PARAM.creditChargeEmail", creditChargeEmail);
					param.putStringParam("jp.cyvilix.android.INTENT_PARAM.displayCreditCardNo", displayCreditCardNo);
					param.putStringParam("jp.cyvilix.android.INTENT_PARAM.mailSendFlag", mailSendFlag);
					param.putStringParam("jp.cyvilix.android.INTENT_PARAM.autoChargeJudgeAmount", autoChargeJudgeAmount);
					param.putStringParam("jp.cyvilix.android.INTENT_PARAM.autoChargeAmount", autoChargeAmount);

					// 画面遷移
					getActivity().getActivityManager().forwardPage(AutoCharge02CompleteActivity.class, false, param);
				}
			}
		};
		activity.getActivityManager().startTask(task, handler);
	}
}
