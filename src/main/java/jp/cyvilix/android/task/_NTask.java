/*
 * Base for background tasks. start creates a single-thread executor and runs one job on it. The
 * job posts UI messages to an NTaskHandler on the main looper, builds the per-run managers
 * according to the subclass's NTaskMeta FeliCa access type, calls execute and then reports
 * success, failure or cancellation. Cancellation is cooperative: cancel only sets a volatile flag,
 * and subclasses turn it into NTaskInterruptedException through handleTaskInterrupted. The
 * managers exist only while the job runs and are cleared in its finally block. The protected
 * managers and the persist/load helpers are therefore usable only from within execute.
 */
package jp.cyvilix.android.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import jp.cyvilix.android.activity._NActivity;
import jp.cyvilix.android.annotation.NTaskMeta;
import jp.cyvilix.android.app.NApplication;
import jp.cyvilix.android.dto.app.NMemberInputDto;
import jp.cyvilix.android.dto.dialog.InProgressDialogDto;
import jp.cyvilix.android.error.exception.NTaskInterruptedException;
import jp.cyvilix.android.helper.NFelicaManager;
import jp.cyvilix.android.helper.NGwConnectionManager;
import jp.cyvilix.android.helper.NGwRequestManager;
import jp.cyvilix.android.helper.NPersistentManager;
import jp.cyvilix.android.log.NLogger;

/**
 * 非同期タスクの基底クラス.
 * 
 * <ul>
 * <li>非同期処理を実装する際は、本クラスを継承し、{@link #execute()} を実装してください。</li>
 * <li>本クラスの継承クラスには、FeliCaアクセス区分を示す {@link NTaskMeta} アノテーションを必ず付与してください。</li>
 * <li>FeliCaアクセス区分の指定に合わせ {@link NFelicaManager} を事前に設定します。</li>
 * <li>非同期処理中断の検知には {@link #handleTaskInterrupted()} または {@link #handleTaskInterrupted(Throwable)} を利用してください。</li>
 * <li>上記メソッドでタスク処理が中断されていると判断すると、{@link NTaskInterruptedException} をスローします。</li>
 * </ul>
 */
public abstract class _NTask {
    
    /**
     * {@link NTaskHandler} に渡す <code>what</code> 引数の値.
     * 事前処理
     */
    private static final int MESSAGE_PRE_EXECUTE = 1;

    /**
     * {@link NTaskHandler} に渡す <code>what</code> 引数の値.
     * 事後処理(正常終了)
     */
    private static final int MESSAGE_POST_EXECUTE_OK = 2;
    
    /**
     * {@link NTaskHandler} に渡す <code>what</code> 引数の値.
     * 事後処理(異常終了)
     */
    private static final int MESSAGE_POST_EXECUTE_NG = 3;

    /**
     * {@link NTaskHandler} に渡す <code>what</code> 引数の値.
     * キャンセル処理
     */
    private static final int MESSAGE_CANCELED = 4;

    /**
     * スレッド上で動作するタスクとの通信を行う{@link Handler}の基底クラス.
     *
     */
    public static abstract class NTaskHandler extends Handler {

        /**
         * 当ハンドラを使用するActivity.
         */
        private final _NActivity activity;
        
        /**
         * コンストラクタ.
         * 
         * @param activity 当ハンドラを使用するActivity
         * @param progressMessageId progress のダイアログを表示する場合のみ指定. null格納時は無表示
         */
        public NTaskHandler(_NActivity activity, Integer progressMessageId) {
            // Bound to the main looper, so handleMessage and the activity-manager calls it makes
            // run on the UI thread even though the messages are sent from the executor thread.
            super(Looper.getMainLooper());
            this.activity = activity;
            this.progressMessageId = progressMessageId;
        }
        
        /**
         * A null id means no progress dialog is ever shown by this handler.
         */
        private final Integer progressMessageId;
        
