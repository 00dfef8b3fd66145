/*
 * A panel fragment for choosing the nearby gender and status. It checks the radio buttons of the
 * saved filter. On confirm it saves the checked choice, puts it in the shared view model and asks
 * the parent NearbyFilterController to apply it.
 */
package com.bralefen.nearby.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import androidx.fragment.app.Fragment
import cn.ruzuo.hj.R

/**
 * The filter panel over the nearby pages: gender and status; confirming saves the choice, shares
 * it with the pages and refreshes the shown one. A tap outside the panel closes it.
 */
class NearbyFilterFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_nearby_filter, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null unless the parent fragment is a NearbyFilterController; then closing and applying
        // are skipped, but confirm still saves and shares the filter.
        val controller = parentFragment as? NearbyFilterController
        val gender = view.findViewById<RadioGroup>(R.id.nearby_filter_gender)
        val status = view.findViewById<RadioGroup>(R.id.nearby_filter_status)
        val filter = NearbyPeopleFilterManger.getFilter()
        // Checks the button whose value equals the saved one, and an unknown saved value falls
        // back to "all": a saved "M" checks male, a saved "x" checks all.
        gender.check(GENDERS.entries.firstOrNull { it.value == filter.gender }?.key ?: R.id.nearby_filter_gender_all)
        status.check(STATUSES.entries.firstOrNull { it.value == filter.status }?.key ?: R.id.nearby_filter_status_all)
        view.setOnClickListener { controller?.closeFilter() }
        // The empty listener takes taps inside the panel, so they don't reach the root's close
        // listener.
        view.findViewById<View>(R.id.nearby_filter_panel).setOnClickListener { }
        view.findViewById<View>(R.id.nearby_filter_confirm).setOnClickListener {
            // An unchecked group gives -1, which neither map holds, so it reads as "" (any).
            val chosen = NearbyPeopleFilter(
                GENDERS[gender.checkedRadioButtonId] ?: "",
                STATUSES[status.checkedRadioButtonId] ?: ""
            )
            NearbyPeopleFilterManger.saveFilter(chosen)
            findSharedFilterViewModel()?.setFilter(chosen)
            controller?.applyFilter(true)
        }
    }

    companion object {
        private val GENDERS = mapOf(
            R.id.nearby_filter_gender_all to "",
            R.id.nearby_filter_gender_female to "F",
            R.id.nearby_filter_gender_male to "M"
        )
        private val STATUSES = mapOf(
            R.id.nearby_filter_status_all to "",
            R.id.nearby_filter_status_online to "online"
        )

        @JvmStatic
        fun newInstance() = NearbyFilterFragment()
    }
}
