/*
 * The replacement server's methods for a student's course options: pausing a running course and
 * activating a paused one, extending an expired one (free or at a listed price), the certificate
 * of a completed course, and the payment page link for what is to be paid (payment itself is a
 * stand-in: every order it opens stays unpaid).
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class CourseOptionsMethods {

    /** The school's time zone: activation dates are days there. */
    private static final ZoneId ZONE = ZoneId.of("Europe/Belgrade");
    private static final long DAY = CourseMethods.DAY;
    /** Days a free extension adds. */
    private static final int FREE_EXTENSION_DAYS = 30;

    private final StubServer server;

    CourseOptionsMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("PauziranjeKursevaServis.PauzirajKurs", this::pause);
        server.register("PauziranjeKursevaServis.aktivirajKurs", this::activate);
        server.register("ProduzenjeKursevaServis.GetExtendCourseData", this::extendData);
        server.register("ProduzenjeKursevaServis.produziKurs", this::extend);
        server.register("JsonPayment.GetPaymentUrl", this::paymentUrl);
        server.register("JsonSertifikatServis.IzradaSertifikataZaKompletiranKurs", this::certificate);
    }

    /** The session user's enrollment with this id (the app's course history id), or null. */
    private JsonObject enrollment(JsonObject user, String id) {
        JsonObject enrollment = server.find("enrollments", "ID", id);
        return enrollment != null && enrollment.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt() ? enrollment : null;
    }

    /**
     * The answer of the pause, activation and extension calls, refusals included (the app reads
     * only their result): a message (under "0" for the activation), its code and whether it refuses.
     */
    private static JsonObject answer(int code, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Poruka", message);
        answer.addProperty("0", message);
        answer.addProperty("codeResponsa", code);
        answer.addProperty("error", code != 11);
        return answer;
    }

    private static String date(long seconds) {
        return DateTimeFormatter.ofPattern("dd.MM.yyyy").format(Instant.ofEpochSecond(seconds).atZone(ZONE));
    }

    // PauziranjeKursevaServis.PauzirajKurs: form idiskrs = the enrollment id. A running course
    // that started, has more than its last day left and has not changed in the last 24 hours is
    // paused and keeps its remaining days. Codes: 11 paused, 10 changed in the last 24 hours, 20
    // not started yet, 30 last day, 40 no running course of the user.
    private JsonElement pause(Request request) throws RpcError {
        JsonObject enrollment = enrollment(request.requireUser(), request.first("idiskrs"));
        long now = System.currentTimeMillis() / 1000;
        if (enrollment == null || !enrollment.get("Status").getAsString().equals("active")) {
            return answer(40, "This course cannot be paused.");
        }
        if (CourseMethods.start(enrollment, now) > now) {
            return answer(20, "The course has not started yet.");
        }
        if (enrollment.has("Promena") && now - enrollment.get("Promena").getAsLong() < DAY) {
            return answer(10, "A course can be paused 24 hours after its last change.");
        }
        long left = CourseMethods.end(enrollment, now) - now;
        if (left < DAY) {
            return answer(30, "The course ends today and can no longer be paused.");
        }
        enrollment.addProperty("Status", "paused");
        enrollment.addProperty("trajanjeDana", (left + DAY - 1) / DAY);
        enrollment.remove("DatumPocetka");
        enrollment.remove("DatumZavrsetka");
        enrollment.addProperty("Promena", now);
        return answer(11, "The course is paused with " + (left + DAY - 1) / DAY + " days left.");
    }

    // PauziranjeKursevaServis.aktivirajKurs: data[params][0][ik] = the enrollment id,
    // data[params][0][datum] = the day (yyyy-MM-dd) from which the paused course runs again, from
    // today to a year ahead, with the days it had left. Codes: 11 activated, 12 paused in the last
    // 24 hours, 40 no paused course of the user or no such day.
    private JsonElement activate(Request request) throws RpcError {
        JsonObject enrollment = enrollment(request.requireUser(), request.first("data[params][0][ik]"));
        long now = System.currentTimeMillis() / 1000;
        if (enrollment == null || !enrollment.get("Status").getAsString().equals("paused")) {
            return answer(40, "This course is not paused.");
        }
        if (enrollment.has("Promena") && now - enrollment.get("Promena").getAsLong() < DAY) {
            return answer(12, "A course can be activated 24 hours after it was paused.");
        }
        LocalDate day;
        try {
            day = LocalDate.parse(request.first("data[params][0][datum]"));
        } catch (DateTimeParseException | NullPointerException e) {
            return answer(40, "No activation date.");
        }
        LocalDate today = LocalDate.now(ZONE);
        if (day.isBefore(today) || day.isAfter(today.plusYears(1))) {
            return answer(40, "The activation date must be between today and a year from now.");
        }
        long start = day.equals(today) ? now : day.atStartOfDay(ZONE).toEpochSecond();
        enrollment.addProperty("Status", "active");
        enrollment.addProperty("DatumPocetka", start);
        enrollment.addProperty("DatumZavrsetka", start + CourseMethods.daysLeft(enrollment) * DAY);
        enrollment.addProperty("DatumAktivacije", day.toString());
        enrollment.remove("trajanjeDana");
        enrollment.addProperty("Promena", now);
        return answer(11, "The course runs from " + date(start) + " to " + date(enrollment.get("DatumZavrsetka").getAsLong()) + ".");
    }

    // ProduzenjeKursevaServis.GetExtendCourseData: the paid extension options (days, ordinal,
    // price in EUR) from the extendPrices table.
    private JsonElement extendData(Request request) throws RpcError {
        request.requireUser();
        JsonObject result = new JsonObject();
        JsonArray prices = server.table("extendPrices").deepCopy();
        result.addProperty("canExtend", prices.size() > 0);
        result.add("data", prices);
        result.addProperty("forbiddenReason", prices.size() > 0 ? "" : "No extension is offered.");
        return result;
    }

    // ProduzenjeKursevaServis.produziKurs: data[params][0][id] = the enrollment id, and for a paid
    // extension [ordinal] (an extendPrices option) and [courseName]. An expired course runs again
    // from now: 30 days when its extension is free (OmoguciProduzenje 1), else the option's days,
    // with paymentAllowed 1 when the option has a price. Codes: 11 extended, 10 not expired (so
    // already extended), 40 not offered.
    private JsonElement extend(Request request) throws RpcError {
        JsonObject enrollment = enrollment(request.requireUser(), request.first("data[params][0][id]"));
        if (enrollment == null) {
            return answer(40, "This course cannot be extended.");
        }
        if (!enrollment.get("Status").getAsString().equals("expired")) {
            return answer(10, "This course has already been extended.");
        }
        String ordinal = request.first("data[params][0][ordinal]");
        int days = FREE_EXTENSION_DAYS;
        int price = 0;
        if (ordinal == null) {
            if (!enrollment.has("OmoguciProduzenje") || enrollment.get("OmoguciProduzenje").getAsInt() != 1) {
                return answer(40, "This course can only be extended with payment.");
            }
        } else {
            JsonObject option = server.find("extendPrices", "ordinal", ordinal);
            if (option == null) {
                return answer(40, "No such extension option.");
            }
            days = option.get("days").getAsInt();
            price = option.get("price").getAsInt();
        }
        long now = System.currentTimeMillis() / 1000;
        enrollment.addProperty("Status", "active");
        enrollment.addProperty("DatumPocetka", now);
        enrollment.addProperty("DatumZavrsetka", now + days * DAY);
        JsonObject answer = answer(11, "The course is extended until " + date(now + days * DAY) + ".");
        answer.addProperty("paymentAllowed", price > 0 ? 1 : 0);
        return answer;
    }

    // JsonPayment.GetPaymentUrl: form product_name and price (EUR); opens an unpaid order in the
    // payments table and answers {"url"}: this server's payment page for that order.
    private JsonElement paymentUrl(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String product = request.first("product_name");
        int price;
        try {
            price = Integer.parseInt(request.first("price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (product == null || product.isEmpty() || price <= 0) {
            throw new RpcError("Nothing to pay.");
        }
        JsonArray payments = server.table("payments");
        JsonObject order = new JsonObject();
        order.addProperty("ID", payments.size() + 1);
        order.add("IDKorisnik", user.get("ID"));
        order.addProperty("proizvod", product);
        order.addProperty("iznos", price);
        order.addProperty("placeno", false);
        payments.add(order);
        JsonObject result = new JsonObject();
        result.addProperty("url", request.base + "/placanje/?nalog=" + order.get("ID").getAsInt()
                + "&proizvod=" + URLEncoder.encode(product, StandardCharsets.UTF_8) + "&iznos=" + price);
        return result;
    }

    // JsonSertifikatServis.IzradaSertifikataZaKompletiranKurs: the GET with data[params][] = the
    // enrollment id answers the offer: the languages, the user's addresses, the price and whether
    // the course has a certificate (courseCertificates) and it can be requested (the course is
    // completed and none was requested yet; else messages say why). The POST with form
    // IDIstorijaKurs, lang (a language id) and address (an address uid) records the request in
    // certificateRequests; paymentAllowed is 1 when it has a price.
    private JsonElement certificate(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        boolean send = request.first("IDIstorijaKurs") != null;
        JsonObject enrollment = enrollment(user, send ? request.first("IDIstorijaKurs") : request.param(0));
        if (enrollment == null) {
            throw new RpcError("No such course.");
        }
        JsonObject certificate = server.find("courseCertificates", "IDKurs", enrollment.get("IDKurs").getAsString());
        JsonArray messages = new JsonArray();
        if (!enrollment.has("Zavrsen") || enrollment.get("Zavrsen").getAsInt() != 1) {
            messages.add("The course is not completed yet.");
        }
        if (server.find("certificateRequests", "IDIstorijaKurs", enrollment.get("ID").getAsString()) != null) {
            messages.add("A certificate for this course has already been requested.");
        }
        int price = certificate == null ? 0 : certificate.get("Cena").getAsInt();
        JsonArray addresses = user.has("adrese") ? user.getAsJsonArray("adrese") : new JsonArray();
        if (!send) {
            JsonObject offer = new JsonObject();
            offer.add("availableLanguages", server.table("certificateLanguages").deepCopy());
            offer.add("addresses", addresses.deepCopy());
            offer.add("messages", messages);
            offer.addProperty("price", price);
            offer.addProperty("canRequest", certificate != null && messages.size() == 0);
            offer.addProperty("canOrderCertificate", certificate != null);
            return offer;
        }
        if (certificate == null || messages.size() > 0) {
            throw new RpcError(certificate == null ? "This course has no certificate." : messages.get(0).getAsString());
        }
        JsonObject language = server.find("certificateLanguages", "id", request.first("lang"));
        JsonObject address = null;
        for (JsonElement element : addresses) {
            if (element.getAsJsonObject().get("uid").getAsString().equals(request.first("address"))) {
                address = element.getAsJsonObject();
            }
        }
        if (language == null || address == null) {
            throw new RpcError("Choose a language and an address.");
        }
        JsonObject row = new JsonObject();
        row.add("IDIstorijaKurs", enrollment.get("ID"));
        row.add("lang", language.get("id"));
        row.add("address", address.get("uid"));
        row.addProperty("Cena", price);
        server.table("certificateRequests").add(row);
        JsonObject result = new JsonObject();
        result.addProperty("error", false);
        result.addProperty("message", "The certificate in " + language.get("name").getAsString() + " will be sent to "
                + address.get("street").getAsString() + " " + address.get("streetNumber").getAsString() + ", "
                + address.get("place").getAsString() + ".");
        result.addProperty("paymentAllowed", price > 0 ? 1 : 0);
        return result;
    }
}
