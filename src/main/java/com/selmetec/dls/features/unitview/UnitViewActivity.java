/*
 * Shows one course unit in a WebView and lets the learner step through the course's units, running
 * a countdown and reporting time spent to the web API. The pair currentModuleIndex and
 * currentUnitIndex picks the unit inside course.moduleList. loadCurrentUnit either fetches missing
 * content through UnitViewModel, whose result returns through onUnitContentLoaded, or builds the
 * screen straight away from content it already has. The drawer menu and the bottom sheet open that
 * unit's videos, PDFs, tasks, note and teacher message, and a tap on the page hides or shows the
 * header. A Handler tick counts seconds down while running is set, and reaching 00:00 starts a
 * task that marks the unit read. onStart and onStop bracket EventBus registration and time
 * reporting, and two static fields carry time spent in an external PDF viewer across that stop and
 * start.
 */
package com.selmetec.dls.features.unitview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.view.GestureDetectorCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.Course;
import com.selmetec.dls.data.Element;
import com.selmetec.dls.data.Module;
import com.selmetec.dls.data.Teacher;
import com.selmetec.dls.data.Test;
import com.selmetec.dls.data.Unit;
import com.selmetec.dls.features.WebApi;
import com.selmetec.dls.features.WebApiManager;
import com.selmetec.dls.features.mailbox.compose.MessageComposeActivity;
import com.selmetec.dls.features.test.TestDetailsActivity;
import com.selmetec.dls.features.userservices.notes.AddNoteDialogFragment;
import com.selmetec.dls.features.video.VideoActivity;
import com.selmetec.dls.features.video.VideoParams;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.UnitViewWordDescriptionDialog;
import com.selmetec.dls.web.DlsGetUnitInfoReadTask;
import com.selmetec.dls.web.DlsWebParams;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.navigation.NavigationView.OnNavigationItemSelectedListener;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Keeps all its state in fields shared by the lifecycle callbacks, the timer tick and the
 * navigation handlers, so each of them reads the current unit fresh through getCurrentUnit instead
 * of caching it.
 */
public class UnitViewActivity extends BaseActivity implements OnNavigationItemSelectedListener {

	static final String TAG = UnitViewActivity.class.getSimpleName();
	/**
	 * Text zoom steps, in percent, that the text-size menu item cycles through and that are saved
	 * under "screen.textsize".
	 */
	private static final int TEXT_ZOOM_SMALLEST = 50;
	private static final int TEXT_ZOOM_SMALL = 75;
	private static final int TEXT_ZOOM_NORMAL = 100;
	private static final int TEXT_ZOOM_LARGE = 125;
	private static final int TEXT_ZOOM_LARGEST = 150;

	DrawerLayout drawerLayout;
	Course course;
	Unit unit;
	/**
	 * Countdown value in seconds; it is decremented by the timer tick and reduced by PDF viewer
	 * time in onStart.
	 */
	int seconds;
	/**
	 * Gate for the tick: onResume sets it, and onPause, reaching 00:00 or a negative count clear
	 * it.
	 */
	boolean running;
	WebView webView;
	boolean isAborted;
	boolean firstUnitLoaded = false;
	boolean showHeaderFooter = true;
	TextView timerTextView;
	ImageView timerImageView;
	ImageView goPrevImageView;
	ImageView goNextImageView;
	ProgressBar progressBar;
	View progressBarWrapper;
	NavigationView navigationView;
	View header; // custom header that replaces default ActionBar
	DlsApp app;
	ImageView openDrawerImageView;
	ProgressBar progress;

	LinearLayout multimediaLayout;
	ListView multimediaListView;

	/**
	 * A value of -1 means no position has been given yet, and getCurrentModule and getCurrentUnit
	 * then return null.
	 */
	private int currentModuleIndex = -1;
	private int currentUnitIndex = -1;
	/**
	 * Start of the current time-spent interval in milliseconds; reportSpentTime measures from here
	 * and then moves it forward.
	 */
	private long startTime;
	private final Handler timerHandler = new Handler();
	private Runnable timerTick;

	BottomSheetBehavior<LinearLayout> bottomSheetBehavior;
	ImageButton expandBottomSheetButton;
	ImageButton collapseBottomSheetButton;
	GestureDetectorCompat detector;
	UnitTapGestureListener unitTapGestureListener;

	/**
	 * Static so the value survives while the external PDF viewer covers this screen: openPdf sets
	 * the flag, onStop stamps pdfTimer, and onStart subtracts the elapsed seconds and clears the
	 * flag.
	 */
	private static boolean isPdfTimer = false;
	private static long pdfTimer = 0L;