        @Override
        public void handleMessage(Message msg) {
            // PRE turns the screen on and shows the dialog. OK turns it off, closes the dialog and
            // calls finished. CANCELED only turns the screen off and does not touch the dialog. NG
            // closes the dialog and hands msg.obj to errorOccurred.
            switch (msg.what) {
            case MESSAGE_PRE_EXECUTE:
                screenOn();
                showInProgressDialog();
                break;
            case MESSAGE_POST_EXECUTE_OK:
                screenOff();
                closeInProgressDialog();
                finished();
                break;
            case MESSAGE_CANCELED:
                screenOff();
                break;
            case MESSAGE_POST_EXECUTE_NG:
                screenOff();
                closeInProgressDialog();
                // Only the NG message carries the Throwable in obj; the other messages carry
                // Boolean values, which this switch ignores.
                errorOccurred((Throwable) msg.obj);
                break;
            default:
                break;
            }
        }
        
        /**
         * 当ハンドラを使う{@link _NActivity}のアクセサ
         * 
         * @return {@link _NActivity}
         */
        protected _NActivity getActivity() {
            return activity;
        }

        /**
         * タスクが正常終了した際に呼び出される.<br>
         * {@link #innerFinished()} で例外が発生した場合はエラー処理を行う.
         */
        public void finished() {
            try {
                innerFinished();
            } catch (Throwable e) {
                // Exceptions from the subclass's innerFinished go to the activity manager's error
                // handling instead of escaping handleMessage on the main thread.
                getActivity().getActivityManager().handleError(e);
            }
        }

        /**
         * このHandlerを使用する{@link _NTask}で例外発生時に呼び出される.
         * @param e 発生した例外
         */
        public void errorOccurred(Throwable e) {
            // Passes the error together with whether the activity is still running (not
            // finishing).
            activity.getActivityManager().handleError(e, !getActivity().isFinishing());
        }

        /**
         * タスクが正常終了した際の処理を実装する.
         */
        public abstract void innerFinished();
        
        /**
         * {@link InProgressDialogDto}を表示します。
         */
        private void showInProgressDialog() {
            // The dialog is shown only when an id was given and no dialog is already showing, so a
            // repeated PRE message does not stack dialogs.
            if (progressMessageId != null && !hasProgressDialog()) {
                activity.getActivityManager().showInProgressDialog(
                        new InProgressDialogDto(progressMessageId));
            }
        }
        
        /**
         * {@link InProgressDialogDto}を閉じます。
         */
        private void closeInProgressDialog() {
            // Closes whatever progress dialog the activity manager reports, even one this handler
            // did not open; does nothing when none is showing.
            if (hasProgressDialog()) {
                activity.getActivityManager().closeInProgressDialog();
            }
        }
        
        /**
         * 進捗ダイアログを表示中かを返します。
         */
        private boolean hasProgressDialog() {
            return activity.getActivityManager().hasProgressDialog();
        }
        
        /**
         * 画面のスリープを解除します.
         */
        private void screenOn() {
            activity.getActivityManager().screenOn();
        }
        
        /**
         * 画面のスリープを設定します.
         */
        private void screenOff() {
            activity.getActivityManager().screenOff();
        }
        
    }

    /** ロガー. */
    protected final NLogger LOGGER = new NLogger(getClass());

    /**
     * キャンセルフラグ.
     * 初期値:偽
     */
    private volatile boolean canceled = false;

    /**
     * 非同期タスクを制御する{@link ExecutorService}
     */
    private ExecutorService executor;

    /** タスクが終了した時間 */
    private long finishedTime;

    /**
     * データを永続的に保存するためのアクセスを担うアクセサ.
     */
    private NPersistentManager persistentManager;

    /**
     * FeliCaへの接続を担うアクセサ.
     */
    protected NFelicaManager felicaManager;

    /**
     * 通信処理を担うアクセサ.
     */
    protected NGwConnectionManager gwConnectionManager;
    
    /**
     * Gatewayリクエスト管理アクセサ.
     */
    protected NGwRequestManager gwRequestManager;

