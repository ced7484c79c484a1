/*
 * Shows the saved call history as a list with swipe-to-dismiss, or an empty view with a shortcut
 * to search when there are no records. The layout factory in buildNavigation inflates the binding,
 * and onViewCreated then loads the records through the history service and installs an adapter.
 * Tapping a row opens the advert details screen. Tapping its phone refreshes the record's time,
 * saves it, updates it in the adapter and starts a call behind a phone-permission request; a
 * denied result shows a snackbar that leads to the app's system settings. The binding and adapter
 * exist only between view creation and onDestroyView, and asynchronous results are routed through
 * callbackHolder.wrap.
 */
package ru.albenix.amru.ui.fragments

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentCallHistoryBinding
import ru.albenix.amru.db.repositories.models.CallRecord
import ru.albenix.amru.net.clear.Registry
import ru.albenix.amru.ui.activities.MainActivity
import ru.albenix.amru.ui.adapter.CallHistoryAdapter
import ru.albenix.amru.ui.fragments.advertdetail.AdvertDetailFragment_
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory
import ru.albenix.amru.ui.listener.DefaultPhoneActionListener
import ru.albenix.amru.ui.listener.FragmentPermissionRequester
import ru.albenix.amru.ui.listener.phonePermission
import ru.albenix.amru.utils.elevationCompat
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.swipetodismiss.setUpSwipeToDismiss

class CallHistoryFragment : NavigationFragment() {
    private val historyService = Registry.registry().callHistoryService

    /**
     * Set by the layout factory and cleared in onDestroyView, so the binding!! reads are only
     * valid while the view exists.
     */
    private var binding: FragmentCallHistoryBinding? = null
    private var adapter: CallHistoryAdapter? = null

    /**
     * Both actions are built once, when the fragment is constructed, so every adapter created in
     * initList receives the same instances.
     */
    private val itemClickAction: Action<CallRecord> = createItemClickAction()
    private val phoneClickAction: Action<CallRecord> = createPhoneClickAction()

    override fun buildNavigation(): NavigationBuilder<*> {
        return AutoLayoutNavigationBuilder.navigation(object : LayoutFactory {
            override fun produceLayout(inflater: LayoutInflater, container: ViewGroup): View {
                val binding = FragmentCallHistoryBinding.inflate(inflater)
                // The binding is stored before its root is returned because onViewCreated and
                // initList read it through binding!! straight afterwards.
                this@CallHistoryFragment.binding = binding
                return binding.root
            }
        })
                .custom().toolbarTitleRes(R.string.call_history_title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding!!.toolbarLayout.appBarLayout.elevationCompat = resources.getDimension(R.dimen.shadow_height_small)

        initEmptyView()
        initList()
    }

    private fun initEmptyView() {
        binding!!.amvEmpty.actionClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val activity = activity
                if (activity is MainActivity) {
                    activity.openSearchScreen()
                }
            }
        })
    }

    private fun initList() {
        val binding = binding!!
        binding.rvList.setHasFixedSize(true)

        // The progress stays visible until the history callback arrives, which hides it in both
        // branches.
        binding.tlpvProgress.visibility = View.VISIBLE

        // The callback captures the local binding rather than the field, which onDestroyView may
        // have set to null by then.
        val callback = callbackHolder.wrap<List<CallRecord>>(object : Action<List<CallRecord>> {
            override fun apply(it: List<CallRecord>) {
                binding.tlpvProgress.visibility = View.GONE
                // An empty history only shows the empty view and creates no adapter, so later
                // adapter?. calls do nothing.
                if (it.isEmpty()) {
                    binding.amvEmpty.visibility = View.VISIBLE
                } else {
                    adapter = CallHistoryAdapter(it, itemClickAction, phoneClickAction, historyService.repository)
                    binding.rvList.adapter = adapter
                    binding.rvList.setUpSwipeToDismiss(adapter!!)
                }
            }
        }, Action::class.java)

        historyService.getHistory(callback)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // removeForeverIfHas runs before the reference is dropped; the phone action also calls it
        // before each new call.
        adapter?.removeForeverIfHas()

        adapter = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1, which the phone action uses, is handled here.
        if (requestCode == PERMISSION_REQUEST_CALL_PHONE && isPermissionDenied(grantResults)) {
            showPermissionDeniedSnackBar()
        }
    }

    private fun isPermissionDenied(grantResults: IntArray): Boolean {
        // Only the first entry is checked, and an empty array, as with a cancelled request, does
        // not count as denied.
        return grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_GRANTED
    }

    private fun showPermissionDeniedSnackBar() {
        Snackbar.make(activity!!.findViewById(android.R.id.content),
                R.string.call_permission, Snackbar.LENGTH_LONG)
                .setAction(R.string.snackbar_action_settings, object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        // Opens the system details page for this app's own package so the user can
                        // grant the permission there.
                        val intent: Intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                        val uri: Uri = Uri.fromParts("package", context!!.packageName, null)
                        intent.data = uri
                        startActivityForResult(intent, REQUEST_CODE_PERMISSION_SETTING)
                    }
                })
                .show()
    }

    private fun createPhoneClickAction(): Action<CallRecord> {
        return object : Action<CallRecord> {
            override fun apply(it: CallRecord) {
                adapter?.removeForeverIfHas()
                it.updateTime()
                historyService.saveRecord(it, callbackHolder.wrap(object : Runnable {
                    override fun run() {
                        // This runs after the save completes. The first visible position is read
                        // before the update, so a list that was showing its top is scrolled back
                        // to position 0 afterwards.
                        val manager: LinearLayoutManager = binding?.rvList?.layoutManager as LinearLayoutManager
                        val pos: Int = manager.findFirstVisibleItemPosition()
                        adapter!!.update(it)
                        if (pos == 0) {
                            binding?.rvList?.scrollToPosition(0)
                        }
                    }
                }, Runnable::class.java))

                // The call starts at once and does not wait for the save callback, so the list
                // update can happen after the dialer opens.
                DefaultPhoneActionListener.startCallIntent(FragmentPermissionRequester(this@CallHistoryFragment,
                        PERMISSION_REQUEST_CALL_PHONE).phonePermission(), it.phone)
                analytics.historyCalls.rc()
            }
        }
    }

    private fun createItemClickAction(): Action<CallRecord> {
        return object : Action<CallRecord> {
            override fun apply(it: CallRecord) {
                analytics.historyCalls.vdpAdvert()
                // The details screen is given the record's advert id and car name, so no further
                // lookup is needed here.
                val fragment: Fragment = AdvertDetailFragment_.builder().advertId(it.advertId).brandAndModel(it.carName).build()

                changeFragment(fragment, true)
            }
        }
    }

    companion object {
        /**
         * Request code for the phone permission, checked in onRequestPermissionsResult.
         */
        const val PERMISSION_REQUEST_CALL_PHONE: Int = 1
        const val REQUEST_CODE_PERMISSION_SETTING: Int = 201
    }
}
