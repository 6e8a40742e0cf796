package com.selmetec.dls.features.learningsupport.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.main.HomeScreenTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** The communication hub's forum: forums, themes, posts, a post's page and a new post. */
@RunWith(RobolectricTestRunner.class)
public class ForumTest {

    /**
     * As a JUnit rule it wraps the test; the saved post is read back from its forumPosts records.
     */
    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /**
     * getChildAt indexes the children currently laid out, so position matches the child only while
     * the list is not scrolled.
     */
    private static void click(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void anaReadsAThemeAndPostsInIt() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.student_communication_item, 0);
        // The first settle returns the hub, whose forum button opens the forum list.
        host.settle().findViewById(R.id.forum_count_button).performClick();
        Activity forums = host.settle();
        assertTrue(forums instanceof ForumListActivity);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Student lounge", "Programming")));

        click(forums.findViewById(R.id.listForum), 1);
        Activity themes = host.settle();
        assertTrue(themes instanceof ForumThemeListActivity);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Study groups", "Forum rules", "Marko Jovanovic")));

        click(themes.findViewById(R.id.listForumTheme), 1);
        Activity posts = host.settle();
        assertTrue(posts instanceof ForumPostListActivity);
        // The list shows each post's text as HTML, its spaces kept as non-breaking ones.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList(
                "Anyone\u00a0up\u00a0for\u00a0a\u00a0weekly\u00a0study\u00a0group?", "Sara Nikolic")));

        // The post's own page shows its text as HTML.
        click(posts.findViewById(R.id.listForumPost), 1);
        Activity post = host.settle();
        assertTrue(post instanceof ForumPostViewActivity);
        // The page loads the raw HTML into a WebView, so the check looks for markup such as <b>
        // that the list's rendering does not show.
        assertTrue(shadowOf((WebView) post.findViewById(R.id.webForumPostViewContent)).getLastLoadData().data
                .contains("<b>weekly</b>"));
        post.finish();
        // Finishing the post page must bring back the same post-list instance, since the menu
        // clicks below target it.
        assertSame(posts, host.settle());

        shadowOf(posts).clickMenuItem(R.id.menu_forum_post_new);
        Activity compose = host.settle();
        // The compose screen fills the subject with the theme's title.
        assertEquals("Study groups", ((EditText) compose.findViewById(R.id.editForumPostComposeSubject)).getText().toString());
        ((EditText) compose.findViewById(R.id.editForumPostComposeContent)).setText("I can join on Tuesdays.");
        shadowOf(compose).clickMenuItem(R.id.menu_forum_post_compose_send);
        // Sending returns straight to the post list; this flow has no result to pass back.
        assertSame(posts, host.settle());

        // The next read lists it.
        assertFalse(host.visibleTexts().contains("I\u00a0can\u00a0join\u00a0on\u00a0Tuesdays."));
        shadowOf(posts).clickMenuItem(R.id.menu_forum_post_refresh);
        host.settle();
        assertTrue(host.visibleTexts().contains("I\u00a0can\u00a0join\u00a0on\u00a0Tuesdays."));
        JsonObject saved = server.server.find("forumPosts", "Opis", "I can join on Tuesdays.");
        // IdTema and IDKorisnik are the server's names for the theme and author ids, 21 and 101
        // here.
        assertEquals(21, saved.get("IdTema").getAsInt());
        assertEquals(101, saved.get("IDKorisnik").getAsInt());
    }
}
