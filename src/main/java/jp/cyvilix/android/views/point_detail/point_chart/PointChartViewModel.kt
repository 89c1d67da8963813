/*
 * Drives the point chart screen. At construction it becomes the presenter's view and, when the
 * saved arguments hold an "id", binds a chart selection for it. refresh() runs the presenter's
 * data reload in viewModelScope, so the work is cancelled along with the ViewModel. The companion
 * turns month data into label and value pairs for a chart, and builds an empty thirteen-month
 * range ending at the current month.
 */
package jp.cyvilix.android.views.point_detail.point_chart

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import chart.PointChartPresenter
import chartselection.ChartSelectionAction
import chartview.PointChartView
import chartview.bind
import dateutil.CalendarField
import dateutil.CalendarUtils
import java.util.Date
import jp.cyvilix.android.protocol.point_chart.PointChartMonthData
import jp.cyvilix.android.protocol.point_chart.PointChartViewControllerState
import kotlinx.coroutines.launch
import resources.R
import savedstate.savedState

internal class PointChartViewModel(

    private val presenter: PointChartPresenter,
    savedStateHandle: SavedStateHandle,

) : ViewModel(), PointChartView {

    /**
     * Screen state is read and written through the SavedStateHandle, with a fresh default state
     * used when none was saved.
     */
    override var state by savedStateHandle.savedState { PointChartViewControllerState() }

    var initialized = false

    init {
        presenter.view = this

        // Only a present string "id" argument binds a selection action; without it nothing is
        // bound at construction.
        savedStateHandle.get<String>("id")?.also { idm ->
            bind(ChartSelectionAction(idm))
        }
    }

    fun refresh() {
        viewModelScope.launch {
            presenter.refreshData()
        }
    }

    companion object {

        /** 月データを日付順に並べ、月ラベルと値の組に変換する。 */
        @Composable
        fun chartEntries(data: List<PointChartMonthData>) =
            data.sortedBy { it.date }.map { monthData ->
                Pair(
                    CalendarUtils.formatMonth(monthData.date) + stringResource(R.string.point_accumulate_chart_month),
                    monthData.point,
                )
            }

        /** 今月から12か月前までの各月初日を、値なしで並べる。 */
        fun recentMonths(): List<PointChartMonthData> {
            // Day is set to 1 and the time fields to zero, so every month derived below starts at
            // the first of the month at that hour.
            val calendar = CalendarUtils.toCalendar(Date())
            CalendarUtils.setField(1, calendar, CalendarField.day)
            CalendarUtils.setField(0, calendar, CalendarField.hour)
            CalendarUtils.setField(0, calendar, CalendarField.minute)
            CalendarUtils.setField(0, calendar, CalendarField.second)
            val time = calendar.time
            // Offsets 0 down to -12 give 13 entries, newest first: starting from the first of
            // month M, the list is M, M-1, and so on back to M-12, all with null values.
            return (0 downTo -12).map { offset ->
                val monthCalendar = CalendarUtils.toCalendar(time)
                CalendarUtils.addField(offset, monthCalendar, CalendarField.month)
                PointChartMonthData(monthCalendar.time, null)
            }
        }
    }
}
