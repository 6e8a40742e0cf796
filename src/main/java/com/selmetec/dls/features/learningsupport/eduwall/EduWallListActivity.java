/*
 * Lists the walls in a ListView that has a header row and an empty-list notice. onCreate builds
 * the views and subscribes to the view model's wall LiveData. Each delivery goes through
 * dispatchListLoaded into onListLoaded, which refills the shared list and toggles the header,
 * notice and spinner. Tapping a wall opens its post list, and the refresh menu item asks the view
 * model to load data again.
 */
package com.selmetec.dls.features.learningsupport.eduwall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.R;
import com.selmetec.dls.data.EduWall;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.adapter.EduWallListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity for listing eduwalls.
 *
 */
public class EduWallListActivity extends BaseActivity {

	ListView eduWallsListView;
	TextView emptyTextView;
	ProgressBar progressBar;
	EduWallViewModel eduWallViewModel;
	View eduWallsHeaderView;

	/**
	 * The adapter holds this same list instance. It is therefore cleared and refilled in place,
	 * never reassigned, or the adapter would keep showing the old list.
	 */
	List<EduWall> eduWallList = new ArrayList<>();
	EduWallListAdapter eduwallListAdapter;

	public static void start(Context context) {
		Intent intent = new Intent(context, EduWallListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Static forwarders let separate listener classes reach the private handlers below.
	 */
	public static void dispatchItemClick(EduWallListActivity activity, AdapterView<?> adapter, View view, int position, long id) {
		activity.onItemClick(adapter, view, position, id);
	}

	public static void dispatchListLoaded(EduWallListActivity activity, List<EduWall> walls) {
		activity.onListLoaded(walls);
	}

	/**
	 * Only shows the spinner and calls loadData; the list and spinner are only updated again
	 * through onListLoaded.
	 */
	private void loadEduWallList() {
		progressBar.setVisibility(View.VISIBLE);
		eduWallViewModel.loadData();
	}

	/**
	 * A null list leaves the previous entries on screen but still hides the spinner. An empty list
	 * shows the notice and hides the header. A non-empty list does the reverse.
	 */
	private void onListLoaded(List<EduWall> walls) {
		progressBar.setVisibility(View.GONE);

		if (walls != null) {
			this.eduWallList.clear();
			this.eduWallList.addAll(walls);
			this.eduwallListAdapter.notifyDataSetChanged();

			if (this.eduWallList.isEmpty()) {
				this.emptyTextView.setVisibility(View.VISIBLE);
				this.eduWallsHeaderView.setVisibility(View.GONE);
			} else {
				this.emptyTextView.setVisibility(View.GONE);
				this.eduWallsHeaderView.setVisibility(View.VISIBLE);
			}
		}

	}

	private void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Positions include the header row, and getItemAtPosition accounts for it. Anything that
		// is not an EduWall, such as the header's null data, is ignored.
		Object item = adapter.getItemAtPosition(position);

		if (item instanceof EduWall) {
			EduWallPostListActivity.start(this, (EduWall) item);
		} // if

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edu_wall_list);

		eduWallsListView = (ListView) findViewById(R.id.listEduWall);
		eduWallsHeaderView = LayoutInflater.from(this).inflate(R.layout.activity_eduwall_header, eduWallsListView, false);
		// Passing false makes the header unselectable. It is added before setAdapter, which older
		// platform versions require. The header stays hidden until a non-empty list arrives.
		eduWallsListView.addHeaderView(eduWallsHeaderView, null, false);
		eduWallsHeaderView.setVisibility(View.GONE);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		emptyTextView = (TextView) findViewById(R.id.txtEduWallEmptyNotice);

		eduwallListAdapter = new EduWallListAdapter(this, R.layout.activity_edu_wall_list, eduWallList);
		eduWallsListView.setAdapter(eduwallListAdapter);
		eduWallsListView.setOnItemClickListener(new EduWallItemClickDispatcher(this, 0));

		emptyTextView.setVisibility(View.GONE);
		// The spinner stays visible until the first onListLoaded call hides it.
		progressBar.setVisibility(View.VISIBLE);

		eduWallViewModel = (EduWallViewModel) new ViewModelProvider(this).get(EduWallViewModel.class);
		// The observer is bound to this activity's lifecycle, so deliveries stop once the activity
		// is destroyed.
		eduWallViewModel.getEduWalls().observe(this, new EduWallChangeDispatcher(this, 0));

	} // onCreate()

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.eduwall, menu);
		return true;
	} // onCreateOptionsMenu()

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case R.id.menu_eduwall_refresh:
				loadEduWallList();
				break;
		} // switch


		// After a refresh the event still falls through to super, and its return value is used.
		return super.onOptionsItemSelected(menuItem);
	} // onOptionsItemSelected()


} // class
