/*
 * Shows up to three expert opinions in a collapsible section titled with experts_header_title.
 * opinions() builds an ordered map of the opinion kinds that are present and hides the whole view
 * when that map is empty. It shows a plain label when there is one kind and a TabLayout when there
 * are more. The single-kind path and each tab selection store the current type label and opinion
 * in selectedOpinionType and selectedOpinion, and fill the photo, title and description through
 * setUpOpinion. A content click reports that stored pair to the listener. The child views are
 * bound before init() runs, and opinions() dereferences them, so it must not be called before
 * binding.
 */
package ru.albenix.amru.ui.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import ru.albenix.amru.R;
import ru.albenix.amru.model.ExpertOpinions;
import ru.albenix.amru.model.ExpertOpinions.Opinion;
import ru.albenix.amru.net.clear.Registry;

@EViewGroup(R.layout.view_experts_opinion)
public class ExpertsOpinionView extends ExpandCollapseLayout implements TabLayout.OnTabSelectedListener {
    @ViewById TabLayout tabLayout;
    @ViewById View tabDivider;
    @ViewById TextView singleTypeView;
    @ViewById View contentView;
    @ViewById ImageView photoView;
    @ViewById TextView titleView;
    @ViewById TextView descriptionView;

    @Nullable private OnOpinionClickListener opinionClickListener;
    /**
     * Maps each tab created by addTabs to its opinion and analytics label. It is rebuilt on every
     * multi-kind opinions() call and left untouched in the single-kind case, where there are no
     * tabs to look up.
     */
    @Nullable private Map<TabLayout.Tab, OpinionWithAnalitycs> tabOpinionMap;

    /**
     * The current opinion and its displayed type label, read when the content is clicked. Both
     * stay null until opinions() yields at least one entry.
     */
    @Nullable private ExpertOpinions.Opinion selectedOpinion;
    @Nullable private CharSequence selectedOpinionType;

    public ExpertsOpinionView(Context context) {
        super(context);
    }

