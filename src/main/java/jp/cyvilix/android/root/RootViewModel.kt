/*
 * Runs the app's startup checks in a fixed order, and decides where a tapped notification should
 * lead once the UI can take it. The step and the saveable flags are kept through SavedStateHandle,
 * so they outlive process recreation. handleLaunchStep handles only the current state.step, either
 * moving it one step on or setting alertState, so walking the whole sequence takes one call per
 * step. onEnterBackground clears the global AppFlags and stores savedStep, which the
 * didCheckCircumstances branch later reads to pick where to resume. processPendingNotification
 * reads pendingIntent first and then PendingNotification.tappedView, and calls setupNotifications
 * to pop both navigation stacks before it routes.
 */
package jp.cyvilix.android.root

import ab.AppConfig
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.viewmodel.compose.SavedStateHandleSaveableApi
import androidx.lifecycle.viewmodel.compose.saveable
import androidx.navigation.NavHostController
import h0.AppVersionStore
import ib.LocalMessagingService
import java.io.File
import java.util.Date
import jb.RealmProvider
import jd.RootPresenter
import jp.cyvilix.android.MainActivity
import jp.cyvilix.android.common.messaging.CyvilixRemoteMessagingService
import jp.cyvilix.android.common.realm_db.tables.LocalConfig
import jp.cyvilix.android.protocol.model.common.AppVersionInfo
import jp.cyvilix.android.protocol.root.RootPresenterError
import jp.cyvilix.android.protocol.root.RootViewControllerState
import jp.cyvilix.android.protocol.top.TopViewControllerState
import jp.cyvilix.android.protocol.top.updateState
import jp.cyvilix.android.protocol.top_container.TopContainerViewControllerState
import jp.cyvilix.android.protocol.view_model.VMYellowCard
import jp.cyvilix.android.views.device_change_number_generate.DeviceChangeNumberGenerateViewModel
import jp.cyvilix.android.views.top.TopViewModel
import jp.cyvilix.android.views.top_container.TopContainerViewModel
import jp.cyvilix.android.views.tutorial.TutorialViewModel
import kotlinx.coroutines.launch
import wa.getAppViewModel
import we.ViewEffects
import we.updateState
import xa.AppCommonUtil
import xa.AppFlags
import xa.NotificationTappedView
import xa.WebViewLauncher
import ya.Logger
import ya.PendingNotification
import za.CyvilixAnalytics
import ze.updateState

/**
 * The saveable delegates on SavedStateHandle below need this opt-in.
 */
