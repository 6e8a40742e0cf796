/*
 * Displays one forum post passed in the intent: the author's photo, name, post date and subject in
 * native views, and the body, converted from BBCode to HTML, in a WebView. The reply button opens
 * the compose screen for the post's theme.
 */
package com.selmetec.dls.features.learningsupport.forum;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.data.ForumPost;
import com.selmetec.dls.ui.BaseActivity;

import com.squareup.picasso.Picasso;

public class ForumPostViewActivity extends BaseActivity implements View.OnClickListener {

	private ForumPost forumPost;
	
	/** Called when the activity is first created. */
    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_post_view);
        
        // The listener is attached before the extras checks, so the button is wired even when the
        // method returns early with no post.
        findViewById(R.id.layoutForumPostViewReplyBtn).setOnClickListener(this);
        
        Bundle extras = this.getIntent().getExtras();
        if (extras == null) {
        	return;
		}

		// Without a forum_post extra, the screen keeps its layout defaults.
		if ((forumPost = (ForumPost)extras.getSerializable("forum_post")) == null) {
			return;
		}

		if (forumPost.getAuthor().getImageUrl() != null) {
			// Spaces become %20 so Picasso gets a valid URL, e.g. "my photo.jpg" becomes
			// "my%20photo.jpg"; no photo is requested when the URL is null.
			String profileImageUrl = forumPost.getAuthor().getImageUrl().replaceAll(" ", "%20");
			
			ImageView imgForumPostViewProfileImage = findViewById(R.id.imgForumPostViewProfileImage);
			
			Picasso.get().load(profileImageUrl).into(imgForumPostViewProfileImage);
		}

        TextView txtForumPostViewFullName = findViewById(R.id.txtForumPostViewFullName);
        // First and last name are joined with one space.
        txtForumPostViewFullName.setText(String.format("%s %s", forumPost.getAuthor().getName(), forumPost.getAuthor().getLastName()));
        txtForumPostViewFullName.setTypeface(DlsApp.fonts.getLightTypeface());

        TextView txtForumPostViewSentDate = findViewById(R.id.txtForumPostViewSentDate);
        txtForumPostViewSentDate.setText(forumPost.getDateOfEntry().toMsgViewDate());

        TextView txtForumPostViewSubject = findViewById(R.id.txtForumPostViewSubject);
        txtForumPostViewSubject.setText(Html.fromHtml(forumPost.getName()));
        txtForumPostViewSubject.setTypeface(DlsApp.fonts.getLightTypeface());

        // The BBCode body is turned into HTML first, then makeHtmlPostContent wraps it into the
        // page the WebView shows.
        String forumPostContent = forumPost.convertBBCodeToHtml();
        forumPostContent = forumPost.makeHtmlPostContent(forumPostContent);

		WebView webForumPostViewContent = findViewById(R.id.webForumPostViewContent);
		webForumPostViewContent.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		
		// UTF-8 is declared both in the MIME type and in the encoding argument. loadData reads the
		// text as a URL, so '%' and '#' (also in the page's own style) are escaped first.
		webForumPostViewContent.loadData(forumPostContent.replace("%", "%25").replace("#", "%23"),
				"text/html; charset=utf-8", "utf-8");
    }

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.layoutForumPostViewReplyBtn) {
			// The reply carries the post's theme id and the post's subject under the same keys
			// that ForumPostListActivity uses for a new post.
			Intent intent = new Intent(this, ForumPostComposeActivity.class);
			intent.putExtra("forum_theme_id", forumPost.getThemeId());
			intent.putExtra("forum_theme_naziv", forumPost.getName());
			startActivity(intent);
		}
	}
}
