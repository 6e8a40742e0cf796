/*
 * Lets the student write a post in a forum theme and send it. onCreate reads the theme id and name
 * from the launching intent and pre-fills the subject. The send menu item checks that the content
 * is not blank, builds a ForumSavePost and observes the ForumViewModel result. On success the
 * screen closes, and on failure an error toast appears.
 */
package com.selmetec.dls.features.learningsupport.forum;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.selmetec.dls.R;
import com.selmetec.dls.ui.BaseActivity;
import com.selmetec.dls.util.UITools;
import com.selmetec.dls.web.DlsWebParams;
import com.selmetec.dls.web.DlsWebTask;

public class ForumPostComposeActivity
extends BaseActivity {
    private int forumThemeId;
    private String forumThemeNaziv;

    /**
     * Trims before checking, so content of only spaces or newlines counts as empty and raises the
     * alert instead of sending.
     */
    private boolean checkDataMessage() {
        String content = ((EditText)this.findViewById(R.id.editForumPostComposeContent)).getText().toString().trim();
        if (content.length() == 0) {
            UITools.alert(this, this.getString(R.string.app_name), R.mipmap.ic_launcher, this.findViewById(R.id.editForumPostComposeContent), this.getString(R.string.forum_post_compose_content_required), this.getString(R.string.ok));
            return false;
        }
        return true;
    }

    private void handleSaveResult(Boolean saved) {
        // The Boolean is unboxed here, so the observed value must not be null.
        if (!saved) {
            String message = this.getString(R.string.error) + "\nError!";
            Toast.makeText(this.getApplication(), message, Toast.LENGTH_SHORT).show();
        } else {
            this.finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.activity_forum_post_compose);
        BaseBundle extras = this.getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is absent, so a missing theme id becomes 0.
            this.forumThemeId = extras.getInt("forum_theme_id");
            // The subject is filled and focus moves to the content only when a theme name came in;
            // otherwise both stay as laid out.
            if ((this.forumThemeNaziv = extras.getString("forum_theme_naziv")) != null) {
                ((EditText)this.findViewById(R.id.editForumPostComposeSubject)).setText(this.forumThemeNaziv);
                ((EditText)this.findViewById(R.id.editForumPostComposeContent)).requestFocus();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.forum_post_compose, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.menu_forum_post_compose_send && this.checkDataMessage()) {
            DlsWebParams.ForumSavePost post = DlsWebTask.getParams().new ForumSavePost();
            post.id = 0;
            post.idTema = this.forumThemeId;
            post.naziv = this.forumThemeNaziv;
            // The description is sent as typed, untrimmed, even though validation used the trimmed
            // text.
            post.opis = ((EditText)this.findViewById(R.id.editForumPostComposeContent)).getText().toString();
            // Each valid send press shows this toast and adds one more observer, tied to this
            // activity's lifecycle, on the ForumViewModel instance that ViewModelProvider keeps
            // for this activity.
            Toast.makeText(this.getApplication(), this.getString(R.string.forum_post_compose_sending), Toast.LENGTH_SHORT).show();
            ((ForumViewModel)new ViewModelProvider((ViewModelStoreOwner)this).get(ForumViewModel.class)).getSavePost(post)
                    .observe(this, saved -> this.handleSaveResult((Boolean)saved));
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