    /**
     * 当サブクラスのアノテーションをキャッシュ.
     */
    private final NTaskMeta taskMetaAnnotation = getClass().getAnnotation(NTaskMeta.class);

    /**
     * 電文送信時に必要なユーザの入力された情報を保持するDTO.
     */
    protected NMemberInputDto memberInputDto;

    /**
     * コンストラクタ.
     * 
     * @param memberInputDto 入力情報を保持するDTO
     */
    public _NTask(NMemberInputDto memberInputDto) {
        // A subclass without @NTaskMeta fails here, before start can ever run it.
        if (taskMetaAnnotation == null) {
            throw new IllegalArgumentException();
        }
        // Stored as given; null is accepted and matters only to persistMemberInputDto and
        // loadMemberInputDto.
        this.memberInputDto = memberInputDto;
    }

    /**
     * 非同期タスクを開始する.
     * 
     * @param handler 通信ハンドラ
     */
    public final void start(final NTaskHandler handler) {
        // 事前処理
        preExecute();

        // 事前処理、非同期タスク、事後処理の制御
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Everything from the PRE message onward is inside the try, so any Throwable,
                // including one from manager setup, becomes a CANCELED or NG message. If execute
                // returns without throwing, OK is sent even when cancel was requested.
                try {
                    // 事前の画面制御を指示して、タスク処理を実行する
                    handler.sendMessage(handler.obtainMessage(MESSAGE_PRE_EXECUTE, Boolean.TRUE));
                    // FeliCa を使用する場合は利用を開始する
                    NTaskMeta.FelicaAccessType felicaAccessType = taskMetaAnnotation.felicaTaskType();
                    // OFFLINE and ONLINE create a FeliCa manager, call useFelica (true only for
                    // ONLINE) and load card info into it. MANUAL creates one without either step.
                    // Any other type, such as NONE, leaves felicaManager null, and that null is
                    // passed on to NGwRequestManager.
                    switch (felicaAccessType) {
                    case OFFLINE:
                    case ONLINE:
                        felicaManager = new NFelicaManager();
                        felicaManager.useFelica((felicaAccessType == NTaskMeta.FelicaAccessType.ONLINE) ? true : false);
                        NApplication.getCardInfo().loadFelica(felicaManager);
                        break;
                    case MANUAL:
                        felicaManager = new NFelicaManager();
                        break;
                    default:
                        break;
                    }
                    // Persistence is opened before the request manager that receives it is built;
                    // it is closed in the finally block.
                    persistentManager = new NPersistentManager();
                    persistentManager.open();
                    gwConnectionManager = new NGwConnectionManager();
                    gwRequestManager = new NGwRequestManager(felicaManager, persistentManager);
                    
                    // タスク実行
                    execute();
                    // UI表示に関わる準備を制御
                    handler.sendMessage(handler.obtainMessage(MESSAGE_POST_EXECUTE_OK, Boolean.TRUE));

                } catch (Throwable e) {
                    // キャンセル時はエラーとして応答しない
                    if (isCanceled()) {
                        // Once cancel has been called, any Throwable, even a real failure, is
                        // reported as a cancellation. NTaskInterruptedException is logged as a
                        // warning and anything else as an error.
                        if (e instanceof NTaskInterruptedException) {
                            LOGGER.warn(e, "The task has been interrupted.");
                        } else {
                            LOGGER.error(e, "The task has been interrupted.");
                        }
                        // Because NG is not sent, errorOccurred is skipped after a cancellation.
                        handler.sendMessage(handler.obtainMessage(MESSAGE_CANCELED, Boolean.FALSE));
                    } else {
                        // エラーが発生した場合のみ、事後処理でエラー処理をさせる
                        // UI表示に関わる準備を制御
                        handler.sendMessage(handler.obtainMessage(MESSAGE_POST_EXECUTE_NG, e));
                    }
                } finally {
                    // 終了処理
                    // 非同期処理完了処理
                    postExecute();

                    // Closing happens after postExecute, so isFinished can already return true
                    // while close and unuseFelica are still running.
                    if (persistentManager != null) {
                        // 永続処理のクローズ
                        persistentManager.close();
                    }

                    // unuseFelica also runs for MANUAL tasks, for which this class never called
                    // useFelica.
                    if (felicaManager != null) {
                        // FeliCaの利用終了
                        felicaManager.unuseFelica();
                    }
                    
                    // Clearing the fields ties the managers to this run; each start builds new
                    // ones.
                    felicaManager = null;
                    persistentManager = null;
                    gwConnectionManager = null;
                    gwRequestManager = null;
                }
            }
        });
    }

    /**
     * 事前処理.
     * タスク実行用の{@link ExecutorService}を生成する.
     */
    private void preExecute() {
        // Each start call creates a new executor in the field, and cancel and isFinished look at
        // the latest one.
        this.executor = Executors.newSingleThreadExecutor();
    }

    /**
     * 事後処理.
     */
    private void postExecute() {
        // Set on the worker thread; it stays 0 until the first run ends.
        this.finishedTime = System.currentTimeMillis();
        // shutdown lets the running job (the caller) finish and makes isShutdown true, which is
        // what isFinished reports.
        executor.shutdown();
    }

    /**
     * タスクを実行する.
     */
    protected abstract void execute();

    /**
     * 非同期処理を中断する.
     * 
     * @return 中断を指示した場合はtrue、キャンセル指示済みもしくは既に完了している場合はfalse
     */
    public final boolean cancel() {
        // 中断すべきでない場合は、即終了.
        if (canceled || isFinished()) {
            // Before start, the executor is null, so isFinished is false and the flag can be set.
            // Example: cancel() before start returns true, and the task's first
            // handleTaskInterrupted call then throws.
            return false;
        }
        
        // Only the flag changes; the worker thread is not interrupted, so the task stops at its
        // next handleTaskInterrupted call, or runs to the end if it makes none.
        canceled = true;

        return true;
    }

    /**
     * タスク処理の中断を検知し、中断処理を制御する.
     */
    protected final void handleTaskInterrupted() {
        // A null cause makes the thrown exception carry no cause.
        handleTaskInterrupted(null);
    }

    /**
     * タスク処理の中断を検知し、中断処理を制御する.
     * `e`に例外をセットしてコールする場合、中断であればセットした例外を原因とする{@link NTaskInterruptedException}を発生させる
     * @param e 例外
     */
    protected final void handleTaskInterrupted(Throwable e) {
        // Throws whenever the flag is set; a non-null e becomes the cause, as Withdraw does with
        // gateway errors.
        if (isCanceled()) {
            if (e == null) {
                throw new NTaskInterruptedException();
            } else {
                throw new NTaskInterruptedException(e);
            }
        }
    }

    /**
     * 非同期処理を中断したかを返す.
     * 
     * @return 中断したかどうか
     */
    private final boolean isCanceled() {
        return canceled;
    }

    /**
     * 非同期処理が終了したかを返す.
     * 
     * @return 終了したかどうか
     */
    public final boolean isFinished() {
        // False before start and while running; true once postExecute has shut the executor down.
        return executor != null && executor.isShutdown();
    }

    /**
     * 当タスクの終了時刻を返す.
     * 
     * @return 終了時刻
     */
    public final long getFinishedTime() {
        return finishedTime;
    }

    /**
     * 入力情報を永続的に保存する.
     */
    protected final void persistMemberInputDto() {
        // Commits immediately, so a later run can restore the input with loadMemberInputDto, as
        // Withdraw does when resuming. Needs persistentManager, which exists only during a run.
        persistentManager.registDto(memberInputDto);
        persistentManager.commit();
    }

    /**
     * 永続的に保存された入力情報を復元する.
     */
    protected final void loadMemberInputDto() {
        // Values are loaded through the DTO passed at construction; the field reference itself is
        // not reassigned.
        persistentManager.loadDto(memberInputDto);
    }

}
