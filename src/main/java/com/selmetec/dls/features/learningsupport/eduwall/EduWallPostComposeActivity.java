/*
 * Composes a new post, edits an existing one, or replies to a post on a wall. Which one depends on
 * the intent extras read in onCreate. The attachment button either opens the file browser or
 * offers remove and replace in a dialog. The file browser's result sets the path and MIME type.
 * The send menu item validates the text and fills DlsWebParams.EduWallSavePost from the wall, the
 * post, the parent post and the attachment. It then observes the view model's save result, which
 * reaches onSaveResult through dispatchSaveResult.
 */
package com.selmetec.dls.features.learningsupport.eduwall;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.EduWall;
import com.selmetec.dls.data.EduWallPost;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.ui.FileBrowserActivity;
import com.selmetec.dls.util.Files;
import com.selmetec.dls.util.UITools;
import com.selmetec.dls.web.DlsWebParams;
import com.selmetec.dls.web.DlsWebTask;

import java.io.File;

/**
 * Activity for creating new and editing existing post messages.
 *
 */
public class EduWallPostComposeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Result code set only after a successful save, so the caller can tell a sent post apart from
	 * a plain close.
	 */
	public static final int RESULT_SENT = 16;
	/**
	 * Null means no attachment. It is set from the file browser result and cleared by the remove
	 * option.
	 */
	String attachmentFilePath;
	private String attachmentFileMimeType;

	private EduWall wall;
	/**
	 * Non-null only when editing; its content prefills the editor and its id becomes idPost.
	 */
	private EduWallPost post;
	private EduWallPost parentPost;

	/**
	 * Compared in onCreate against "new", "edit" and "reply" to choose the heading.
	 */
	private String messageMode;

	ProgressBar progressBar;

	/**
	 * Text that is only whitespace counts as empty. An alert is shown and false is returned, which
	 * stops the send.
	 */
	private boolean checkDataMessage() {
		EditText textContent = (EditText) findViewById(R.id.editEduWallPostComposeContent);

		if (textContent.getText().toString().trim().length() == 0) {
			UITools.alert(this, getString(R.string.app_name), R.mipmap.ic_launcher, findViewById(R.id.editEduWallPostComposeContent), getString(R.string.eduwall_post_compose_content_required), getString(R.string.ok));
			return false;
		} else {
			return true;
		}
	}

	public static void dispatchSaveResult(EduWallPostComposeActivity activity, Boolean savePostSuccess) {
		activity.onSaveResult(savePostSuccess);
	}

	public static void dispatchAttachmentMenuSelected(EduWallPostComposeActivity activity, int[] menuOptionIds, DialogInterface dialog, int item) {
		activity.onAttachmentMenuSelected(menuOptionIds, dialog, item);
	}

	/**
	 * On failure the spinner is hidden and a toast is shown, and the screen stays open so the user
	 * can send again. On success RESULT_SENT is set and the activity closes.
	 */
	private void onSaveResult(Boolean savePostSuccess) {
		progressBar.setVisibility(View.GONE);

		if (!savePostSuccess) {
			Toast.makeText(this, getString(R.string.error) + "\n" + "Error", Toast.LENGTH_SHORT).show();
		} else {
			setResult(RESULT_SENT);
			finish();
		} // if
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_edu_wall_post_compose);

		progressBar = (ProgressBar) findViewById(R.id.progressBar);

		// These key names must match the ones callers use when they put the extras.
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			wall = (EduWall) extras.getSerializable("wall");
			post = (EduWallPost) extras.getSerializable("post");
			parentPost = (EduWallPost) extras.getSerializable("parentPost");
			messageMode = extras.getString("messageMode");
		}

		// edit mode
		if (post != null) {
			((EditText) findViewById(R.id.editEduWallPostComposeContent)).setText(post.getContent());
		}

		TextView txtEdWallName = (TextView) findViewById(R.id.txtEduWallName);
		txtEdWallName.setText(wall.getWallName());
		txtEdWallName.setTypeface(DlsApp.fonts.getLightTypeface());

		TextView txtComposeContent = (TextView) findViewById(R.id.txtEduWallPostComposeContentTitle);

		// Any other mode string leaves the heading as the layout defines it.
		if (messageMode.contentEquals("new")) {
			txtComposeContent.setText(getResources().getString(R.string.eduwall_post_compose_title_new));
		} else if (messageMode.contentEquals("edit")) {
			txtComposeContent.setText(getResources().getString(R.string.eduwall_post_compose_title_edit));
		} else if (messageMode.contentEquals("reply")) {
			txtComposeContent.setText(getResources().getString(R.string.eduwall_post_compose_title_reply));
		} // if

		((TextView) findViewById(R.id.txtEduWallAttachmentFileSelectBtn)).setTypeface(DlsApp.fonts.getRegularTypeface());

		// This activity is the click listener only for the attachment button, and onClick still
		// checks the view id.
		findViewById(R.id.layoutEduWallAttachmentFileSelectBtn).setOnClickListener(this);

	} // onCreate()

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.eduwall_post_compose, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			// The up button closes the screen without saving.
			case android.R.id.home:
				finish();
				return true;

			case R.id.menu_eduwall_post_compose_send:
				if (checkDataMessage()) {
					DlsWebParams params = DlsWebTask.getParams();
					DlsWebParams.EduWallSavePost savePostParams = params.new EduWallSavePost();

					// idPost 0 asks for a new post; otherwise the edited post's id is sent.
					savePostParams.idPost = (post == null)? 0 : post.getPostId();
					if (parentPost != null) {
						// Replying, with post null and parent id 7, gives 7. Editing the parent
						// itself, with post id 7 and parent id 7, gives 0. Editing a reply with
						// post id 9 and parent id 7 gives 7.
						savePostParams.idParent = (post == null || post.getPostId() != parentPost.getPostId())? parentPost.getPostId() : 0;
					} else {
						savePostParams.idParent = 0;
					}

					savePostParams.idKurs = wall.getCourseId();
					savePostParams.idWall = wall.getWallId();
					savePostParams.sadrzaj = ((EditText) findViewById(R.id.editEduWallPostComposeContent)).getText().toString();
					savePostParams.attachmentFilePath = attachmentFilePath;
					savePostParams.attachmentFileMimeType = attachmentFileMimeType;

					progressBar.setVisibility(View.VISIBLE);
					// Because params is non-null, each send makes the view model start a new save
					// and return a fresh LiveData. The observer attached here is therefore new
					// each time.
					EduWallPostComposeViewModel postComposeViewModel = (EduWallPostComposeViewModel) new ViewModelProvider(this).get(EduWallPostComposeViewModel.class);
					postComposeViewModel.getSavePost(savePostParams).observe(this, new EduWallChangeDispatcher(this, 1));
				}

				// Returns true even when validation fails, so the menu event is consumed either
				// way.
				return true;

			default:
				return super.onOptionsItemSelected(menuItem);
		} // switch
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1 matches both startActivityForResult calls. A cancelled result keeps any
		// earlier attachment.
		if (requestCode == 1) {
			if (resultCode == Activity.RESULT_OK) {
				// The file browser returns the chosen path in the result intent's action string.
				// The MIME type is derived from that path, and the button shows the file name.
				attachmentFilePath = data.getAction();
				attachmentFileMimeType = Files.getMimeType(this, attachmentFilePath);

				((TextView) findViewById(R.id.txtEduWallAttachmentFileSelectBtn)).setText(new File(attachmentFilePath).getName());

			} // if
		} // if

	} // onActivityResult()


	/**
	 * The dialog is dismissed first. The chosen index is mapped through menuOptionIds, so that
	 * array must stay in the same order as the texts built in onClick: 0 removes, 1 selects.
	 */
	private void onAttachmentMenuSelected(int[] menuOptionIds, DialogInterface dialog, int item) {
		dialog.dismiss();

		int menuSelected = menuOptionIds[item];

		if (menuSelected == R.string.eduwall_post_compose_remove_attachment) {
			((TextView) findViewById(R.id.txtEduWallAttachmentFileSelectBtn)).setText("");
			attachmentFilePath = null;
		} else if (menuSelected == R.string.eduwall_post_compose_select_attachment) {
			Intent intentSelectFile = new Intent(getBaseContext(), FileBrowserActivity.class);
			this.startActivityForResult(intentSelectFile, 1);
		} // if

	} // onAttachmentMenuSelected()

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.layoutEduWallAttachmentFileSelectBtn) {
			// With an attachment already set, a dialog offers remove or replace. Without one, the
			// file browser opens straight away.
			if (attachmentFilePath != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(getString(R.string.eduwall_post_compose_attachment_menu));
				// Parallel to menuOptionTexts; index i in one matches index i in the other.
				final int[] menuOptionIds = new int[]{R.string.eduwall_post_compose_remove_attachment, R.string.eduwall_post_compose_select_attachment};
				String[] menuOptionTexts = new String[]{ getString(R.string.eduwall_post_compose_remove_attachment), getString(R.string.eduwall_post_compose_select_attachment) };

				builder.setItems(menuOptionTexts, new EduWallDialogClickListener(this, menuOptionIds, 2));
				builder.show();
			} else {
				Intent intentSelectFile = new Intent(this, FileBrowserActivity.class);
				this.startActivityForResult(intentSelectFile, 1);
			}
		}

	} // onClick()

} // class
