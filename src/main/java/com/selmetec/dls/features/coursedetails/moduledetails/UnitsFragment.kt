/*
 * Shows one module of a course as a list of units under a header with the module's name and
 * description, and opens UnitViewActivity when a unit is tapped. The course and module index come
 * from the fragment arguments, while a JSON unit cache and its module id live in the host, reached
 * through Callbacks. Building the view fills missing opening counts from that cache; a sticky
 * RefreshAndCacheUnitListEvent later swaps one updated unit in, writes the whole list back to the
 * host and rebuilds the adapter.
 */
package com.selmetec.dls.features.coursedetails.moduledetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import com.selmetec.dls.R
import com.selmetec.dls.data.Course
import com.selmetec.dls.data.Module
import com.selmetec.dls.data.Unit
import com.selmetec.dls.features.BaseFragment
import com.selmetec.dls.features.unitview.RefreshAndCacheUnitListEvent
import com.selmetec.dls.features.unitview.UnitViewActivity
import com.selmetec.dls.ui.adapter.UnitListAdapter
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonWriter
import java.io.IOException
import java.io.StringWriter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class UnitsFragment : BaseFragment() {
    private var course: Course? = null
    private var moduleIndex: Int = 0
    private var module: Module? = null
    var listModuleUnits: ListView? = null
    private var callbacks: Callbacks? = null

    /**
     * The host activity must implement this, since onAttach casts the context to it and any other
     * context throws ClassCastException.
     */
    interface Callbacks {
        val cachedJsonUnits: String?
        val cachedModuleId: Int
        fun cacheUnits(csonUnits: String?)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callbacks = context as Callbacks?
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        course = requireArguments().getSerializable(COURSE_EXTRA) as Course?
        moduleIndex = requireArguments().getInt(MODULE_INDEX_EXTRA)
    }

    override fun onDestroyView() {
        // Pairs with the register call at the end of onViewCreated, so a rebuilt view can register
        // this instance again without EventBus rejecting a double registration.
        EventBus.getDefault().unregister(this)
        super.onDestroyView()
    }

    override fun onDetach() {
        callbacks = null
        super.onDetach()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_units


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        listModuleUnits = view.findViewById(R.id.listModuleUnits)
        listModuleUnits!!.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            onItemClick(this, parent, view, position, id)
        }
        val header = LayoutInflater
                .from(context)
                .inflate(R.layout.activity_module_details_header, listModuleUnits, false) as ViewGroup
        // Added as a non-selectable header, so it takes list position 0 and the units start at 1;
        // onItemClick ignores any row whose item is not a Unit.
        listModuleUnits!!.addHeaderView(header, null, false)

        module = course!!.moduleList[moduleIndex]

        listModuleUnits!!.findViewById<TextView>(R.id.txtModuleDetailsName).text = module!!.name
        listModuleUnits!!.findViewById<TextView>(R.id.txtModuleDetailsDescription).text = module!!.description


        val cachedUnitsJson = callbacks!!.cachedJsonUnits
        val cachedModuleId = callbacks!!.cachedModuleId
        var cachedUnits: List<Unit>? = null

        // The cache is read only when it belongs to this module; a JSON syntax error is logged and
        // leaves cachedUnits null, which skips the merge.
        if (cachedModuleId == module!!.id && cachedUnitsJson != null) {
            try {
                cachedUnits = Gson().fromJson(cachedUnitsJson, object : TypeToken<List<Unit>>() {}.type)
            } catch (e: JsonSyntaxException) {
                Log.e("UnitsFragment", "cachedUnits", e)
            }
        }

        //update from cached
        val units = module!!.units
        // Units are matched by position, not by id, so the merge runs only when both lists have
        // the same length.
        if (cachedModuleId == module!!.id
                && units != null && cachedUnits != null
                && units.size == cachedUnits.size
        ) {
            for (i in units.indices) {
                // Take the cached opening count where the server reports none
                if (units[i].openingCount <= 0) {
                    // For example, a unit the server returns with openingCount 0 whose cached
                    // entry holds 3 is shown with 3; a unit with 2 keeps 2.
                    units[i].openingCount = cachedUnits[i].openingCount
                }
            }
        }

        listModuleUnits!!.adapter = UnitListAdapter(context, R.layout.fragment_units, units)

        // Registration comes last because a pending sticky event is delivered at once, and
        // refreshAndCache needs module and listModuleUnits already set.
        EventBus.getDefault().register(this)
    }

    @Subscribe(sticky = true)
    fun refreshAndCache(event: RefreshAndCacheUnitListEvent) {
        // Removing the sticky event keeps it from being handled again when a later view of this
        // fragment registers.
        EventBus.getDefault().removeStickyEvent(event)

        //do cache from event
        val list = module!!.units.toMutableList()
        // Only the first unit with the event's id is replaced; if none matches, the list is
        // unchanged but is still cached and shown again.
        for (i in 0 until list.size) {
            if (list[i].id == event.unit.id) {
                list[i] = event.unit
                break
            }
        }
        module!!.units = list
        val gson = Gson()
        val type = object : TypeToken<List<Unit>>() {}.type

        val stringWriter = StringWriter()
        val writer: JsonWriter
        try {
            writer = gson.newJsonWriter(stringWriter)
            gson.toJson(list, type, writer)
        } catch (e: IOException) {
            throw JsonIOException(e)
        }

        val cachedUnitsJson = stringWriter.toString()

        callbacks!!.cacheUnits(cachedUnitsJson)

        listModuleUnits!!.adapter = UnitListAdapter(context, R.layout.fragment_units, list)
        //end cache
    }

    companion object {
        const val COURSE_EXTRA = "extra_course"
        const val MODULE_INDEX_EXTRA = "extra_module_index"

        // Also the entry point of the features/calendartasks ItemClickListener.
        @JvmStatic
        fun onItemClick(fragment: UnitsFragment, parent: AdapterView<*>, view: View?, position: Int, id: Long) {
            val unit = when (val item = parent.getItemAtPosition(position)) {
                is Unit -> item
                else -> return
            }
            val unitIndex = fragment.module!!.units.indexOf(unit)

            val intent = Intent(fragment.context, UnitViewActivity::class.java)
            // UnitViewActivity gets the course, the module and both indexes under these literal
            // keys, which differ from COURSE_EXTRA and MODULE_INDEX_EXTRA.
            intent.putExtra("course", fragment.course)
            intent.putExtra("module", fragment.module)
            intent.putExtra("moduleIndex", fragment.moduleIndex)
            intent.putExtra("unitIndex", unitIndex)
            fragment.startActivity(intent)
        }

        fun newInstance(course: Course?, moduleIndex: Int): UnitsFragment {
            val args = Bundle()
            args.putSerializable(COURSE_EXTRA, course)
            args.putInt(MODULE_INDEX_EXTRA, moduleIndex)

            val fragment = UnitsFragment()
            fragment.arguments = args

            return fragment
        }
    }
}
