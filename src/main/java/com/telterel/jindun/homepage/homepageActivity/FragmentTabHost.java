/*
 * Hosts tab pages as support-library Fragments inside one container view. setup prepares the tab
 * widget and records the manager and container, and addTab registers each tab's fragment class and
 * arguments. Tab changes and window attachment both go through switchTo, which builds one
 * transaction that detaches the shown fragment and then attaches the target's fragment, or creates
 * it on first use. The current tab and the attached flag are shared between these paths. setup
 * must run before addTab, and no transaction is made while the view is off the window.
 */
package com.telterel.jindun.homepage.homepageActivity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import java.util.ArrayList;
import java.util.List;

/**
 * TabHost whose tabs are support-library Fragments shown in a container view. The fragment of a
 * tab is created the first time the tab is shown; leaving a tab detaches its fragment (its view
 * goes, the fragment stays in the manager) and returning attaches it again.
 */
public class FragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

	/**
	 * Per-tab record; fragment stays null until switchTo first creates it or a manager lookup
	 * finds one under the tab's tag.
	 */
	private static final class Tab {
		final String tag;
		final Class<?> cls;
		final Bundle args;
		Fragment fragment;

		Tab(String tag, Class<?> cls, Bundle args) {
			this.tag = tag;
			this.cls = cls;
			this.args = args;
		}
	}

	/**
	 * Kept in the order the tabs were added; switchTo looks tabs up here by tag.
	 */
	private final List<Tab> tabs = new ArrayList<Tab>();
	private Context context;
	private FragmentManager manager;
	private int containerId;
	/**
	 * The tab whose fragment is attached now, or null before the first switch; switchTo compares
	 * against it to skip needless work.
	 */
	private Tab current;
	/**
	 * True between onAttachedToWindow and onDetachedFromWindow; tab changes outside that window
	 * build no transaction.
	 */
	private boolean attached;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Prepares the host; fragments go into the view with id containerId. A TabWidget
	 * (android:id/tabs) and an empty android:id/tabcontent are added when the layout lacks them.
	 */
	public void setup(Context context, FragmentManager manager, int containerId) {
		if (findViewById(android.R.id.tabs) == null) {
			LinearLayout column = new LinearLayout(context);
			column.setOrientation(LinearLayout.VERTICAL);
			addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			TabWidget widget = new TabWidget(context);
			widget.setId(android.R.id.tabs);
			widget.setOrientation(LinearLayout.HORIZONTAL);
			column.addView(widget, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// The real pages go to containerId, so this tabcontent only has to exist and is given zero
		// size.
		if (findViewById(android.R.id.tabcontent) == null) {
			FrameLayout content = new FrameLayout(context);
			content.setId(android.R.id.tabcontent);
			addView(content, new FrameLayout.LayoutParams(0, 0));
		}
		// TabHost.setup looks up android:id/tabs and android:id/tabcontent, so both must exist
		// before this call.
		super.setup();
		this.context = context;
		this.manager = manager;
		this.containerId = containerId;
		setOnTabChangedListener(this);
	}

	/** Adds a tab showing a fragment of class cls, made with the arguments args. */
	public void addTab(TabSpec tabSpec, Class<?> cls, Bundle args) {
		// TabHost needs content for every tab; an empty View serves, since the fragment is placed
		// in containerId instead.
		tabSpec.setContent(new TabContentFactory() {
			@Override
			public View createTabContent(String tag) {
				return new View(context);
			}
		});
		Tab tab = new Tab(tabSpec.getTag(), cls, args);
		if (attached) {
			// A fragment the manager kept for this tag (e.g. after a restore) waits detached.
			tab.fragment = manager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				manager.beginTransaction().detach(tab.fragment).commit();
			}
		}
		tabs.add(tab);
		addTab(tabSpec);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		String currentTag = getCurrentTabTag();
		FragmentTransaction ft = null;
		// A fragment the manager kept under a tab's tag is reused: the current tab's fragment
		// stays shown, and the others are detached in one shared transaction.
		for (Tab tab : tabs) {
			tab.fragment = manager.findFragmentByTag(tab.tag);
			if (tab.fragment != null && !tab.fragment.isDetached()) {
				if (tab.tag.equals(currentTag)) {
					current = tab;
				} else {
					if (ft == null) {
						ft = manager.beginTransaction();
					}
					ft.detach(tab.fragment);
				}
			}
		}
		attached = true;
		// switchTo adds its steps to the same transaction; with tabs A and B, current A and B's
		// fragment still null, it detaches A and adds a new B fragment under tag "B".
		ft = switchTo(currentTag, ft);
		if (ft != null) {
			ft.commit();
			// Runs the commit at once so the shown fragment matches the current tab before this
			// method returns.
			manager.executePendingTransactions();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		attached = false;
	}

	@Override
	public void onTabChanged(String tabId) {
		if (attached) {
			FragmentTransaction ft = switchTo(tabId, null);
			if (ft != null) {
				ft.commit();
			}
		}
	}

	/** Adds to ft (or a new transaction) the steps that show the tab with the given tag. */
	private FragmentTransaction switchTo(String tag, FragmentTransaction ft) {
		// The last tab with a matching tag wins; with no match target stays null, so the current
		// fragment is detached and nothing is shown.
		Tab target = null;
		for (Tab tab : tabs) {
			if (tab.tag.equals(tag)) {
				target = tab;
			}
		}
		// Returns the given ft unchanged, which may be null, so callers commit only when there is
		// work.
		if (target == current) {
			return ft;
		}
		if (ft == null) {
			ft = manager.beginTransaction();
		}
		if (current != null && current.fragment != null) {
			ft.detach(current.fragment);
		}
		if (target != null) {
			if (target.fragment == null) {
				// Made once from the class name and args; later visits call attach on this same
				// instance.
				target.fragment = Fragment.instantiate(context, target.cls.getName(), target.args);
				ft.add(containerId, target.fragment, target.tag);
			} else {
				ft.attach(target.fragment);
			}
		}
		current = target;
		return ft;
	}
}
