/*
 * Requests the certificate of a completed course and checks both what the screen says and what
 * reaches the server. openCertificate taps the course row's request button and returns the screen
 * that opens. request then picks the second language and second address, sends, confirms the price
 * dialog's positive button and returns whichever dialog is shown next. The first test checks the
 * stored request and the payment dialog. The second sends one request, closes the following
 * dialog, reopens the screen and expects a refusal, with the server's table still holding a single
 * request.
 */
package com.selmetec.dls.features.certification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.selmetec.dls.AppHost;
import com.selmetec.dls.R;
import com.selmetec.dls.ReplacementServer;
import com.selmetec.dls.ui.courselist.ActiveCoursesFragment;
import com.selmetec.dls.ui.courselist.CourseOptionsTest;
import com.selmetec.dls.ui.courselist.CoursesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The certificate of a completed course, requested from its row in the course list. */
@RunWith(RobolectricTestRunner.class)
public class CourseCertificateTest {

    @Rule
    public ReplacementServer server = new ReplacementServer();

    private final AppHost host = new AppHost();

    /** Opens the certificate screen of Ivana's completed course from the course list. */
    private Activity openCertificate(Activity courses) {
        // CourseOptionsTest.row finds the row with that title inside the active-courses fragment;
        // the button tapped belongs to that row, so the row decides the course.
        CourseOptionsTest.row(courses, ActiveCoursesFragment.class, "Web Design Basics")
                .findViewById(R.id.requestCertificateButton).performClick();
        return host.settle();
    }

    /** Picks the second language and address of the offer and confirms the price. */
    private Dialog request(Activity certificate) {
        ((RadioButton) ((RadioGroup) certificate.findViewById(R.id.languagesRadioGroup)).getChildAt(1)).performClick();
        ((RadioButton) ((RadioGroup) certificate.findViewById(R.id.addressesRadioGroup)).getChildAt(1)).performClick();
        certificate.findViewById(R.id.sendRequestCertButton).performClick();
        host.settle();
        // android.R.id.button1 is an AlertDialog's positive button, looked up on the latest
        // dialog, which is the price confirmation the send tap just opened.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        host.settle();
        // The dialog shown after confirming, which the first test checks for the pay-now button.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void confirmingTheOfferSendsLanguageAndAddressAndOffersPayment() {
        Activity certificate = openCertificate(CourseOptionsTest.openCourses(host, "ivana.nikolic", "kursevi2026"));

        assertTrue(certificate instanceof RequestCourseCertActivity);
        // containsAll ignores order; it only checks that each label appears somewhere on screen.
        assertTrue(host.visibleTexts().containsAll(java.util.Arrays.asList("Web Design Basics", "Certificate price: 25 €",
                "Serbian", "English", "Serbia, Kragujevac, 34000, Kralja Petra 12", "Serbia, Novi Sad, 21000, Bulevar oslobodjenja 7")));
        Dialog payNow = request(certificate);

        // Index 1 in both radio groups selected English and the Novi Sad address, which is what
        // the message repeats.
        assertEquals("The certificate in English will be sent to Bulevar oslobodjenja 7, Novi Sad.",
                ((TextView) certificate.findViewById(R.id.messagesTextView)).getText().toString());
        // get(0) is the first stored request; the second test shows that a refused retry adds
        // none.
        JsonObject sent = server.server.table("certificateRequests").get(0).getAsJsonObject();
        assertEquals(5104, sent.get("IDIstorijaKurs").getAsInt());
        // The stored request carries ids for the choices, not the labels shown on screen.
        assertEquals(2, sent.get("lang").getAsInt());
        assertEquals("ad0110-2", sent.get("address").getAsString());
        // isShown is true only when the button and all its ancestors are visible, so this also
        // shows the dialog is on screen.
        assertTrue(payNow.findViewById(R.id.payNowButton).isShown());
    }

    @Test
    public void aSecondRequestForTheSameCourseIsRefusedWithTheServersReason() {
        Activity courses = CourseOptionsTest.openCourses(host, "ivana.nikolic", "kursevi2026");
        // The button1 tapped here belongs to the dialog that request returned, the one after the
        // confirmation; afterwards the course list is in front again.
        request(openCertificate(courses)).findViewById(android.R.id.button1).performClick();
        assertTrue(host.settle() instanceof CoursesActivity);

        // The same course-list activity is reused, so the row is found again without a second
        // login.
        Activity again = openCertificate(courses);
        assertEquals("A certificate for this course has already been requested.",
                ((TextView) again.findViewById(R.id.messagesTextView)).getText().toString());
        // The send button is disabled, and the count below confirms the refused attempt stored
        // nothing.
        assertFalse(again.findViewById(R.id.sendRequestCertButton).isEnabled());
        assertEquals(1, server.server.table("certificateRequests").size());
    }
}