	/**
	 * Binds the views, wires the bottom sheet buttons and drawer, reads the start position from
	 * the intent, then loads the unit before the tick loop exists. Because timerTick is still null
	 * at that point, a resetTimer call from a unit that is already held does not post the loop;
	 * the runTimer call that follows starts it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		actionBar.hide();
		setContentView(R.layout.activity_unit_view);
		WebView.setWebContentsDebuggingEnabled(true);

		drawerLayout = findViewById(R.id.drawer_layout);
		navigationView = findViewById(R.id.navigation_view);
		header = findViewById(R.id.action_bar_like_view);
		webView = findViewById(R.id.web_view);
		timerTextView = findViewById(R.id.unit_view_timer_text_view);
		timerImageView = findViewById(R.id.timerImageView);
		goPrevImageView = findViewById(R.id.unit_view_go_prev);
		goNextImageView = findViewById(R.id.unit_view_go_next);
		progressBar = findViewById(R.id.progress_bar);
		progressBarWrapper = findViewById(R.id.progress_bar_wrapper);
		openDrawerImageView = findViewById(R.id.openDrawerImageView);
		progress = findViewById(R.id.progressBar);
		multimediaLayout = findViewById(R.id.multimediaLayout);
		multimediaListView = findViewById(R.id.multimediaListView);
		bottomSheetBehavior = BottomSheetBehavior.from(multimediaLayout);

		expandBottomSheetButton = findViewById(R.id.expandBottomSheetButton);
		expandBottomSheetButton.setOnClickListener(view -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED));
		collapseBottomSheetButton = findViewById(R.id.collapseBottomSheetButton);
		collapseBottomSheetButton.setOnClickListener(view -> bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED));

		// Swaps the expand and collapse buttons so only the one that makes sense for the sheet's
		// settled state is visible; the intermediate states leave them as they are.
		BottomSheetCallback bottomSheetCallback = new BottomSheetCallback() {
			@Override
			@SuppressLint("SwitchIntDef")
			public void onStateChanged(@NonNull View view, int newState) {
				switch (newState) {
					case BottomSheetBehavior.STATE_COLLAPSED:
						collapseBottomSheetButton.setVisibility(View.GONE);
						expandBottomSheetButton.setVisibility(View.VISIBLE);
						break;
					case BottomSheetBehavior.STATE_EXPANDED:
						expandBottomSheetButton.setVisibility(View.GONE);
						collapseBottomSheetButton.setVisibility(View.VISIBLE);
						break;
				}
			}

			@Override
			public void onSlide(@NonNull View v, float slideOffset) {
			}
		};
		bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);

		openDrawerImageView.setOnClickListener(this::openDrawer);
		goPrevImageView.setOnClickListener(this::previousUnitClick);
		goNextImageView.setOnClickListener(this::nextUnitClick);
		app = (DlsApp) getApplicationContext();
		unitTapGestureListener = new UnitTapGestureListener();
		detector = new GestureDetectorCompat(this, unitTapGestureListener);

		// open exact position:
		Bundle extras = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so an intent without indices opens the first
		// unit of the first module.
		if (extras != null) {
			currentModuleIndex = extras.getInt("moduleIndex");
			currentUnitIndex = extras.getInt("unitIndex");
			course = (Course) extras.getSerializable("course");
		}

		navigationView.setNavigationItemSelectedListener(this);

		// Set before the unit loads, so a unit already held keeps the read time that it sets.
		//noinspection MagicNumber
		seconds = 5999;
		loadCurrentUnit();

		runTimer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the pending tick so it cannot update the timer views after the activity is gone.
		timerHandler.removeCallbacksAndMessages(null);
		webView.destroy();
	}

	/**
	 * Each content item reads the unit through getCurrentUnit into the shared unit field and
	 * returns false when there is none. A single matching element opens at once, and several open
	 * a chooser dialog. Video and PDF return true even when no element matches, while tasks return
	 * false in that case.
	 */
	@Override
	public boolean onNavigationItemSelected(@NonNull android.view.MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_item_unit_view_video: {
				if ((unit = getCurrentUnit()) == null) {
					return false;
				}

				final ArrayList<Element> videoElementList = new ArrayList<Element>();
				for (Element element : unit.elementList) {
					// Elements whose type id is 1 are the ones offered here and in the multimedia
					// sheet.
					if (element.getTypeId() == 1) {
						videoElementList.add(element);
					}
				}
				if (videoElementList.size() == 1) {
					viewVideo(videoElementList.get(0));
				} else if (videoElementList.size() > 1) { // let the user choose video
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setTitle(getString(R.string.unit_view_video_select));
					String[] items = new String[videoElementList.size()];
					for (int i = 0; i < videoElementList.size(); ++i) {
						items[i] = (videoElementList.get(i)).getName();
					}
					alertDialogBuilder.setItems(items, (dialog, which) -> chooseVideo(videoElementList, dialog, which));
					alertDialogBuilder.show();
				}
				return true;
			}
			case R.id.menu_item_unit_view_pdf: {
				if ((unit = getCurrentUnit()) == null) {
					return false;
				}

				final ArrayList<Element> pdfElementList = new ArrayList<>();
				for (Element element : unit.elementList) {
					if (element.getTypeId() == 5) {
						pdfElementList.add(element);
					}
				}
				if (pdfElementList.size() == 1) {
					viewPdf(pdfElementList.get(0));
				} else if (pdfElementList.size() > 1) { // let the user choose pdf
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setTitle(getString(R.string.unit_view_pdf_select));
					String[] items = new String[pdfElementList.size()];
					for (int i = 0; i < pdfElementList.size(); ++i) {
						items[i] = pdfElementList.get(i).getName();
					}
					alertDialogBuilder.setItems(items, (dialog, which) -> choosePdf(pdfElementList, dialog, which));
					alertDialogBuilder.show();
				}
				return true;
			}
			case R.id.menu_item_unit_view_tasks: {
				if ((unit = getCurrentUnit()) == null) {
					return false;
				}

				final ArrayList<Element> testTaskElementList = new ArrayList<Element>();
				for (Element element : unit.elementList) {
					// Tasks are selected by test type rather than by type id, and startTestElement
					// opens them with test type 2.
					if (element.getTestType() == 2) {
						testTaskElementList.add(element);
					}
				}
				if (testTaskElementList.size() == 0) {
					return false;
				} else if (testTaskElementList.size() == 1) {
					Element testTask = testTaskElementList.get(0);
					startTestElement(testTask);
				} else { // let the user choose one
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
					alertDialogBuilder.setTitle(getString(R.string.test_select));
					String[] items = new String[testTaskElementList.size()];
					for (int i = 0; i < testTaskElementList.size(); ++i) {
						items[i] = testTaskElementList.get(i).getName();
					}
					alertDialogBuilder.setItems(items, (dialog, which) -> chooseTask(testTaskElementList, dialog, which));
					alertDialogBuilder.show();
				}
				return true;
			}
			case R.id.menu_item_unit_view_text_size: {
				final WebSettings webSettings = webView.getSettings();

				int textZoom = webSettings.getTextZoom();
				// Cycles 50, 75, 100, 125, 150 and back to 50. Any other current value, for
				// example 110 set by hand, resets to 100. The value is saved as a string and read
				// again in setupUnitWebView.
				switch (textZoom) {
					case TEXT_ZOOM_SMALLEST:
						textZoom = TEXT_ZOOM_SMALL;
						break;
					case TEXT_ZOOM_SMALL:
						textZoom = TEXT_ZOOM_NORMAL;
						break;
					case TEXT_ZOOM_NORMAL:
						textZoom = TEXT_ZOOM_LARGE;
						break;
					case TEXT_ZOOM_LARGE:
						textZoom = TEXT_ZOOM_LARGEST;
						break;
					case TEXT_ZOOM_LARGEST:
						textZoom = TEXT_ZOOM_SMALLEST;
						break;
					default:
						textZoom = TEXT_ZOOM_NORMAL;
				}

				webSettings.setTextZoom(textZoom);
				app.getPreferences().putString("screen.textsize", String.valueOf(textZoom));
				return true;
			}
			case R.id.add_note_item: {
				if ((unit = getCurrentUnit()) == null) {
					return false;
				}

				AddNoteDialogFragment notesDialogFragment = AddNoteDialogFragment.newInstance(unit.id, unit.note);
				notesDialogFragment.show(getSupportFragmentManager(), AddNoteDialogFragment.TAG);
				return true;
			}
			case R.id.menu_item_unit_view_message: {
				// The spinner stays up until onMessageDataReceived hides it once the observed data
				// arrives.
				progress.setVisibility(View.VISIBLE);

				UnitViewModel unitViewModel = new ViewModelProvider(this).get(UnitViewModel.class);
				unitViewModel.getDataForMessage().observe(this, new UnitViewChangeObserver(this, 0));
				return true;
			}
			default:
				return false;
		}
	}

	/**
	 * Delivered only between onStart and onStop, while the activity is registered with EventBus.
	 * It keeps the in-memory unit in step, so a later add-note dialog opens with the saved text.
	 */
	@Subscribe
	public void onNoteUpdate(AddNoteDialogFragment.Event event) {
		Unit unit = getCurrentUnit();
		if (unit != null) { // update the locally kept note
			unit.note = event.getNote();
		}
	}

	/**
	 * Clearing running freezes the countdown while the screen is hidden. WebView.pauseTimers acts
	 * on every WebView in the process, so onResume must call resumeTimers to undo it.
	 */
	@Override
	public void onPause() {
		running = false;
		webView.pauseTimers();
		webView.onPause();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		webView.onResume();
		webView.resumeTimers();
		running = true;
	}

	/**
	 * Restarts the time-spent interval. After a return from the PDF viewer it also takes the time
	 * spent there off the countdown; for example, with the viewer open for 40 s and 120 left,
	 * seconds drops to 80.
	 */
	@Override
	public void onStart() {
		super.onStart();
		EventBus.getDefault().register(this);

		startTime = System.currentTimeMillis();

		if (isPdfTimer) {
			seconds -= (int) ((System.currentTimeMillis() - pdfTimer) / 1000);
			isPdfTimer = false;
		}
	}

	/**
	 * Reports time before unregistering. When the PDF viewer caused this stop, it records the
	 * moment the viewer took over, for onStart to measure from.
	 */
	@Override
	public void onStop() {
		reportSpentTime();

		if (isPdfTimer) {
			pdfTimer = System.currentTimeMillis();
		}

		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	// runs an async task that tells the API that the unit has been read
	public class GetUnitInfoReadTask extends DlsGetUnitInfoReadTask {

		@Override
		public Context getContext() {
			return UnitViewActivity.this;
		}

		/**
		 * After the read report, it bumps openingCount from 0 to 1 only when it is still 0, so the
		 * timer's read check (openingCount <= 0) will not start another task for this unit. The
		 * posted event carries the updated unit.
		 */
		@Override
		public void onPostExecute(Void x) {
			super.onPostExecute(x);

			Unit unit = getCurrentUnit();
			if (unit != null) {
				if (unit.openingCount == 0) {
					unit.openingCount = unit.openingCount + 1;
					EventBus.getDefault().post(new RefreshAndCacheUnitListEvent(unit));
				}
			}
		}
	}

	/**
	 * Static, so it holds no reference to the activity; the context is used only in the
	 * constructor to fetch the API client and session key.
	 */
	public static class UpdateSpentTimeTask extends AsyncTask<Void, Void, Void> {

		private String pk;
		private WebApi webApi;

		private final int spentTime;
		private final int courseHistoryId;
		private final int unitId;

		@Override
		public Void doInBackground(Void... params) {

			// The same course-history and unit ids also go as separate call arguments; the
			// element, task and assignment ids are sent empty.
			JsonObject timeTrack = new JsonObject();
			timeTrack.addProperty("vreme", spentTime);
			timeTrack.addProperty("p_vIstorijaKursID", courseHistoryId);
			timeTrack.addProperty("p_vIstorijaNastavnaJedinicaID", unitId);
			timeTrack.addProperty("p_vIstorijaElementID", "");
			timeTrack.addProperty("p_vIstorijaTaskID", "");
			timeTrack.addProperty("p_vIstorijaAssignmentID", "");

			// A failed request is only logged, and the time for that interval is not retried.
			try {
				webApi.updateSpentTime(
						"timeTrack=" + timeTrack.toString(),
						"timeTracker",
						"updateSpentTime",
						pk,
						1,
						"Da",
						courseHistoryId,
						unitId,
						"",
						"",
						""
				).execute();
			} catch (IOException e) {
				Log.e(TAG, "doInBackground: ", e);
			}

			return null;
		}

		public UpdateSpentTimeTask(Context ctx, int spentTime, int courseHistoryId, int unitId) {
			webApi = WebApiManager.get(ctx).getWebApi();
			pk = WebApiManager.get(ctx).pk();

			this.spentTime = spentTime;
			this.courseHistoryId = courseHistoryId;
			this.unitId = unitId;
		}
	}

	/**
	 * Exposes the file through the app's FileProvider, using package name plus ".provider" as the
	 * authority, and grants the viewer read access. isPdfTimer is set only when a viewer actually
	 * started, so onStop stamps the time only in that case.
	 */
	public void openPdf(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);

		Uri fileUri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
		intent.setDataAndType(fileUri, "application/pdf");
		intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			startActivity(intent);
			isPdfTimer = true;
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, getString(R.string.unit_view_pdf_unable_to_open), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Without storage permission it only asks for it and returns, so nothing is fetched on this
	 * call. Otherwise it turns the element name into a local file name in the app's external
	 * Downloads folder and opens that file if it is present, or else enqueues a download of it.
	 */
	private void getPdf(String address, String name) {
		if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
			ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 33594);
			return;
		}

		File path = this.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

		// Worked example: "My%20Notes.pdf?x=1" loses its query, decodes to "My Notes.pdf", and
		// becomes "My_Notes.pdf".
		if (name.contains("?")) {
			name = name.substring(0, name.indexOf("?"));
		}

		name = Uri.decode(name);
		name = name.replace(" ", "_");
		// File.getName keeps only the last path segment, so a name with slashes cannot point
		// outside the Downloads folder. The "." and ".." names are rejected next.
		name = new File(name).getName();
		if (name.equals(".") || name.equals("..")) {
			return;
		}

		File pdf = new File(path, name);
		if (pdf.exists()) {
			openPdf(pdf);
		} else {
			// A download started here is not opened when it finishes. A later call finds the file
			// on disk and opens it.
			DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
			if (dm != null) {
				DownloadManager.Request request = new DownloadManager.Request(Uri.parse(address));
				request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
				request.setAllowedOverRoaming(false);
				request.setTitle(name);
				request.allowScanningByMediaScanner();
				request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
				request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, name);
				dm.enqueue(request);
			}
		}
	}


	public class DlsWebChromeClient extends WebChromeClient {

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			Log.d(TAG, "onConsoleMessage: " + consoleMessage.message());

			return super.onConsoleMessage(consoleMessage);
		}

		/**
		 * The bar wrapper stays hidden once a load reaches 100 until onUnitLoaded shows it again
		 * for the next unit.
		 */
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);

			progressBar.setProgress(newProgress);
			if (newProgress >= 100) {
				progressBarWrapper.setVisibility(View.INVISIBLE);
			}
		}
	}


	public class DlsWebViewClient extends WebViewClient {
		/**
		 * Returning true in every branch means the WebView never navigates itself:
		 * word-description links open a dialog, other course-site links are dropped, and any other
		 * host goes to an external ACTION_VIEW intent.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// If the url points to the course site's domain; do not allow it to be opened in
			// an external browser app
			String host = (Uri.parse(url)).getHost();
			if (host == null) {
				return true;
			}

			// The session key goes only to the course site, where the units' own links point.
			if (url.contains("opisPojma") && (host.equals("courses.example") || host.endsWith(".courses.example"))) {
				String pk = WebApiManager.get(getApplicationContext()).pk();
				// The key is appended with "&", which assumes the link already has a query string,
				// as the "opisPojma" links here do.
				String urlWithPk = new StringBuilder(url).append("&pk=").append(pk).toString();
				UnitViewWordDescriptionDialog f = UnitViewWordDescriptionDialog.newInstance(urlWithPk);
				f.show(getSupportFragmentManager(), "UnitViewWordDescription");
			} else if (host.contains("courses.example")) {
				return true;
			} else {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
			return true;
		}
	}


	/**
	 * Returns null when the position is unset or out of range, which every caller treats as
	 * "nothing to show".
	 */
	public Unit getCurrentUnit() {
		Module module = getCurrentModule();
		if (module == null) {
			return null;
		} else if (currentUnitIndex == -1) {
			return null;
		} else if (currentUnitIndex >= getCurrentModule().units.size()) {
			return null;
		} else {
			return getCurrentModule().units.get(currentUnitIndex);
		}
	}

	private Module getCurrentModule() {
		if (currentModuleIndex == -1) {
			// not yet loaded
			return null;
		} else if (currentModuleIndex >= course.moduleList.size()) {
			return null;
		} else {
			return course.moduleList.get(currentModuleIndex);
		}
	}

	/**
	 * The text watcher reacts to the tick's own output: when the label reads "00:00" it stops the
	 * countdown and, if the unit has not been opened yet, reports it as read.
	 */
	private void runTimer() {
		if (timerTextView != null) {
			timerTextView.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
				}

				@Override
				public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
					if (timerTextView.getText().toString().equals("00:00")) {
						running = false;
						if (getCurrentUnit() != null) {
							if (getCurrentUnit().openingCount <= 0) {
								(new GetUnitInfoReadTask()).execute(getCurrentUnit());
							}
						}
					}
				}

				@Override
				public void afterTextChanged(Editable editable) {
				}
			});
			// Each tick formats the remaining time as minutes and seconds within the hour; for
			// example, 90 shows "01:30" and the 5999 start value shows "39:59". The loop reposts
			// itself every second until the label reads "00:00", and resetTimer starts it again
			// after that.
			timerHandler.post(timerTick = new Runnable() {
				@Override
				public void run() {
					if (running) {
						int hrs = seconds % 3600;
						//noinspection MagicNumber
						int mins = hrs / 60;
						//noinspection MagicNumber
						int secs = seconds % 60;
						timerTextView.setText(
								String.format(Locale.getDefault(), "%02d:%02d", mins, secs)
						);
						seconds--;
						// app.timer is applied only once the count is below 5000, so the 5999
						// placeholder is left alone. It is cleared after use so the same amount is
						// subtracted once.
						if (seconds < 5000) {
							seconds = seconds - app.timer;
							app.timer = 0;
						}
						if (seconds < 0) {
							running = false;
						}
					}
					if (!timerTextView.getText().toString().equals("00:00")) {
						//noinspection MagicNumber
						timerHandler.postDelayed(this, 1000);
					}
				}
			});
		}
	}

	/**
	 * Content that is already cached is shown at once. Missing content goes through the view
	 * model, and that path ends in onUnitLoaded, which runs the same setup steps.
	 */
	private void loadCurrentUnit() {
		Unit unit = getCurrentUnit();
		if (unit == null) {
			return;
		}
		if (unit.content == null) {
			loadUnitContent(unit);
		} else {
			resetTimer(unit.getReadTime());
			setupUnitScreen();
			setupUnitElements();
			setupUnitWebView();
		}
	}

	/**
	 * Restarts the countdown for a newly shown unit. For example, a read time of 4 becomes 10,
	 * while 6 stays 6.
	 */
	public void resetTimer(int readTime) {
		//noinspection MagicNumber
		readTime = readTime <= 5 ? readTime + 6 : readTime; // very short read times get 6 extra seconds
		seconds = readTime;
		running = true;
		// The tick loop ends at 00:00, so each new unit starts it again.
		if (timerTick != null) {
			// Removing before posting keeps a single tick loop when the old one is still
			// scheduled.
			timerHandler.removeCallbacks(timerTick);
			timerHandler.post(timerTick);
		}
	}

	/**
	 * Shows the drawer items that fit the current unit's elements, fills the multimedia sheet with
	 * its type-1 elements, and brings the header back into view.
	 */
	public void setupUnitElements() {
		Unit unit = getCurrentUnit();
		if (unit == null) {
			return;
		}

		android.view.Menu menu = navigationView.getMenu();

		android.view.MenuItem item;
		item = menu.findItem(R.id.menu_item_unit_view_message);
		item.setVisible(unit.isWithTeacher());

		final ArrayList<Element> videoElementList = new ArrayList<Element>();
		for (Element element : unit.elementList) {
			switch (element.getTypeId()) {
				case 1: {
					int menuItemId = R.id.menu_item_unit_view_video;
					item = menu.findItem(menuItemId);
					item.setVisible(true);
					videoElementList.add(element);
					break;
				}
				case 5: {
					int menuItemId = R.id.menu_item_unit_view_pdf;
					item = menu.findItem(menuItemId);
					item.setVisible(true);
					break;
				}
				// Elements with any of these type ids make the tasks item visible; the tasks
				// handler itself filters by test type 2.
				case 11:
				case 17:
				case 13:
				case 14: {
					int menuItemId = R.id.menu_item_unit_view_tasks;
					item = menu.findItem(menuItemId);
					item.setVisible(true);
					break;
				}
			}
		}

		setupMultimedia(videoElementList);
		slideIn(); // slide in the header bar
	}

	/**
	 * Hides the sheet when the unit has no videos. Otherwise it binds a list whose rows show a
	 * Picasso-loaded thumbnail and the name, and a tap plays the video at that position.
	 */
	private void setupMultimedia(List<Element> videoElementList) {
		if (videoElementList.isEmpty()) {
			multimediaLayout.setVisibility(View.GONE);
			return;
		}

		multimediaLayout.setVisibility(View.VISIBLE);
		multimediaListView.setOnItemClickListener((parent, view, position, id) -> playMultimedia(videoElementList, parent, view, position, id));
		multimediaListView.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return videoElementList.size();
			}

			@Override
			public Element getItem(int position) {
				return videoElementList.get(position);
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@NonNull
			@Override
			public View getView(int position, View convertView, @NonNull ViewGroup parent) {
				if (convertView == null) {
					// Rows are inflated only when the ListView has none to recycle; a recycled row
					// gets its thumbnail and name overwritten.
					convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multimedia, parent, false);
				}

				ImageView multimediaThumbnailImageView = convertView.findViewById(R.id.multimediaThumbnailImageView);
				TextView multimediaNameTextView = convertView.findViewById(R.id.multimediaNameTextView);

				Element videoElement = getItem(position);

				String thumb = videoElement.getMultimediaThumbnail();
				Picasso.get().load(thumb).into(multimediaThumbnailImageView);

				multimediaNameTextView.setText(videoElement.getName());

				return convertView;
			}


		});

	}

	/**
	 * Builds a Test from the element's id and name and opens the tasks flow for it, passing the
	 * course along.
	 */
	public void startTestElement(Element testTask) {
		Test test = new Test();
		test.testModuleId = testTask.getId();
		test.name = testTask.getName();
		test.testType = 2;

		// start "Tasks" testing mode on the new screen (do not use the "Tests" mode there)
		Intent intent = new Intent(this, TestDetailsActivity.class);
		intent.putExtra("course", course);
		intent.putExtra("test", test);
		intent.putExtra("timer", true);
		startActivity(intent);
	}

	/**
	 * Cuts the link at "&IDIstorijaElement" and escapes spaces before the download. For example,
	 * "a/b c.pdf&IDIstorijaElement=7" becomes "a/b%20c.pdf".
	 */
	public void viewPdf(Element pdf) {
		String link = pdf.getLink();
		String address;
		int historyElementIndex = link.indexOf("&IDIstorijaElement");
		if (historyElementIndex != -1) {
			address = link.substring(0, historyElementIndex);
		} else {
			address = pdf.getLink();
		}

		address = address.replace(" ", "%20");
		getPdf(address, pdf.getName());
	}

	public void viewVideo(Element video) {
		String videoUrl = video.getLink();
		if (videoUrl.length() > 0) {
			videoUrl = extractVideoUrl(videoUrl);
			videoUrl = videoUrl.replace(" ", "%20");
			streamVideoFile(videoUrl, video);
		}
	}

	// the video address is passed in the "adresa" parameter of the link
	public String extractVideoUrl(String link) {
		// Returns the value between "&adresa=" and the next "&"; for example,
		// "x?id=3&adresa=v/a.mp4&t=1" gives "v/a.mp4". When either marker is missing, the whole
		// link is returned unchanged.
		int startIndex = link.indexOf("&adresa=");
		if (startIndex == -1) {
			return link;
		}
		startIndex += "&adresa=".length();
		int endIndex = link.indexOf("&", startIndex);
		if (endIndex == -1) {
			return link;
		}
		return link.substring(startIndex, endIndex);
	}

	private void streamVideoFile(String videoUrl, Element video) {

		ArrayList<String> videoUrlList = new ArrayList<String>();
		videoUrlList.add(videoUrl);

		VideoActivity.startVideoElement(this, new VideoParams(videoUrlList, video.getName()));
	}

	/**
	 * Runs when the view model delivers the content. The full-screen spinner is hidden only the
	 * first time, and the screen is built only if the activity is not finishing and the content is
	 * non-empty.
	 */
	private void onUnitLoaded(Unit unit) {

		// reset progress bar
		progressBar.setProgress(0);
		progressBar.setMax(100);
		progressBarWrapper.setVisibility(View.VISIBLE);

		if (!firstUnitLoaded) {
			progress.setVisibility(View.GONE);
			firstUnitLoaded = true;
		}

		if (!isFinishing()) {
			if (unit.content != null && unit.content.length() > 0) {
				setupUnitScreen();
				setupUnitElements();
				setupUnitWebView();
				resetTimer(unit.getReadTime());
			}
		}
	}

	public void setupUnitWebView() {
		Unit unit = getCurrentUnit();
		if (unit == null) {
			return;
		}

		// The listener returns the detector's result, so a single tap confirmed by the detector
		// toggles the header through UnitTapGestureListener.
		webView.setOnTouchListener((view, motionEvent) -> detector.onTouchEvent(motionEvent));

		final WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false); // Remove webView zoom bar zoom buttons
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW); // allow mixed http/https content
		String textZoomAsString = app.getPreferences().getString("screen.textsize", String.valueOf(TEXT_ZOOM_NORMAL));
		// A stored value that does not parse falls back to 100 and overwrites the bad preference,
		// so it does not fail again next time.
		try {
			webSettings.setTextZoom(Integer.valueOf(textZoomAsString));
		} catch (NumberFormatException exception) {
			webSettings.setTextZoom(TEXT_ZOOM_NORMAL);
			app.getPreferences().putString("screen.textsize", String.valueOf(TEXT_ZOOM_NORMAL));
		}

		webView.setWebChromeClient(new DlsWebChromeClient());
		webView.setWebViewClient(new DlsWebViewClient());

		//noinspection HardCodedStringLiteral
		final String url = "https://www2.courses.example/";
		// The base URL makes relative links and resources in the unit's HTML resolve against the
		// course site, which is also the host DlsWebViewClient checks.
		webView.loadDataWithBaseURL(url, unit.content, "text/html", "UTF-8", null);
		webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

			@Override
			public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

				// When the page can no longer scroll down, the reader is at the end, so the
				// multimedia sheet is expanded.
				if (!view.canScrollVertically(1)) {
					bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
				}
			}
		});
	}

	/**
	 * showHeaderFooter tracks the header's state for the tap toggle, and slideIn and slideOut are
	 * the only places that change it.
	 */
	public void slideIn() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in_header);
		header.setAnimation(animation);
		animation.startNow();
		header.setVisibility(View.VISIBLE);
		header.invalidate();
		showHeaderFooter = true;
	}

	public void slideOut() {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_out_header);
		header.setAnimation(animation);
		animation.startNow();
		header.setVisibility(View.GONE);
		header.invalidate();
		showHeaderFooter = false;
	}

	/**
	 * Fills the drawer header with the course and unit names. INVISIBLE on the arrows keeps their
	 * space in the layout, and the timer shows only for a unit not yet opened.
	 */
	public void setupUnitScreen() {
		Unit unit = getCurrentUnit();
		if (unit == null) {
			return;
		}

		View drawerHeader = navigationView.getHeaderView(0);
		TextView courseNameTextView = drawerHeader.findViewById(R.id.drawer_header_unit_view_course_name);
		courseNameTextView.setText(course.name);
		TextView unitNameTextView = drawerHeader.findViewById(R.id.drawer_header_unit_view_unit_name);
		unitNameTextView.setText(unit.name);

		goPrevImageView.setVisibility(hasPreviousUnit() ? View.VISIBLE : View.INVISIBLE);
		goNextImageView.setVisibility(hasNextUnit() ? View.VISIBLE : View.INVISIBLE);

		timerTextView.setVisibility(unit.openingCount == 0 ? View.VISIBLE : View.GONE);
		timerImageView.setVisibility(unit.openingCount != 0 ? View.GONE : View.VISIBLE);
	}

	private void loadUnitContent(Unit unit) {

		if (!firstUnitLoaded) {
			progress.setVisibility(View.VISIBLE);
		}

		// The observer is created with this activity and delivers the loaded unit back through
		// onUnitContentLoaded.
		UnitViewModel unitViewModel = new ViewModelProvider(this).get(UnitViewModel.class);
		unitViewModel.getUnitInfo(course.id, unit).observe(this, new UnitViewChangeObserver(this, 1));
	}

	/**
	 * Also true at a module's last unit when the next module exists and has units; for example,
	 * unit 2 of 3 in the final module gives false.
	 */
	private boolean hasNextUnit() {
		Module module = getCurrentModule();
		if (module == null) {
			return false;
		}
		else if (currentUnitIndex + 1 < getCurrentModule().units.size()) {
			return true;
		} else  {
			return currentModuleIndex + 1 < course.moduleList.size()
					&& course.moduleList.get(currentModuleIndex + 1).units.size() > 0;
		}
	}

	/**
	 * At unit 0, it is true only when an earlier module exists and has at least one unit.
	 */
	private boolean hasPreviousUnit() {
		if (currentUnitIndex != 0) {
			return true;
		} else {
			return currentModuleIndex != 0
					&& course.moduleList.get(currentModuleIndex - 1).units.size() > 0;
		}
	}

	private void openDrawer(View view) {
		drawerLayout.openDrawer(GravityCompat.START);
	}

	// notify that the user has spent [currentTime - startTime] on the current unit
	private void reportSpentTime() {
		// Sends the milliseconds since startTime, cast to int, for units not yet watched; for
		// example, 65 s gives 65000. startTime moves forward either way, so the next interval
		// starts now.
		Unit unit = getCurrentUnit();
		if (unit != null && !unit.watched()) {
			new UpdateSpentTimeTask(this, (int) (System.currentTimeMillis() - startTime),
					course.historyId, unit.id).execute();
		}
		startTime = System.currentTimeMillis();
	}

	private void nextUnitClick(View view) {
		reportSpentTime();
		loadNextUnit();
	}

	private void previousUnitClick(View view) {
		reportSpentTime();
		loadPreviousUnit();
	}

	/**
	 * Steps within the module first. At a module's end it moves to the next module's first unit
	 * and names that module in a toast, or shows the last-unit toast. If the next module is empty
	 * it does nothing.
	 */
	private void loadNextUnit() {
		Module module = getCurrentModule();
		if (module == null) {
			return;
		}

		if (currentUnitIndex + 1 < getCurrentModule().units.size()) {
			currentUnitIndex++;
			loadCurrentUnit();
		} else  {
			String message;
			if (currentModuleIndex + 1 >= course.moduleList.size()) {
				message = getString(R.string.unit_view_last);
			} else if (course.moduleList.get(currentModuleIndex + 1).units.size() > 0){
				currentModuleIndex++;
				currentUnitIndex = 0;
				loadCurrentUnit();
				message = String.format(getString(R.string.unit_view_next_module), getCurrentModule().name);
			} else {
				return;
			}
			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		}
	}

	private void loadPreviousUnit() {

		if (getCurrentModule() == null) {
			return;
		}

		// At a module's start it moves to the last unit of the previous module. It shows the
		// first-unit toast at the course start, and does nothing when the previous module is
		// empty.
		if (currentUnitIndex == 0) {
			String message;
			if (currentModuleIndex == 0) {
				message = getString(R.string.unit_view_first);
			} else if (course.moduleList.get(currentModuleIndex - 1).units.size() > 0) {
				currentModuleIndex--;
				currentUnitIndex = getCurrentModule().units.size() - 1;
				loadCurrentUnit();
				message = String.format(getString(R.string.unit_view_previous_module), getCurrentModule().name);
			} else {
				return;
			}

			Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
		} else {
			currentUnitIndex--;
			loadCurrentUnit();
		}
	}


	public class UnitTapGestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent event) {

			// toggle the header bar
			if (showHeaderFooter) {
				slideOut();
			}
			else {
				slideIn();
			}

			return true;
		}
	}

	private void playMultimedia(List<Element> videoElementList, AdapterView<?> parent, View view, int position, long id) {
		viewVideo(videoElementList.get(position));
	}

	private void chooseVideo(List<Element> videoElementList, DialogInterface dialog, int which) {
		dialog.dismiss();
		viewVideo(videoElementList.get(which));
	}

	private void choosePdf(List<Element> pdfElementList, DialogInterface dialog, int which) {
		dialog.dismiss();
		viewPdf(pdfElementList.get(which));
	}

	private void chooseTask(List<Element> testElementList, DialogInterface dialog, int which) {
		dialog.dismiss();
		startTestElement(testElementList.get(which));
	}

	/**
	 * Hides the spinner first so it clears even when there is no data. The list holds at most the
	 * first teacher that matches both the unit's teacher id and the course, and may be empty.
	 */
	private void onMessageDataReceived(DlsWebParams.MessageData data) {

		progress.setVisibility(View.GONE);
		unit = getCurrentUnit();
		if (data == null || unit == null) {
			return;
		}

		// starts the composer activity
		final ArrayList<Teacher> teacherList = new ArrayList<Teacher>();
		for (Teacher teacher : data.teachers) {
			if (teacher.getId() == this.unit.teacherId && teacher.courseId == course.id) {
				teacherList.add(teacher);
				break;
			}
		}

		Intent intent = new Intent(this, MessageComposeActivity.class);
		intent.putExtra("action", "compose");
		intent.putExtra("teacher_list", teacherList);
		intent.putExtra("course", course);
		intent.putExtra("timer", true);
		startActivity(intent);
	}

	// Entry points of this package's dispatchers (UnitViewClickListener, UnitViewDialogClickListener,
	// UnitViewItemClickListener, UnitViewChangeObserver).
	static void onExpandSheetClick(UnitViewActivity activity, View view) {
		// Each static entry point just forwards to the activity's own handler, so the dispatcher
		// classes need no access to private members.
		activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
	}

	static void onCollapseSheetClick(UnitViewActivity activity, View view) {
		activity.bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
	}

	static void onOpenDrawerClick(UnitViewActivity activity, View view) {
		activity.openDrawer(view);
	}

	static void onPreviousUnitClick(UnitViewActivity activity, View view) {
		activity.previousUnitClick(view);
	}

	static void onNextUnitClick(UnitViewActivity activity, View view) {
		activity.nextUnitClick(view);
	}

	static void onVideoChooserClick(UnitViewActivity activity, List<Element> list, DialogInterface dialog, int which) {
		activity.chooseVideo(list, dialog, which);
	}

	static void onPdfChooserClick(UnitViewActivity activity, List<Element> list, DialogInterface dialog, int which) {
		activity.choosePdf(list, dialog, which);
	}

	static void onTaskChooserClick(UnitViewActivity activity, List<Element> list, DialogInterface dialog, int which) {
		activity.chooseTask(list, dialog, which);
	}

	static void onMultimediaItemClick(UnitViewActivity activity, List<Element> list, AdapterView<?> parent, View view, int position, long id) {
		activity.playMultimedia(list, parent, view, position, id);
	}

	static void onMessageDataLoaded(UnitViewActivity activity, DlsWebParams.MessageData data) {
		activity.onMessageDataReceived(data);
	}

	static void onUnitContentLoaded(UnitViewActivity activity, Unit unit) {
		activity.onUnitLoaded(unit);
	}

}