@OptIn(SavedStateHandleSaveableApi::class)
class RootViewModel(
    val presenter: RootPresenter,
    savedStateHandle: SavedStateHandle,
) : ViewModel(), ViewEffects {
    /**
     * The saveable delegate keeps the value in the SavedStateHandle and restores it after the
     * process is recreated. Because it wraps mutableStateOf, every write is also observable to
     * Compose readers. This overrides the state that ViewEffects declares.
     */
    override var state: RootViewControllerState by savedStateHandle.saveable {
        mutableStateOf(RootViewControllerState())
    }
    /**
     * This is saved across recreation like state. In this class it is only ever set to false, in
     * onEnterBackground.
     */
    var applicationIsForeground: Boolean by savedStateHandle.saveable {
        mutableStateOf(false)
    }
    /**
     * This is not saveable, so unlike the fields around it, it returns to false whenever the
     * ViewModel is recreated.
     */
    var backgroundState by mutableStateOf(false)
    /**
     * Guards the two startup steps that launch coroutines, so that repeated handleLaunchStep calls
     * start at most one run while it is true. It is saveable, so a true value survives recreation.
     */
    var isLoadingLaunchCheck: Boolean by savedStateHandle.saveable {
        mutableStateOf(false)
    }
    /**
     * Set by handleLaunchStep when a check fails. A rooted device or missing FeliCa support gives
     * Error, a missing MFC version gives Warning, and a Realm open failure gives Fatal. Nothing in
     * this class sets it back to Idle.
     */
    var alertState by mutableStateOf<AppStartupState>(AppStartupState.Idle)
    /**
     * The notification intent whose extras ("CardId", "url", "isOpenBrowser")
     * processPendingNotification reads. While the UI is locked or in setup, the card and url paths
     * leave it in place so that a later call can handle it.
     */
    var pendingIntent by mutableStateOf<Intent?>(null)
    /**
     * Starts true and is set false only where the didCheckCircumstances branch resumes into the
     * restart step.
     */
    var isStartupPending = true

    // Step that was showing when the app last went to the background
    var savedStep: RootViewControllerState.Step? = null

    init {
        // Registers this object as the presenter's view, so the presenter can reach the
        // ViewEffects state defined here.
        presenter.view = this
    }

    /**
     * Creates the notification channels, then finishes the permission flow. Both branches end by
     * loading the member appeal and calling onNotificationPermissionHandled, except when the
     * permission prompt is shown: in that case the activity's callback runs them later. On API 33
     * and above, a context that is not MainActivity does nothing after channel creation.
     */
    fun registerForRemoteNotifications(
        context: Context,
        topViewModel: TopViewModel,
        topContainerViewModel: TopContainerViewModel
    ) {
        // The channels are created before any permission check, so they exist whichever branch
        // runs.
        CyvilixRemoteMessagingService.createNotificationChannel()
        LocalMessagingService.createNotificationChannel()
        LocalMessagingService.createGrantingOfPointsNotificationChannel()
        val sdkVersion = Build.VERSION.SDK_INT
        // Below API 33 (Android 13), POST_NOTIFICATIONS is not a runtime permission. There is
        // nothing to request, so the status is simply read and reported.
        if (sdkVersion < 33) {
            topContainerViewModel.presenter.memberAppealUseCase.load()
            topViewModel.onNotificationPermissionHandled()
            val result = CyvilixRemoteMessagingService.areNotificationsEnabled(context)
            Logger.debug(
                "PushNotification",
                "RootViewModel.registerForRemoteNotifications version:$sdkVersion result: $result"
            )
            CyvilixAnalytics.setUserProperty("push_notification_status", result.toString())
        } else {
            // A safe cast: any other Context becomes null and skips the whole permission branch.
            val activity = context as? MainActivity
            if (activity != null) {
                // Does the same two calls as the pre-33 branch. It ignores its Boolean argument,
                // so granted and denied outcomes continue identically.
                val handler: (Boolean) -> Unit = {
                    topContainerViewModel.presenter.memberAppealUseCase.load()
                    topViewModel.onNotificationPermissionHandled()
                }
                // The permission alone does not mean notifications show. The status reported below
                // also depends on the remote channel.
                if (ContextCompat.checkSelfPermission(activity, "android.permission.POST_NOTIFICATIONS")
                    == PackageManager.PERMISSION_GRANTED
                ) {
                    Logger.debug("MainActivity", "askNotificationPermission: PERMISSION_GRANTED")
                    val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    val notificationChannel =
                        manager.getNotificationChannel(AppConfig.environment.remoteNotificationChannelId)
                    // Enabled only when the channel exists and its importance is not
                    // IMPORTANCE_NONE. For example, with the permission granted but that channel
                    // switched off by the user, the property becomes "false", yet handler(true)
                    // still runs.
                    val enabled = notificationChannel != null
                            && notificationChannel.importance != NotificationManager.IMPORTANCE_NONE
                    CyvilixAnalytics.setUserProperty("push_notification_status", enabled.toString())
                    handler(true)
                } else if (activity.shouldShowRequestPermissionRationale("android.permission.POST_NOTIFICATIONS")) {
                    Logger.debug("MainActivity", "askNotificationPermission: shouldShowRequestPermissionRationale")
                    CyvilixAnalytics.setUserProperty("push_notification_status", false.toString())
                    handler(false)
                } else {
                    Logger.debug("MainActivity", "askNotificationPermission: requestPermissionLauncher")
                    // The handler must be stored on the activity before launch, so the activity's
                    // permission result callback has something to invoke.
                    activity.notificationPermissionHandler = handler
                    activity.requestPermissionLauncher.launch("android.permission.POST_NOTIFICATIONS")
                }
            }
        }
    }

    /**
     * Handles only the current step. On success it advances to the next step; on failure it sets
     * alertState and leaves the step unchanged. The order covered here is initial →
     * checkIfFelicaIsAvailable → checkIfMFCIsAvailable → checkFelicaCircumstances, then
     * checkRealmCircumstances → checkIfDeviceChangeNumberIsIssued → didCheckCircumstances. The
     * checkFelicaCircumstances branch launches a load but sets no new step itself.
     */
    fun handleLaunchStep(
        context: Context,
        deviceChangeNumberGenerateViewModel: DeviceChangeNumberGenerateViewModel
    ) {
        val step = state.step
        if (step == RootViewControllerState.Step.initial) {
            Logger.debug("RootViewModel", "checkRoot")
            val useCaseTag = presenter.appCommonUseCase.tag
            Logger.debug(useCaseTag, "AppCommonUseCase.isRooted")
            Logger.debug(useCaseTag, "start AppCommonUseCase.checkRoot")
            Logger.debug(useCaseTag, "start AppCommonUseCase.isExistsTargetFile")
            // If any of these paths exists, the device counts as rooted.
            val targetPathList = listOf(
                "/system/app/Superuser.apk",
                "/system/etc/init.d/99SuperSUDaemon",
                "/dev/com.koushikdutta.superuser.daemon/",
                "/system/xbin/daemonsu"
            )
            Logger.debug(useCaseTag, "end AppCommonUseCase.isExistsTargetFile targetPathList\uff1a$targetPathList")
            // The label lets any check return true early. Checks run in order: known files, then
            // an "su" binary in any PATH directory, then a "test-keys" build tag. If none match,
            // the block yields false.
            val isRooted = run rootCheck@{
                // map builds the whole Boolean list before any runs, so every path is checked even
                // when the first one exists.
                if (targetPathList.map { File(it).exists() }.any { it }) {
                    return@rootCheck true
                }
                Logger.debug(useCaseTag, "start AppCommonUseCase.isExistsSu")
                // With no PATH variable, the su search is skipped and only the build tag is
                // checked.
                val path = System.getenv("PATH")
                if (path != null) {
                    // Splits on ":" and drops only trailing empty entries. For example,
                    // "/sbin:/system/bin:" gives ["/sbin", "/system/bin"], but an empty entry in
                    // the middle is kept.
                    val directories = Regex(":").split(path).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (directory in directories) {
                        val file = File(directory, "su")
                        Logger.debug(useCaseTag, "AppCommonUseCase.isExistsSu file: $file")
                        if (file.exists()) {
                            return@rootCheck true
                        }
                    }
                    Logger.debug(useCaseTag, "end AppCommonUseCase.isExistsSu")
                }
                Logger.debug(useCaseTag, "AppCommonUseCase.isTestKeyBuild")
                val tags = Build.TAGS
                // Build.TAGS may be null, which counts as not rooted.
                tags != null && tags.contains("test-keys")
            }
            // The early return after advancing keeps the rooted alert below from being set.
            if (!isRooted) {
                Logger.debug(useCaseTag, "end AppCommonUseCase.checkRoot")
                updateState { it.copy(step = RootViewControllerState.Step.checkIfFelicaIsAvailable) }
                return
            }
            val error = RootPresenterError.deviceRootedError
            // The step stays at initial, so calling again repeats the root check.
            alertState = AppStartupState.Error(error.title(context), error.errorDescription(context))
        } else if (step == RootViewControllerState.Step.checkIfFelicaIsAvailable) {
            // FeliCa 非対応端末チェック
            Logger.debug("RootViewModel", "checkFelicaSupported")
            val presenterTag = presenter.tag
            Logger.debug(presenterTag, "start RootPresenter.checkFelicaSupported ")
            val useCase = presenter.appCommonUseCase
            Logger.debug(useCase.tag, "AppCommonUseCase.checkFelicaSupported")
            val repository = useCase.felicaNetworksRepository
            Logger.debug(repository.tag, "FelicaNetworksRepository.isFelicaSupported")
            // Here and in the next two branches, a null error means the check passed.
            var error: RootPresenterError? = null
            if (repository.felica.isFelicaSupported()) {
                Logger.debug(presenterTag, "end RootPresenter.checkFelicaSupported")
            } else {
                Logger.debug(presenterTag, "end RootPresenter.checkFelicaSupported")
                error = RootPresenterError.felicaNotSupportedError
            }
            if (error == null) {
                updateState { it.copy(step = RootViewControllerState.Step.checkIfMFCIsAvailable) }
            } else {
                // The step stays at checkIfFelicaIsAvailable.
                alertState = AppStartupState.Error(error.title(context), error.errorDescription(context))
            }
        } else if (step == RootViewControllerState.Step.checkIfMFCIsAvailable) {
            // MFC 対応端末チェック
            Logger.debug("RootViewModel", "checkMFCAvailable")
            val presenterTag = presenter.tag
            Logger.debug(presenterTag, "start RootPresenter.checkMFCAvailable ")
            val useCase = presenter.appCommonUseCase
            val useCaseTag = useCase.tag
            Logger.debug(useCaseTag, "start AppCommonUseCase.checkMFCAvailable")
            val repository = useCase.felicaNetworksRepository
            Logger.debug(repository.tag, "FelicaNetworksRepository.mfcVersion")
            // MFC counts as available whenever a version is returned at all, whatever its value.
            val isAvailable = repository.felica.getMfcVersion() != null
            Logger.debug(useCaseTag, "end AppCommonUseCase.checkMFCAvailable")
            var error: RootPresenterError? = null
            if (isAvailable) {
                Logger.debug(presenterTag, "end RootPresenter.checkMFCAvailable")
            } else {
                Logger.debug(presenterTag, "end RootPresenter.checkMFCAvailable")
                error = RootPresenterError.mfcVersionError
            }
            if (error == null) {
                updateState { it.copy(step = RootViewControllerState.Step.checkFelicaCircumstances) }
            } else {
                // This failure is reported as a Warning, unlike the Error and Fatal alerts of the
                // other checks.
                alertState = AppStartupState.Warning(error.title(context), error.errorDescription(context))
            }
        } else if (step == RootViewControllerState.Step.checkFelicaCircumstances) {
            // FeliCa 環境依存系チェック
            if (!isLoadingLaunchCheck) {
                // The flag is set before launching, so a call that arrives while the load runs
                // does not start a second one.
                isLoadingLaunchCheck = true
                Logger.debug("RootViewModel", "initialFelicaLoad")
                // viewModelScope cancels this load if the ViewModel is cleared.
                viewModelScope.launch {
                    presenter.appCommonUseCase.initialFelicaLoad(context)
                }
            }
        } else if (step == RootViewControllerState.Step.checkRealmCircumstances) {
            // Realm の isOpenSuccessful を確認する
            Logger.debug("RootViewModel", "checkRealmDBIfIsOpenSuccessful")
            val presenterTag = presenter.tag
            Logger.debug(presenterTag, "start RootPresenter.checkRealmDBIfIsOpenSuccessful ")
            val useCaseTag = presenter.appCommonUseCase.tag
            Logger.debug(useCaseTag, "AppCommonUseCase.checkRealmDBIfIsOpenSuccessful")
            // Reads the open result from the single shared RealmProvider instance.
            val isOpenSuccessful = RealmProvider.getInstance().isOpenSuccessful
            Logger.debug(useCaseTag, "end AppCommonUseCase.checkRealmDBIfIsOpenSuccessful")
            var error: RootPresenterError? = null
            if (isOpenSuccessful) {
                Logger.debug(presenterTag, "end RootPresenter.checkRealmDBIfIsOpenSuccessful")
            } else {
                Logger.debug(presenterTag, "end RootPresenter.checkRealmDBIfIsOpenSuccessful")
                error = RootPresenterError.realmExceptionError
            }
            if (error == null) {
                updateState { it.copy(step = RootViewControllerState.Step.checkIfDeviceChangeNumberIsIssued) }
            } else {
                // The step stays at checkRealmCircumstances.
                alertState = AppStartupState.Fatal(error.title(context), error.errorDescription(context))
            }
        } else if (step == RootViewControllerState.Step.checkIfDeviceChangeNumberIsIssued) {
            Logger.debug("RootViewModel", "checkIfDeviceChangeNumberIsIssued")
            if (!isLoadingLaunchCheck) {
                // Example: the first call sets the flag and launches. A second call during the run
                // does nothing. When the run finishes with an error, the step stays the same and
                // the flag is cleared, so the next call tries again.
                isLoadingLaunchCheck = true
                viewModelScope.launch {
                    val error = presenter.checkIfDeviceChangeNumberIsIssued(deviceChangeNumberGenerateViewModel)
                    if (error == null) {
                        // The step advances only when the presenter returns no error.
                        updateState { it.copy(step = RootViewControllerState.Step.didCheckCircumstances) }
                    }
                    // Cleared on both outcomes, so the guard at the top never blocks later
                    // attempts for good.
                    isLoadingLaunchCheck = false
                }
            }
        } else if (step == RootViewControllerState.Step.didCheckCircumstances) {
            // Decides the first real screen. With no stored appPIN, the result depends on
            // isInSetup and savedStep. With a PIN, a reset flag or authentication decides it.
            Logger.debug("RootViewModel", "didCheckCircumstances: $savedStep")
            // Takes a snapshot of the step recorded by onEnterBackground, or null if the app has
            // not gone to the background.
            val spCheckRootResultStep = savedStep
            val useCase = presenter.appCommonUseCase
            val useCaseTag = useCase.tag
            Logger.debug(useCaseTag, "start AppCommonUseCase.getAppPIN")
            val appPIN = useCase.localConfigRepository.get(LocalConfig.Key.appPIN)
            Logger.debug(useCaseTag, "end AppCommonUseCase.getAppPIN")
            // Without a stored PIN there are several outcomes. In setup, savedStep restart gives
            // restart, null gives top, and any other saved step is restored. Outside setup,
            // restart gives restart and everything else gives walkthrough.
            if (appPIN == null) {
                if (state.isInSetup) {
                    if (spCheckRootResultStep == RootViewControllerState.Step.restart) {
                        isStartupPending = false
                        state = state.copy(step = RootViewControllerState.Step.restart)
                    } else {
                        state = state.copy(step = spCheckRootResultStep ?: RootViewControllerState.Step.top)
                    }
                } else if (spCheckRootResultStep == RootViewControllerState.Step.restart) {
                    isStartupPending = false
                    state = state.copy(step = RootViewControllerState.Step.restart)
                } else {
                    state = state.copy(step = RootViewControllerState.Step.walkthrough)
                }

                // A known tapped-view value is discarded here, so processPendingNotification does
                // not act on it later.
                if (NotificationTappedView.fromRawValue(PendingNotification.tappedView.value) != null) {
                    PendingNotification.tappedView.value = ""
                }
            } else if (java.lang.Boolean.parseBoolean(presenter.appCommonUseCase.getStringValue("needsAppReset"))) {
                state = state.copy(step = RootViewControllerState.Step.forcedAppReset)
            } else if (!presenter.isAuthenticated()) {
                // Not authenticated: show top, but locked.
                state = state.copy(isLocked = true, step = RootViewControllerState.Step.top)
            } else {
                // This global flag is cleared again by onEnterBackground.
                AppFlags.isAuthenticated.value = true
                state = state.copy(step = RootViewControllerState.Step.top)
            }
        }
    }

    /**
     * Forces the update prompt. It uses the latest version info if one is stored; otherwise it
     * builds an AppVersionInfo from the installed appVersion with empty strings and the current
     * time for both dates.
     */
    fun showForcedUpdate() {
        val appVersion = AppCommonUtil.appVersion
        val latestVersion = AppVersionStore.latestVersionInfo
        val info = latestVersion ?: AppVersionInfo("", "", appVersion, Date(), Date())
        state = state.copy(
            applicationUpdateNecessity = RootViewControllerState.ApplicationUpdateNecessity.forcibly(info)
        )
    }

    /**
     * The steps run in order. First the version-info job is cancelled if it is still running.
     * Next, backgroundDate is recorded, but only if the session was authenticated. Then the
     * session flags are cleared and the current step is remembered.
     */
    fun onEnterBackground() {
        Logger.debug("RootViewModel", "onBg")
        val presenterTag = presenter.tag
        Logger.debug(presenterTag, "start RootPresenter.cancelGettingApplicationVersionInfo")
        val versionInfoJob = presenter.versionInfoJob
        // Cancelling is skipped for a job that has already completed.
        if (!versionInfoJob.isCompleted) {
            versionInfoJob.cancel()
        }
        Logger.debug(presenterTag, "end RootPresenter.cancelGettingApplicationVersionInfo")

        // This must run before isAuthenticated is cleared below; afterwards the date would never
        // be recorded.
        if (AppFlags.isAuthenticated.value) {
            Logger.debug(presenter.tag, "start RootPresenter.applicationDidEnterBackground ")
            presenter.backgroundDate = Date()
            Logger.debug(presenter.tag, "end RootPresenter.applicationDidEnterBackground")
        }

        applicationIsForeground = false

        // Clears every per-session flag, so whatever reads them sees a fresh session after
        // returning.
        AppFlags.isAuthenticated.value = false
        AppFlags.hasShownPopupAd.value = false
        AppFlags.hasShownMemberAppeal.value = false
        AppFlags.hasShownCampaign.value = false
        AppFlags.hasCheckedNotice.value = false
        AppFlags.hasCheckedAppVersion.value = false

        // Drops any tapped notification that has not been handled yet.
        PendingNotification.tappedView.value = ""

        // Read back in the didCheckCircumstances branch of handleLaunchStep.
        savedStep = state.step
    }

    /**
     * Handles at most one notification kind per call, in priority order: a "CardId" extra, then a
     * "url" extra, then PendingNotification.tappedView. The card and url paths return once
     * matched. The final pendingIntent = null runs only when neither extra is present.
     */
    fun processPendingNotification(
        context: Context,
        navController: NavHostController,
        rootNavController: NavHostController,
        topViewModel: TopViewModel,
        topContainerViewModel: TopContainerViewModel,
        tutorialViewModel: TutorialViewModel
    ) {
        // Push notification for a card
        val cardId = pendingIntent?.extras?.getString("CardId")
        // push_open is logged before the lock check, so it fires even when routing is deferred.
        if (cardId != null) {
            Logger.debug(
                CyvilixAnalytics.tag,
                "[Production\u7528CyvilixAnalytics]Firebase.logEvent()\n - eventName: push_open\n - parameters: null"
            )
            CyvilixAnalytics.analytics().logEvent("push_open", null)

            // A locked or in-setup UI leaves pendingIntent in place for a later call.
            if (state.isLocked || state.isInSetup) {
                return
            }

            // Cleared before the checks below, so any failure from here drops the notification for
            // good.
            pendingIntent = null
            Logger.debug("RootViewModel", "processNotifCard cardId: $cardId")
            // A card matches when its id equals cardId and its state is ActiveInMemberApp,
            // Deleting or Deleted. The two Inactive states never match. The when is exhaustive, so
            // any new state has to be placed here.
            val availableCard = topViewModel.cards().firstOrNull { card ->
                card.id == cardId && when (card.state.value) {
                    VMYellowCard.State.ActiveInMemberApp -> true
                    VMYellowCard.State.Inactive,
                    VMYellowCard.State.InactiveUserRequest -> false
                    VMYellowCard.State.Deleting,
                    VMYellowCard.State.Deleted -> true
                }
            }
            if (availableCard == null) {
                Logger.debug("RootViewModel", "processNotifCard no available card")
                return
            }

            // A missing destination on either controller ends the attempt, and the intent is
            // already cleared.
            val currentAppRootBoxNavRoute = navController.currentDestination?.route ?: return
            val currentTopContainerNavRoute = rootNavController.currentDestination?.route ?: return

            val appViewModel = getAppViewModel(context)
            // Routing happens only while the outer graph is on AppRootBox.
            if (currentAppRootBoxNavRoute != "AppRootBox") {
                Logger.debug("RootViewModel", "processNotifCard appNavRoute: $currentAppRootBoxNavRoute")
                return
            }
            Logger.debug("RootViewModel", "processNotifCard navRoute: $currentTopContainerNavRoute")
            // The first matching condition decides the result. For example, on TopContainerView
            // with the payment scene presented, modalDepth 1 gives true and depth 2 gives false.
            // On the campaign tab with point exchange presented, the campaign rule applies,
            // because it is tested first.
            var canProceed = when (currentTopContainerNavRoute) {
                "TopContainerView" -> {
                    if (topViewModel.state.step ==
                        TopViewControllerState.Step.presented(TopViewControllerState.Scene.payment)
                    ) {
                        Logger.debug("RootViewModel", "processNotifCard payment: true")
                        appViewModel != null && appViewModel.modalDepth() == 1
                    } else if (topContainerViewModel.state.tab == TopContainerViewControllerState.Tab.campaign) {
                        Logger.debug("RootViewModel", "processNotifCard campaign: true")
                        appViewModel != null && !appViewModel.isShowingFlyout()
                    } else if (topViewModel.state.step ==
                        TopViewControllerState.Step.presented(TopViewControllerState.Scene.pointExchange)
                    ) {
                        Logger.debug("RootViewModel", "processNotifCard pointExchange: true")
                        appViewModel != null && appViewModel.modalDepth() == 1
                    } else if (!topContainerViewModel.isDrawerClosed.value) {
                        Logger.debug("RootViewModel", "processNotifCard isDrawerClosed: false")
                        appViewModel != null && !appViewModel.isShowingFlyout()
                    } else if (appViewModel != null && appViewModel.isShowingCharge) {
                        Logger.debug("RootViewModel", "processNotifCard charge: true")
                        appViewModel.modalDepth() == 1
                    } else if (topViewModel.state.step == TopViewControllerState.Step.pinSetupDidCompleteFlyout) {
                        Logger.debug("RootViewModel", "processNotifCard pinSetupDidCompleteFlyout")
                        false
                    } else {
                        // Proceeds only if no flyout is showing. A null appViewModel counts as no
                        // flyout.
                        !(appViewModel != null && appViewModel.isShowingFlyout())
                    }
                }
                "LicenseLibraryListView", "LicenseView/{library}" -> true
                else -> {
                    // Only these detail routes can lead to the card. Any other route gives false
                    // whatever the flyout state.
                    val isListedRoute = when (currentTopContainerNavRoute) {
                        "PointDetailTabView/{id}",
                        "CardDetailView/{id}",
                        "GroupAppListView",
                        "HistoryView/{id}",
                        "NoticeView" -> true
                        else -> false
                    }
                    // A flyout blocks the transition unless the point exchange scene is showing
                    if (appViewModel == null || !appViewModel.isShowingFlyout() || topViewModel.state.step ==
                        TopViewControllerState.Step.presented(TopViewControllerState.Scene.pointExchange)
                    ) {
                        isListedRoute
                    } else {
                        false
                    }
                }
            }
            // The tutorial and popup-ad checks override any true result from above.
            if (topContainerViewModel.tutorialNeedsShow(this, topViewModel, tutorialViewModel)) {
                Logger.debug("RootViewModel", "processNotifCard tutorialNeedsShow: true")
                canProceed = false
            }
            if (topContainerViewModel.state.popupAd != null) {
                Logger.debug("RootViewModel", "processNotifCard presentedPopupAd: true")
                canProceed = false
            }

            if (canProceed) {
                // Resets the top step first, so no scene is left presented above the card detail.
                topViewModel.updateState { it.copy(step = TopViewControllerState.Step.initial) }
                setupNotifications(navController, rootNavController, topContainerViewModel)
                // Example: card id "42" navigates to "PointDetailTabView/42", on top of the stacks
                // just reset by setupNotifications.
                rootNavController.navigate("PointDetailTabView/" + availableCard.id)
            }
            return
        }

        // Push notification with a URL
        val url = pendingIntent?.extras?.getString("url")
        if (url != null) {
            // Only the exact string "true" opens the browser. Null, "True" or any other value
            // opens the WebView.
            val isOpenBrowser = pendingIntent?.extras?.getString("isOpenBrowser")
            // Locked or in setup: the intent stays set, and the return below skips every later
            // path.
            if (!state.isLocked && !state.isInSetup) {
                pendingIntent = null
                Logger.debug("RootViewModel", "processNotifUrl url: $url, isOpenBrowser: $isOpenBrowser")
                if (isOpenBrowser == "true") {
                    AppCommonUtil.openBrowser(context, url)
                } else {
                    WebViewLauncher.open(context, url)
                }
            }
            return
        }

        // Notification that opens a specific view
        val notificationView = NotificationTappedView.fromRawValue(PendingNotification.tappedView.value)
        if (notificationView != null) {
            if (!state.isLocked && !state.isInSetup) {
                // Each return@process ends the attempt; control then falls through to clearing
                // pendingIntent.
                run process@{
                    Logger.debug("RootViewModel", "processNotifView view: ${notificationView.rawValue}")
                    // Cleared before the checks, so a tapped view gets one attempt only.
                    PendingNotification.tappedView.value = ""

                    val currentAppRootBoxNavRoute = navController.currentDestination?.route ?: return@process
                    val currentTopContainerNavRoute = rootNavController.currentDestination?.route ?: return@process

                    val appViewModel = getAppViewModel(context)
                    if (currentAppRootBoxNavRoute != "AppRootBox") {
                        Logger.debug("RootViewModel", "processNotifView appNavRoute: $currentAppRootBoxNavRoute")
                        return@process
                    }
                    // NoticeView allows fewer routes than the other two: point detail, history and
                    // card detail screens are excluded.
                    val validPendingRoutes = when (notificationView) {
                        NotificationTappedView.TopView -> listOf(
                            "TopContainerView",
                            "PointDetailTabView/{id}",
                            "HistoryView/{id}",
                            "CardDetailView/{id}",
                            "NoticeView",
                            "GroupAppListView",
                            "LicenseLibraryListView",
                        )
                        NotificationTappedView.NoticeView -> listOf(
                            "TopContainerView",
                            "NoticeView",
                            "GroupAppListView",
                            "LicenseLibraryListView",
                        )
                        NotificationTappedView.CircularView -> listOf(
                            "TopContainerView",
                            "PointDetailTabView/{id}",
                            "HistoryView/{id}",
                            "CardDetailView/{id}",
                            "NoticeView",
                            "GroupAppListView",
                            "LicenseLibraryListView",
                        )
                    }
                    if (!validPendingRoutes.contains(currentTopContainerNavRoute)) {
                        Logger.debug("RootViewModel", "processNotifView navRoute: $currentTopContainerNavRoute")
                        return@process
                    }
                    // On TopContainerView, a flyout blocks only when neither payment nor point
                    // exchange is presented and the charge screen is not showing. A showing charge
                    // screen is logged and passes.
                    if (currentTopContainerNavRoute == "TopContainerView") {
                        if (topViewModel.state.step !=
                            TopViewControllerState.Step.presented(TopViewControllerState.Scene.payment)
                            && topViewModel.state.step !=
                            TopViewControllerState.Step.presented(TopViewControllerState.Scene.pointExchange)
                        ) {
                            if (appViewModel != null && appViewModel.isShowingCharge) {
                                Logger.debug("RootViewModel", "processNotifView charge: true")
                            } else if (appViewModel != null && appViewModel.isShowingFlyout()) {
                                Logger.debug("RootViewModel", "processNotifView isShowingFlyout: true")
                                return@process
                            }
                        }
                    } else if (appViewModel != null && appViewModel.isShowingFlyout()) {
                        Logger.debug("RootViewModel", "processNotifView isShowingFlyout: true")
                        return@process
                    }

                    // A pending auth request blocks any routing.
                    if (topViewModel.authRequest.value != null) {
                        Logger.debug("RootViewModel", "processNotifView showingAuthRequest: true")
                        return@process
                    }
                    if (topContainerViewModel.tutorialNeedsShow(this, topViewModel, tutorialViewModel)) {
                        Logger.debug("RootViewModel", "processNotifView tutorialNeedsShow: true")
                        return@process
                    }
                    if (topContainerViewModel.state.popupAd != null) {
                        Logger.debug("RootViewModel", "processNotifView presentedPopupAd: true")
                        return@process
                    }

                    when (notificationView) {
                        NotificationTappedView.NoticeView -> {
                            // A NoticeView notification is handled only when there are no cards at
                            // all.
                            if (topViewModel.cards().isNotEmpty()) {
                                Logger.debug("RootViewModel", "processNotifView card exists")
                                return@process
                            }
                        }
                        NotificationTappedView.TopView,
                        NotificationTappedView.CircularView -> {
                            // This checks for any card in an accepted state; unlike the card path,
                            // no id is compared.
                            val availableCard = topViewModel.cards().firstOrNull { card ->
                                when (card.state.value) {
                                    VMYellowCard.State.ActiveInMemberApp -> true
                                    VMYellowCard.State.Inactive,
                                    VMYellowCard.State.InactiveUserRequest -> false
                                    VMYellowCard.State.Deleting,
                                    VMYellowCard.State.Deleted -> true
                                }
                            }
                            if (availableCard == null) {
                                Logger.debug("RootViewModel", "processNotifView no available card")
                                return@process
                            }
                        }
                    }

                    when (notificationView) {
                        NotificationTappedView.TopView -> {
                            // Presents charge only if it is not already presented. Otherwise
                            // nothing is reset or navigated.
                            if (topViewModel.state.step !=
                                TopViewControllerState.Step.presented(TopViewControllerState.Scene.charge)
                            ) {
                                setupNotifications(navController, rootNavController, topContainerViewModel)
                                topViewModel.updateState {
                                    it.copy(
                                        step = TopViewControllerState.Step.presented(
                                            TopViewControllerState.Scene.charge
                                        )
                                    )
                                }
                            }
                        }
                        NotificationTappedView.NoticeView -> {
                            // Only resets the navigation and selects the home tab; no scene is
                            // presented.
                            setupNotifications(navController, rootNavController, topContainerViewModel)
                        }
                        NotificationTappedView.CircularView -> {
                            // Like TopView, this is skipped when point exchange is already
                            // presented.
                            if (topViewModel.state.step !=
                                TopViewControllerState.Step.presented(TopViewControllerState.Scene.pointExchange)
                            ) {
                                setupNotifications(navController, rootNavController, topContainerViewModel)
                                topViewModel.updateState {
                                    it.copy(
                                        step = TopViewControllerState.Step.presented(
                                            TopViewControllerState.Scene.pointExchange
                                        )
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached on the tapped-view path and when nothing was pending. It clears any intent that
        // had neither extra.
        pendingIntent = null
    }

    // Returns both navigation stacks to the top container before handling a notification
    fun setupNotifications(
        navController: NavHostController,
        rootNavController: NavHostController,
        topContainerViewModel: TopContainerViewModel,
    ) {
        // inclusive = false keeps the named destination and pops only what lies above it. If the
        // route is not on the stack, nothing is popped.
        navController.popBackStack("AppRootBox", false)
        rootNavController.popBackStack("TopContainerView", false)
        // Set before the tab is changed to home.
        topContainerViewModel.isReturningToTop.value = true
        topContainerViewModel.updateState { it.copy(tab = TopContainerViewControllerState.Tab.home) }
    }
}
