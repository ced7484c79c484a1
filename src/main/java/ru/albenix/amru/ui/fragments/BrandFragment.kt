/*
 * Lets the user pick a brand from a list loaded from the server. onViewCreated builds a list
 * adapter driven by a tab row and a search adapter, fetches the brands once per instance, then
 * draws tab 0 and re-runs the saved query. After that, tab changes go through showList and toolbar
 * text through search. The brands and the query outlast the view, so a rebuilt view shows them
 * again without a new request.
 */
package ru.albenix.amru.ui.fragments

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.SearchView
import android.support.v7.widget.Toolbar
import android.view.View
import ru.albenix.amru.R
import ru.albenix.amru.databinding.FragmentBrandsBinding
import ru.albenix.amru.model.Brand
import ru.albenix.amru.ui.adapter.brands.BrandAdapter
import ru.albenix.amru.ui.fragments.navigation.AutoLayoutNavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationBuilder
import ru.albenix.amru.ui.fragments.navigation.NavigationFragment
import ru.albenix.amru.ui.fragments.navigation.layoutfactory.LayoutFactory
import ru.albenix.amru.utils.Util
import ru.albenix.amru.utils.sugar.Action
import ru.albenix.amru.utils.sugar.ExtendedRequestCallback
import ru.albenix.amru.utils.sugar.OnTabSelectedListener
import ru.albenix.amru.utils.visible

/**
 * Brand picker. A tab row switches the list between the popular brands and all of them; with
 * showItemAll the list starts with the "all", "domestic" and "foreign" choices, brands without an
 * id. The toolbar's search shows the brands whose names start with the typed text. The chosen brand
 * goes back to the opening screen through returnResult under extraKey, and under analyticsExtraKey,
 * when given, whether it was picked from the search results.
 */
class BrandFragment() : NavigationFragment(), BrandAdapter.OnBrandSelectedListener {

    @JvmOverloads
    constructor(selected: Brand?, extraKey: String, analyticsExtraKey: String?, showItemAll: Boolean = true) : this() {
        arguments = Bundle().apply {
            putSerializable(SELECTED, selected)
            putString(EXTRA_KEY, extraKey)
            putString(ANALYTICS_EXTRA_KEY, analyticsExtraKey)
            putBoolean(SHOW_ITEM_ALL, showItemAll)
        }
    }

    private var binding: FragmentBrandsBinding? = null
    /**
     * Empty means not loaded yet, and an empty server reply also leads to a new request on the
     * next view.
     */
    private var brands: List<Brand> = emptyList()
    private var query = ""
    private lateinit var listAdapter: BrandAdapter
    private lateinit var searchAdapter: BrandAdapter

    /**
     * The !! on arguments here and below requires the fragment to have been made through the
     * argument constructor.
     */
    private val selected get() = arguments!!.getSerializable(SELECTED) as Brand?

    private val choices: List<Brand>
        get() = if (!arguments!!.getBoolean(SHOW_ITEM_ALL)) emptyList()
        else listOf(R.string.select_all, R.string.select_domestic, R.string.select_foreign)
                .map { Brand().apply { name = getString(it) } }

    /**
     * The layout factory saves the binding as it inflates; onViewCreated and search reach the two
     * lists only through it.
     */
    override fun buildNavigation(): NavigationBuilder<*> = AutoLayoutNavigationBuilder
            .navigation(LayoutFactory { inflater, container ->
                FragmentBrandsBinding.inflate(inflater, container, false).also { binding = it }.root
            })
            .custom()
            .toolbarTitleRes(R.string.choose_brand)
            .menuRes(R.menu.menu_search)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = binding ?: return
        // The list adapter gets choices.size and a tab listener that redraws the list for the
        // chosen tab position; the search adapter below gets neither.
        listAdapter = BrandAdapter(selected, this, choices.size, OnTabSelectedListener.onTabSelectedListener()
                .onTabSelectedAction { showList(it.position) })
        searchAdapter = BrandAdapter(selected, this)
        binding.rvBrands.layoutManager = LinearLayoutManager(context)
        binding.rvBrands.adapter = listAdapter
        binding.rvSearchResult.layoutManager = LinearLayoutManager(context)
        binding.rvSearchResult.adapter = searchAdapter
        if (brands.isEmpty()) {
            binding.tlpvProgress.visible = true
            serverApi.getBrandList(ExtendedRequestCallback.callback(Action<ArrayList<Brand>> {
                brands = it
                showList(0)
                search(query)
            }, Runnable { this.binding?.tlpvProgress?.visible = false }))
        } else {
            showList(0)
            search(query)
        }
    }

    override fun prepareToolbar(toolbar: Toolbar) {
        val searchView = toolbar.menu.findItem(R.id.action_search).actionView as SearchView
        searchView.queryHint = getString(R.string.hint_search_by_brand)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(text: String) = false

            override fun onQueryTextChange(text: String): Boolean {
                search(text)
                return true
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Tab 0 is the popular brands, tab 1 all of them.
     */
    private fun showList(tab: Int) {
        // The choices come first. With showItemAll and brands A (popular) and B, tab 0 shows all,
        // domestic, foreign, A, and tab 1 shows the same three followed by A and B.
        listAdapter.update(choices + if (tab == 0) brands.filter { it.isPopular } else brands)
    }

    private fun search(text: String) {
        // The query is saved before the binding check, so text given while no view exists is
        // replayed by onViewCreated. Matching is by prefix, ignoring case: query ma finds Mazda
        // but not Kamaz.
        query = text.trim().lowercase()
        val binding = binding ?: return
        // One list is visible at a time: the results while any text remains, the tab list
        // otherwise.
        binding.rvSearchResult.visible = query.isNotEmpty()
        binding.rvBrands.visible = query.isEmpty()
        searchAdapter.update(brands.filter { it.name.lowercase().startsWith(query) })
    }

    override fun onBrandSelected(brand: Brand) {
        Util.hideKeyboard(activity)
        returnResult(Bundle().apply {
            putSerializable(arguments!!.getString(EXTRA_KEY), brand)
            // The analytics flag is put only when the caller gave a key for it, and it is true
            // when the brand was picked with a search active.
            arguments!!.getString(ANALYTICS_EXTRA_KEY)?.let { putBoolean(it, query.isNotEmpty()) }
        })
    }

    companion object {
        private const val SELECTED = "selected"
        private const val EXTRA_KEY = "extra_key"
        private const val ANALYTICS_EXTRA_KEY = "analytics_extra_key"
        private const val SHOW_ITEM_ALL = "show_item_all"
    }
}