    public ExpertsOpinionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpertsOpinionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ExpertsOpinionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs once the layout's views are bound. The click handler reads the selected fields at click
     * time, so it reports whatever opinions() or the latest tab selection stored, which may be
     * nulls.
     */
    @AfterViews
    void init() {
        setTitle(R.string.experts_header_title);
        contentView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (opinionClickListener != null) {
                    opinionClickListener.onOpinionClick(selectedOpinionType, selectedOpinion);
                }
            }
        });
    }

    public void opinionClickListener(OnOpinionClickListener opinionClickListener) {
        this.opinionClickListener = opinionClickListener;
    }

    /**
     * Rebuilds the widget for a new set of opinions. The old tabs and this listener are removed
     * first, so repeated calls never leave stale tabs or stack a second registration. Example: if
     * only advice() is non-null there is one entry, so the advice label is shown without tabs; if
     * there are no opinions at all the view becomes GONE.
     */
    public void opinions(ExpertOpinions expertOpinions) {
        Map<Integer, OpinionWithAnalitycs> opinionMap = opinionMap(expertOpinions);
        tabLayout.removeAllTabs();
        tabLayout.removeOnTabSelectedListener(this);
        if (opinionMap.isEmpty()) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            setUpTabsOrSingleTypeView(opinionMap);
        }
    }

    /**
     * The LinkedHashMap keeps insertion order, so tabs appear as test drive, comparison, advice,
     * with null kinds skipped. The keys are string resource ids, used later as tab and label text.
     */
    private Map<Integer, OpinionWithAnalitycs> opinionMap(ExpertOpinions expertOpinions) {
        Map<Integer, OpinionWithAnalitycs> result = new LinkedHashMap<>();
        addIfNotNull(result, R.string.experts_tab_test_drive, expertOpinions.testDrive(), "test_drive");
        addIfNotNull(result, R.string.experts_tab_comparison, expertOpinions.compare(), "comparison");
        addIfNotNull(result, R.string.experts_tab_advice, expertOpinions.advice(), "advice");
        return result;
    }

    private void addIfNotNull(Map<Integer, OpinionWithAnalitycs> opinionMap, int typeResId, Opinion opinion, String analyticsLabel) {
        if (opinion != null) {
            opinionMap.put(typeResId, new OpinionWithAnalitycs(opinion, analyticsLabel));
        }
    }

    private void setUpTabsOrSingleTypeView(Map<Integer, OpinionWithAnalitycs> opinionMap) {
        // With exactly one kind there are no tabs and no analytics call. The label is read back
        // after showSingleTypeView, so the stored type is the resolved string, not the resource
        // id.
        if (opinionMap.size() == 1) {
            Entry<Integer, OpinionWithAnalitycs> opinionEntry = opinionMap.entrySet().iterator().next();
            showSingleTypeView(opinionEntry.getKey());
            selectedOpinionType = singleTypeView.getText();
            selectedOpinion = opinionEntry.getValue().opinion;
            setUpOpinion(opinionEntry.getValue().opinion);
        } else {
            showTabs();
            addTabs(opinionMap);
            // The listener is attached only after the tabs exist, so selections made while the
            // tabs are being added never reach onTabSelected.
            tabLayout.addOnTabSelectedListener(this);
            selectInitialTab();
        }
    }

    private void showSingleTypeView(int resId) {
        tabLayout.setVisibility(View.GONE);
        tabDivider.setVisibility(View.GONE);
        singleTypeView.setVisibility(View.VISIBLE);
        singleTypeView.setText(resId);
    }

    private void showTabs() {
        tabLayout.setVisibility(View.VISIBLE);
        tabDivider.setVisibility(View.VISIBLE);
        singleTypeView.setVisibility(View.GONE);
    }

    private void addTabs(Map<Integer, OpinionWithAnalitycs> opinionMap) {
        tabOpinionMap = new HashMap<>();
        for (Map.Entry<Integer, OpinionWithAnalitycs> opinionEntry : opinionMap.entrySet()) {
            TabLayout.Tab newTab = tabLayout.newTab().setText(opinionEntry.getKey());
            tabOpinionMap.put(newTab, opinionEntry.getValue());
            tabLayout.addTab(newTab);
        }
    }

    /**
     * TabLayout normally selects the first tab added, and it does so before the listener is
     * attached. Calling select() on an already selected tab reports a reselection, which is
     * ignored here. So a first tab that is already selected is passed to onTabSelected directly,
     * to fill the content and log analytics.
     */
    private void selectInitialTab() {
        TabLayout.Tab tab = tabLayout.getTabAt(0);
        if (tab != null) {
            if (tab.isSelected()) {
                onTabSelected(tab);
            } else {
                tab.select();
            }
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (tabOpinionMap != null) {
            selectedOpinionType = tab.getText();
            OpinionWithAnalitycs opinionWithAnalitycs = tabOpinionMap.get(tab);
            Registry.registry().getAnalytics().getExperts().experts(opinionWithAnalitycs.analytiLabel);
            selectedOpinion = opinionWithAnalitycs.opinion;
            setUpOpinion(selectedOpinion);
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    /**
     * Picasso loads opinion.photo().getL() into photoView. fit() waits for the view's size, and
     * centerInside() scales the image to lie entirely inside it without cropping.
     */
    private void setUpOpinion(Opinion opinion) {
        Registry.registry().getPicasso()
                .load(opinion.photo().getL())
                .fit()
                .centerInside()
                .into(photoView);
        titleView.setText(opinion.title());
        descriptionView.setText(opinion.subTitle());
    }

    /**
     * Pairs an opinion with the fixed label sent to analytics when its tab is selected.
     */
    private static final class OpinionWithAnalitycs {

        private final Opinion opinion;
        private final String analytiLabel;

        private OpinionWithAnalitycs(Opinion opinion, String analytiLabel) {
            this.opinion = opinion;
            this.analytiLabel = analytiLabel;
        }
    }

    /**
     * Both arguments can be null when the content is clicked before opinions() has stored a
     * selection.
     */
    public interface OnOpinionClickListener {
        void onOpinionClick(@Nullable CharSequence type, @Nullable Opinion opinion);
    }
}
