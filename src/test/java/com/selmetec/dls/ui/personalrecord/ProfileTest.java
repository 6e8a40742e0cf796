/*
 * Covers the student's personal record reached from the navigation drawer header: a gallery photo
 * upload on the profile, account deletion, a priced transcript order, a programme certificate
 * request, and downloading and opening a document from the home grid. Four of the five tests start
 * from openRecord, which logs in and returns the record's first fragment. Every UI step is
 * followed by a host settle before screens or the replacement server's tables are checked.
 * Robolectric shadows stand in for the outside world: the gallery answer is delivered through the
 * activity shadow, and runService runs the download service by hand.
 */
package com.selmetec.dls.ui.personalrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.DlsApp;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.features.certification.RequestProgramCertActivity;
import com.selmetec.dls.features.documents.DocumentDownloadService;
import com.selmetec.dls.features.documents.DocumentsActivity;
import com.selmetec.dls.features.listing.ListingActivity;
import com.selmetec.dls.features.login.LoginActivity;
import com.selmetec.dls.features.main.HomeScreenTest;
import com.selmetec.dls.features.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * The student's own record from the drawer header: the profile with a new photo and deleting the
 * account, ordering a transcript, the programme certificate; and the documents,
 * reached through tile 109.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Base64 text written to disk as the picked picture; the server's stored copy of the upload
     * must equal it exactly.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAIAAACQkWg2AAAAFklEQVR42mPQqzUiCTGMahjVMHw1AAB63t0BySdljwAAAABJRU5ErkJggg==";

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /** Logs in as Ana and opens her record from the drawer header; returns its page. */
    private PersonalRecordSchoolFragment openRecord() {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0).performClick();
        AppCompatActivity record = (AppCompatActivity) host.settle();
        assertTrue(record instanceof PersonalRecordActivity);
        // The record's first support fragment must be the school page the tests act on; the cast
        // fails the test otherwise.
        return (PersonalRecordSchoolFragment) record.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * Depth-first search for the first ListView at or below the given view. The loop condition
     * stops at once for a view that is not a ViewGroup, and null means there is no list anywhere
     * in the tree.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = listIn(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        AppHost.collect(view, texts);
        return texts;
    }

    @Test
    public void profileShowsHerDataAndAPhotoFromTheGalleryBecomesHerNewPhoto() throws Exception {
        PersonalRecordSchoolFragment page = openRecord();
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Ana", "Petrovic", "ana.petrovic",
                "ana.petrovic@students.example")));

        // Tapping the profile image opens a popup menu, which is then fetched from the application
        // shadow as its latest popup window.
        page.requireView().findViewById(R.id.imgPersonalRecordProfileImage).performClick();
        // The photo menu offers the camera and the gallery.
        PopupWindow menu = shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView items = listIn(menu.getContentView());
        // Item position 1 is the gallery entry; the click is made with a null view and id 1.
        items.performItemClick(null, 1, 1);
        ShadowActivity record = shadowOf(page.requireActivity());
        // The gallery request is taken from the shadow as the next activity started for a result;
        // its intent is needed again to deliver the answer.
        Intent gallery = record.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        assertEquals("image/*", gallery.getType());
        // The gallery hands back a picture that another app shares.
        Application app = RuntimeEnvironment.getApplication();
        // The picture is written under the app's files dir and shared through the FileProvider
        // authority, so the app gets a content URI, as from another app, instead of a file path.
        File picture = new File(app.getFilesDir(), "holiday.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
        Uri uri = FileProvider.getUriForFile(app, "com.selmetec.dls.provider", picture);
        // receiveResult answers the captured request with RESULT_OK and the URI, as a gallery
        // would.
        record.receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
        host.settle();

        JsonObject profile = server.server.find("users", "username", "ana.petrovic").getAsJsonObject("profil");
        String photo = profile.get("Slika").getAsString();
        // The new path must end in .png and differ from the seeded photo path, so a profile left
        // unchanged fails here.
        assertTrue(photo.endsWith(".png") && !photo.equals("/dl/usersfiles/101/profile.png"));
        // The upload must round-trip: the base64 stored under the new path equals the constant
        // written to disk.
        assertTrue(server.server.find("files", "path", photo).get("base64").getAsString().equals(PNG));
        // The home screen's header loads the new photo when it shows again.
        page.requireActivity().finish();
        assertTrue(host.settle() instanceof MainActivity);
        assertTrue(((DlsApp) app).getStudent().getUser().profileImageUrl.endsWith(photo));
        assertFalse(((DlsApp) app).getStudent().getUser().refreshProfileImage);
    }

    @Test
    public void deletingTheAccountRemovesItAndReturnsToTheLogin() {
        PersonalRecordSchoolFragment page = openRecord();
        View delete = page.requireView().findViewById(R.id.deleteProfileTxtView);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        host.settle();
        // The confirmation is a DialogFragment in the page's child fragment manager, taken as its
        // first child fragment, and its positive button confirms the deletion.
        DialogFragment dialog = (DialogFragment) page.getChildFragmentManager().getFragments().get(0);
        dialog.getDialog().findViewById(R.id.dialog_delete_positive_button).performClick();

        // After deletion the app lands on LoginActivity, the user row is gone, and logging in
        // again with the old credentials stays on the login screen.
        assertTrue(host.settle() instanceof LoginActivity);
        assertNull(server.server.find("users", "username", "ana.petrovic"));
        assertTrue(HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026") instanceof LoginActivity);
    }

    @Test
    public void aTranscriptWithAPriceIsOrderedAndGoesToPayment() {
        PersonalRecordSchoolFragment page = openRecord();
        page.requireView().findViewById(R.id.listingButton).performClick();
        AppCompatActivity listing = (AppCompatActivity) host.settle();
        assertTrue(listing instanceof ListingActivity);
        // Each transcript option shows its name and its price; the first option costs 0 EUR.
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Transcript of records - 0 EUR",
                "Certified transcript with course descriptions - 15 EUR", "Copy of the diploma supplement - 25 EUR")));

        RadioGroup documents = listing.findViewById(R.id.listingsRadioGroup);
        // Child 1 of the radio group is the 15 EUR option, so a priced item is ordered and a
        // payment dialog follows.
        documents.check(documents.getChildAt(1).getId());
        // Sending asks for confirmation in an AlertDialog, and its positive button places the
        // order.
        listing.findViewById(R.id.sendListingButton).performClick();
        host.settle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.settle();

        // The order row is found by its uidService value.
        assertTrue(server.server.find("listingOrders", "uidService", "a9b8c7d6-0802-4e5f-8a7b-000000000802") != null);
        // The payment dialog is found by its fragment tag, and its Pay now button must be visible
        // for a priced order.
        DialogFragment payment = (DialogFragment) listing.getSupportFragmentManager().findFragmentByTag("ListingPaymentDialog");
        assertEquals(View.VISIBLE, payment.getDialog().findViewById(R.id.payNowButton).getVisibility());
    }

    @Test
    public void theProgrammeCertificateIsRequestedInTheChosenLanguage() {
        PersonalRecordSchoolFragment page = openRecord();
        View button = page.requireView().findViewById(R.id.programCertButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Activity request = host.settle();
        assertTrue(request instanceof RequestProgramCertActivity);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Serbian", "English")));

        RadioGroup languages = request.findViewById(R.id.languagesRadioGroup);
        // Child 1 is English; the request row stores lang as "2" for this choice, as checked
        // below.
        languages.check(languages.getChildAt(1).getId());
        request.findViewById(R.id.sendRequestCertButton).performClick();
        host.settle();

        assertTrue(host.visibleTexts().contains("Your certificate in English has been sent to be made."));
        // After a successful request the send button is disabled, so the screen cannot send a
        // second request.
        assertFalse(request.findViewById(R.id.sendRequestCertButton).isEnabled());
        assertEquals("2", server.server.find("programCertificateRequests", "IDKorisnik", "101").get("lang").getAsString());
    }

    @Test
    public void documentsAreListedAndOneIsDownloadedThenOpened() throws Exception {
        Activity main = HomeScreenTest.logIn(host, "ana.petrovic", "ucenje2026");
        // Her home grid's last tile.
        RecyclerView grid = main.findViewById(R.id.recycler_view);
        // Adapter position 8 is the last tile of this account's grid; its collected texts must be
        // exactly the Documents label before it is tapped.
        View tile = grid.findViewHolderForAdapterPosition(8).itemView;
        List<String> label = new ArrayList<>();
        AppHost.collect(tile, label);
        assertEquals(Arrays.asList("Documents"), label);
        tile.performClick();
        Activity documents = host.settle();
        assertTrue(documents instanceof DocumentsActivity);
        assertTrue(host.visibleTexts().containsAll(Arrays.asList("Certificate of enrolment", "certificate-of-enrolment.pdf",
                "Study rules", "study-rules.pdf")));

        // The first tap downloads the document and announces it; the notification opens it.
        RecyclerView list = documents.findViewById(R.id.recyclerView);
        // The tap only starts the download service; runService then executes it on the test
        // thread.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        runService();
        // The file lands in the app's external Downloads dir under the document's name, and its
        // bytes, encoded again as base64, must equal the server's stored copy.
        File file = new File(documents.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "certificate-of-enrolment.pdf");
        assertEquals(server.server.find("files", "path", "/dl/documents/101/certificate-of-enrolment.pdf").get("base64").getAsString(),
                Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
        NotificationManager notifications = (NotificationManager) documents.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        // The finished download is posted as notification 1101, and its content intent views the
        // file as application/pdf.
        android.app.Notification done = shadowOf(notifications).getNotification(1101);
        assertEquals("File downloaded", shadowOf(done).getContentText());
        Intent open = shadowOf(done.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // A second tap opens the downloaded file.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // After the second tap and service run, the next started activity must carry the same data
        // URI as the notification's intent.
        runService();
        Intent viewer = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(open.getData(), viewer.getData());
    }

    /** The system runs the service the app started. */
    private static void runService() {
        // Takes the next service intent the app started, as the application shadow recorded it,
        // and runs DocumentDownloadService on it through Robolectric's IntentService controller:
        // create, then handleIntent on the test thread. Each call consumes one started service, so
        // the test calls it once per tap.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(DocumentDownloadService.class, intent).create().handleIntent();
    }
}
