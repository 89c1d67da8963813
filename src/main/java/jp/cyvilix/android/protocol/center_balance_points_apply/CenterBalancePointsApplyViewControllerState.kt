/*
 * Holds the screen's parcelable state as a single Step, which defaults to Initial. A Presented
 * step carries a Scene, and a Failed step carries a presenter error. Scenes tell apart points
 * still being applied, points applied, and an incomplete apply that carries its own error.
 */
package jp.cyvilix.android.protocol.center_balance_points_apply

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import viewcontroller.ViewControllerState

/**
 * センター申告ポイントを反映のViewControllerのStateを定義するクラスです。
 */
@Parcelize
internal data class CenterBalancePointsApplyViewControllerState(
    val step: Step = Step.Initial
) : ViewControllerState, Parcelable {

    companion object {

        /**
         * ステップからViewControllerStateを生成します。
         * @param step ステップ
         * @return ViewControllerState
         */
        fun fromStep(step: Step): CenterBalancePointsApplyViewControllerState {
            // Step is the only property, so the state is rebuilt whole from the step. Calling
            // fromStep gives the same result as calling the constructor with that step.
            return CenterBalancePointsApplyViewControllerState(step = step)
        }
    }

    /**
     * センター申告ポイントを反映の画面のステップを定義するクラスです。
     */
    sealed class Step : Parcelable {
        /** 初期状態を定義するクラスです。 */
        @Parcelize
        object Initial : Step()

        /**
         * 画面表示状態を定義するクラスです。
         * @param scene シーン
         */
        @Parcelize
        data class Presented(val scene: Scene) : Step()

        /**
         * 失敗状態を定義するクラスです。
         * @param error CenterBalancePointsApplyPresenterError
         */
        @Parcelize
        data class Failed(val error: CenterBalancePointsApplyPresenterError) : Step()
    }

    /**
     * センター申告ポイントの反映画面のシーンを定義するクラスです。
     */
    sealed class Scene : Parcelable {
        /** ポイント反映中状態 */
        @Parcelize
        object CenterPointsApplying : Scene()

        /** ポイント反映済状態 */
        @Parcelize
        object CenterPointsDidApply : Scene()

        /** ポイント反映未完了状態 */
        @Parcelize
        data class CenterPointsDidNotComplete(val error: CenterBalancePointsApplyPresenterError) : Scene()
    }
}
