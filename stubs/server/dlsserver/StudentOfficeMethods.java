/*
 * The replacement server's student office methods: exam registration, the exam schedules, results
 * and points; the final thesis; finances (bill summary, transactions, a bill's items); ordering a
 * transcript (listing) and the programme certificate.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class StudentOfficeMethods {

    private final StubServer server;

    StudentOfficeMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("OnlineServiceServis.ispitiZaPrijavu", request -> cpp(request, this::examsForRegistration));
        server.register("OnlineServiceServis.prijava", this::registerExams);
        server.register("OnlineServiceServis.rasporedIspitaPoDatumima", request -> cpp(request, this::examSchedule));
        server.register("OnlineServiceServis.rasporedPolaganjaIspita", request -> cpp(request, this::examinationSchedule));
        server.register("OnlineServiceServis.polozeniIspiti", request -> cpp(request, this::passedExams));
        server.register("OnlineServiceServis.nepolozeniIspiti", request -> cpp(request, this::failedExams));
        server.register("OnlineServiceServis.poeniSaIspita", request -> cpp(request, this::examPoints));
        server.register("ZavrsniRad.getZavrsniRad", request -> thesisResponse(request.requireUser(), ""));
        server.register("ZavrsniRad.register", this::registerThesis);
        server.register("FinansijeServis.vratiPodatke", request -> cpp(request, this::finances));
        server.register("FinansijeServis.transakcije", request -> cpp(request, this::transactions));
        server.register("FinansijeServis.stavkeRacuna", request -> cpp(request, this::billItems));
        server.register("KorisnikServis.IzdavanjeIzvodaIListinga", this::listing);
        server.register("JsonSertifikatServis.IzradaSertifikataOOdslusanomProgramu", this::programCertification);
        server.register("JsonSertifikatServis.PosaljiNaIzraduSertifikatOOdslusanomProgramu", this::requestProgramCertificate);
    }

    /** The part of a ResultCpp answer a method fills, for the session's user. */
    interface CppMethod {
        JsonElement call(Request request, JsonObject user) throws RpcError;
    }

    // The student office and homework services answer in the envelope {greska, poruka, response}; a
    // refusal is greska true with the reason in poruka.
    static JsonElement cpp(Request request, CppMethod method) throws RpcError {
        JsonObject result = new JsonObject();
        try {
            result.add("response", method.call(request, request.requireUser()));
            result.addProperty("greska", false);
            result.addProperty("poruka", "");
        } catch (RpcError e) {
            result.addProperty("greska", true);
            result.addProperty("poruka", e.getMessage());
        }
        return result;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(key, value);
        return object;
    }

    private static JsonObject copy(JsonObject row, String... keys) {
        JsonObject copy = new JsonObject();
        for (String key : keys) {
            copy.add(key, row.get(key));
        }
        return copy;
    }

    // OnlineServiceServis.ispitiZaPrijavu: the exams of the current period the user may register
    // for, registered ones marked; Exams is absent when no period is open for registration.
    private JsonElement examsForRegistration(Request request, JsonObject user) {
        JsonObject result = new JsonObject();
        if (server.table("examPeriods").isEmpty()) {
            return result;
        }
        JsonArray exams = new JsonArray();
        for (JsonObject exam : server.rows("examRegistrations", user)) {
            exams.add(copy(exam, "Uid", "Name", "RegistrationCount", "PaymentAmount", "PaymentAmountEUR", "IsRegistered"));
        }
        result.add("Exams", wrap("ExamDetails", exams));
        return result;
    }

    // OnlineServiceServis.prijava: form field prijavljeniIspiti = JSON array of exam uids; registers
    // the user for each (one already registered stays so) and answers the new list, or the reasons
    // in Errors when one can't be.
    private JsonElement registerExams(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray uids = JsonParser.parseString(request.first("prijavljeniIspiti")).getAsJsonArray();
        JsonArray errors = new JsonArray();
        List<JsonObject> chosen = new ArrayList<>();
        for (JsonElement uid : uids) {
            JsonObject exam = null;
            for (JsonObject row : server.rows("examRegistrations", user)) {
                if (row.get("Uid").getAsString().equals(uid.getAsString())) {
                    exam = row;
                }
            }
            if (exam == null) {
                errors.add("No exam " + uid.getAsString() + " is open for registration.");
            } else if (!exam.get("IsRegistered").getAsBoolean()) {
                chosen.add(exam);
            }
        }
        if (uids.isEmpty()) {
            errors.add("No exam chosen.");
        }
        JsonObject result;
        if (errors.isEmpty()) {
            for (JsonObject exam : chosen) {
                exam.addProperty("IsRegistered", true);
                exam.addProperty("RegistrationCount", exam.get("RegistrationCount").getAsInt() + 1);
            }
            result = examsForRegistration(request, user).getAsJsonObject();
            JsonObject outcome = new JsonObject();
            outcome.addProperty("HasErrors", 0);
            result.add("Result", outcome);
        } else {
            result = new JsonObject();
            result.add("Errors", wrap("string", errors));
        }
        return result;
    }

    /** The registered exams of the user in the current period. */
    private List<JsonObject> registeredExams(JsonObject user) {
        List<JsonObject> exams = new ArrayList<>();
        for (JsonObject exam : server.rows("examRegistrations", user)) {
            if (exam.get("IsRegistered").getAsBoolean()) {
                exams.add(exam);
            }
        }
        return exams;
    }

    // OnlineServiceServis.rasporedIspitaPoDatumima: the period with the dates of the user's
    // registered exams.
    private JsonElement examSchedule(Request request, JsonObject user) {
        JsonArray periods = new JsonArray();
        for (JsonElement element : server.table("examPeriods")) {
            JsonObject period = copy(element.getAsJsonObject(), "IdExamPeriod", "dateStart", "DateEnd", "Name");
            JsonObject term = new JsonObject();
            term.add("Id", element.getAsJsonObject().get("TermId"));
            term.add("Name", element.getAsJsonObject().get("TermName"));
            term.add("DateFrom", period.get("dateStart"));
            term.add("DateTo", period.get("DateEnd"));
            term.addProperty("IsDefault", true);
            JsonArray exams = new JsonArray();
            for (JsonObject exam : registeredExams(user)) {
                JsonObject scheduled = copy(exam, "Classroom", "DueDate", "Name");
                scheduled.add("Id", exam.get("IdCourse"));
                scheduled.add("IdExamPeriod", period.get("IdExamPeriod"));
                JsonArray terms = new JsonArray();
                terms.add(term);
                scheduled.add("ExamTerms", wrap("ExamTermInfo", terms));
                exams.add(scheduled);
            }
            period.add("ScheduledExams", wrap("ScheduledExamInfo", exams));
            periods.add(period);
        }
        return wrap("Examinations", wrap("ExamPeriodInfo", periods));
    }

    // OnlineServiceServis.rasporedPolaganjaIspita: when and where the user takes each registered
    // exam.
    private JsonElement examinationSchedule(Request request, JsonObject user) {
        JsonArray exams = new JsonArray();
        for (JsonObject exam : registeredExams(user)) {
            JsonObject examination = copy(exam, "StartTime", "EndTime", "Hall");
            examination.add("CourseId", exam.get("IdCourse"));
            examination.add("Course", exam.get("Name"));
            examination.add("Date", exam.get("DueDate"));
            examination.addProperty("TimeExam", exam.get("DueDate").getAsString() + " " + exam.get("StartTime").getAsString() + ":00");
            examination.add("HallId", exam.get("Classroom"));
            exams.add(examination);
        }
        return wrap("ScheduleExam", wrap("ScheduleExamInfo", exams));
    }

    /** The user's exam results with a passing mark (6 and up) or without. */
    private JsonObject results(JsonObject user, boolean passed) {
        JsonArray exams = new JsonArray();
        for (JsonObject result : server.rows("examResults", user)) {
            if ((result.get("ExamMark").getAsInt() >= 6) == passed) {
                JsonObject exam = copy(result, "ExamName", "ExamMark", "NumberOfFailedExams", "NumberTakingTheExam");
                exam.add("Details", wrap("ExamDetails", result.get("Details")));
                exams.add(exam);
            }
        }
        return wrap("ExamInfo", exams);
    }

    // OnlineServiceServis.polozeniIspiti: passed exams, and the exams recognised from other schools
    // grouped by school.
    private JsonElement passedExams(Request request, JsonObject user) {
        Map<String, JsonObject> schools = new LinkedHashMap<>();
        for (JsonObject accepted : server.rows("acceptedExams", user)) {
            JsonObject school = schools.computeIfAbsent(accepted.get("NazivSkole").getAsString(), name -> {
                JsonObject row = copy(accepted, "NazivSkole", "UlicaIBroj", "Mesto", "BrojOdluke", "DatumOdluke");
                row.add("SchoolExams", wrap("OtherSchoolExam", new JsonArray()));
                return row;
            });
            school.getAsJsonObject("SchoolExams").getAsJsonArray("OtherSchoolExam")
                    .add(copy(accepted, "Ects", "ImePrezimeProfesora", "NazivPredmeta", "NazivPredmetaDrugeSkole", "Ocena"));
        }
        JsonArray otherSchools = new JsonArray();
        schools.values().forEach(otherSchools::add);
        JsonObject result = wrap("Ispiti", results(user, true));
        result.add("PriznatiIspiti", wrap("OtherSchoolExams", otherSchools));
        return result;
    }

    // OnlineServiceServis.nepolozeniIspiti: the exams not passed yet.
    private JsonElement failedExams(Request request, JsonObject user) {
        return wrap("Exams", results(user, false));
    }

    // OnlineServiceServis.poeniSaIspita: the points of each exam's parts won before the exam, and
    // their sum for the exams the user is registered for.
    private JsonElement examPoints(Request request, JsonObject user) {
        JsonArray registered = new JsonArray();
        JsonArray basic = new JsonArray();
        for (JsonObject exam : server.rows("examRegistrations", user)) {
            JsonArray parts = new JsonArray();
            int points = 0;
            for (JsonElement element : exam.getAsJsonArray("Parts")) {
                JsonObject part = copy(element.getAsJsonObject(), "Name", "Points", "IsPassed");
                part.addProperty("Id", parts.size() + 1);
                points += part.get("Points").getAsInt();
                parts.add(part);
            }
            JsonObject basicPart = copy(exam, "Name");
            basicPart.add("Id", exam.get("IdCourse"));
            basicPart.add("ExamParts", wrap("ExamPartInfo", parts));
            basic.add(basicPart);
            if (exam.get("IsRegistered").getAsBoolean()) {
                JsonObject pointExam = copy(exam, "Name");
                pointExam.addProperty("NumberOfPoints", points);
                registered.add(pointExam);
            }
        }
        JsonObject result = wrap("Ispiti", wrap("RegistrovaniIspiti", wrap("StudentRegisteredExam", registered)));
        result.add("Poeni", wrap("ExamBasicInfo", basic));
        return result;
    }

    /** The user's registration for the thesis exam, or null. */
    private JsonObject thesisRegistration(JsonObject user, String examUid) {
        for (JsonObject registration : server.rows("thesisRegistrations", user)) {
            if (registration.get("EUID").getAsString().equals(examUid)) {
                return registration;
            }
        }
        return null;
    }

    // ZavrsniRad.getZavrsniRad: {Error, msg, response: thesis}: the thesis exams whose examination
    // period has not ended (with the user's registration, and whether registering is open now) and
    // the user's registrations as the history; no history is null.
    private JsonElement thesisResponse(JsonObject user, String message) {
        LocalDateTime now = LocalDateTime.now();
        JsonArray current = new JsonArray();
        JsonArray history = new JsonArray();
        for (JsonElement element : server.table("thesisExams")) {
            JsonObject exam = element.getAsJsonObject().deepCopy();
            JsonObject registration = thesisRegistration(user, exam.get("uid").getAsString());
            if (registration != null) {
                exam.add("registrationDetails", copy(registration, "uid", "registrationDate", "status", "isApproved"));
            }
            boolean open = !now.isBefore(LocalDateTime.parse(exam.get("registrationPeriodFrom").getAsString()))
                    && !now.isAfter(LocalDateTime.parse(exam.get("registrationPeriodTo").getAsString()));
            exam.addProperty("allowRegistration", open && registration == null);
            if (!now.isAfter(LocalDateTime.parse(exam.get("examinationPeriodTo").getAsString()))) {
                current.add(exam);
            }
            if (registration != null) {
                history.add(exam);
            }
        }
        JsonObject thesis = new JsonObject();
        thesis.addProperty("attempts", history.size());
        thesis.addProperty("isExamDefended", false);
        thesis.add("currentExams", current.isEmpty() ? null : current);
        thesis.add("examsHistory", history.isEmpty() ? null : history);
        JsonObject response = new JsonObject();
        response.addProperty("Error", false);
        response.addProperty("msg", message);
        response.add("response", thesis);
        return response;
    }

    // ZavrsniRad.register: form field EUID; registers the user for that thesis exam while its
    // registration is open.
    private JsonElement registerThesis(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String uid = request.first("EUID");
        JsonObject exam = server.find("thesisExams", "uid", uid == null ? "" : uid);
        if (exam == null) {
            throw new RpcError("No such thesis exam.");
        }
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(LocalDateTime.parse(exam.get("registrationPeriodFrom").getAsString()))
                || now.isAfter(LocalDateTime.parse(exam.get("registrationPeriodTo").getAsString()))) {
            throw new RpcError("Registration for this thesis exam is not open.");
        }
        if (thesisRegistration(user, uid) != null) {
            throw new RpcError("You are already registered for this thesis exam.");
        }
        JsonObject registration = new JsonObject();
        registration.add("IDKorisnik", user.get("ID"));
        registration.addProperty("EUID", uid);
        registration.addProperty("uid", java.util.UUID.randomUUID().toString());
        registration.addProperty("registrationDate", now.withNano(0).toString());
        registration.addProperty("status", "Registered");
        registration.addProperty("isApproved", false);
        server.table("thesisRegistrations").add(registration);
        return thesisResponse(user, "Registered for " + exam.get("title").getAsString() + ".");
    }

    /** The user's finance account, or a refusal. */
    private static void requireFinanceAccount(JsonObject user) throws RpcError {
        if (!user.has("finansije")) {
            throw new RpcError("No finance account for this user.");
        }
    }

    // Finance rows are dated in days before today ("DaysAgo"), so they keep their age.
    private static LocalDateTime date(JsonObject row) {
        return LocalDate.now().minusDays(row.get("DaysAgo").getAsLong()).atTime(10, 0);
    }

    private static JsonObject transaction(JsonObject row) {
        JsonObject transaction = copy(row, "Account", "Description", "Details", "Outcome", "Income");
        transaction.addProperty("CreateDate", date(row).toString() + ":00");
        return transaction;
    }

    // FinansijeServis.vratiPodatke: the bill summary (charges, payments, the last payment, the
    // average payment and what is overdue: instalments due by today less what was paid), the
    // charges as debts and all transactions.
    private JsonElement finances(Request request, JsonObject user) throws RpcError {
        requireFinanceAccount(user);
        double billed = 0;
        double paid = 0;
        int payments = 0;
        JsonObject lastPayment = null;
        JsonArray debts = new JsonArray();
        JsonArray transactions = new JsonArray();
        for (JsonObject row : server.rows("financeTransactions", user)) {
            transactions.add(transaction(row));
            billed += row.get("Outcome").getAsDouble();
            if (row.get("Outcome").getAsDouble() > 0) {
                JsonObject debt = new JsonObject();
                debt.add("Name", row.get("Description"));
                debt.add("Price", row.get("Outcome"));
                debt.addProperty("CreateDate", date(row).toString() + ":00");
                debts.add(debt);
            }
            if (row.get("Income").getAsDouble() > 0) {
                paid += row.get("Income").getAsDouble();
                payments++;
                if (lastPayment == null || date(row).isAfter(date(lastPayment))) {
                    lastPayment = row;
                }
            }
        }
        double due = 0;
        for (JsonObject instalment : server.rows("financeInstalments", user)) {
            if (instalment.get("DaysAgo").getAsInt() >= 0) {
                due += instalment.get("Price").getAsDouble();
            }
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("TotalBilling", billed);
        bill.addProperty("TotalBalance", billed - paid);
        bill.addProperty("LastPaymentDate", lastPayment == null ? "" : date(lastPayment).toString() + ":00");
        bill.addProperty("AmountOfLastIncome", lastPayment == null ? 0 : lastPayment.get("Income").getAsDouble());
        bill.addProperty("AvgInstallment", payments == 0 ? 0 : paid / payments);
        bill.addProperty("TotalForPayment", Math.max(0, due - paid));
        JsonObject finance = wrap("Racun", bill);
        finance.add("Dugovanja", wrap("BillingInfo", debts));
        finance.add("FinansijskeTransakcije", wrap("FinanceTransactionInfo", transactions));
        return finance;
    }

    // FinansijeServis.transakcije: data[params][0][numberofDays]; the user's transactions of the
    // last that many days, newest first.
    private JsonElement transactions(Request request, JsonObject user) throws RpcError {
        requireFinanceAccount(user);
        LocalDateTime since = LocalDateTime.now().minusDays(Long.parseLong(request.first("data[params][0][numberofDays]")));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : server.rows("financeTransactions", user)) {
            if (date(row).isAfter(since)) {
                rows.add(transaction(row));
            }
        }
        rows.sort((a, b) -> b.get("CreateDate").getAsString().compareTo(a.get("CreateDate").getAsString()));
        JsonArray result = new JsonArray();
        rows.forEach(result::add);
        return wrap("FinanceTransactionInfo", result);
    }

    // FinansijeServis.stavkeRacuna: data[params][0][inid] = account; the items of that bill of the
    // user's.
    private JsonElement billItems(Request request, JsonObject user) throws RpcError {
        requireFinanceAccount(user);
        String account = request.first("data[params][0][inid]");
        boolean own = false;
        for (JsonObject row : server.rows("financeTransactions", user)) {
            own |= row.get("Account").getAsString().equals(account);
        }
        if (!own) {
            throw new RpcError("No bill " + account + " on your account.");
        }
        JsonArray items = new JsonArray();
        for (JsonElement element : server.table("billItems")) {
            if (element.getAsJsonObject().get("Account").getAsString().equals(account)) {
                items.add(copy(element.getAsJsonObject(), "Name", "Price", "Quantity"));
            }
        }
        return wrap("OrderItemInfo", items);
    }

    // KorisnikServis.IzdavanjeIzvodaIListinga: without uidService, the documents a student may
    // order with their prices; with the form field uidService, orders that one (saved, and to be
    // paid online when it has a price). A document already ordered can't be ordered again.
    private JsonElement listing(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String uid = request.first("uidService");
        if (uid == null) {
            boolean student = user.get("IDNivoPristupa").getAsInt() == 3;
            JsonObject listing = new JsonObject();
            listing.addProperty("canIssue", student);
            listing.addProperty("forbiddenReason", student ? "" : "Only students can order a transcript.");
            listing.add("country", user.getAsJsonObject("profil").get("Drzavljanstvo"));
            listing.add("data", server.table("listingServices"));
            return listing;
        }
        JsonObject service = server.find("listingServices", "uid", uid);
        if (service == null) {
            throw new RpcError("No such document.");
        }
        for (JsonObject order : server.rows("listingOrders", user)) {
            if (order.get("uidService").getAsString().equals(uid)) {
                throw new RpcError("You have already ordered " + service.get("name").getAsString() + ".");
            }
        }
        JsonObject order = new JsonObject();
        order.add("IDKorisnik", user.get("ID"));
        order.addProperty("uidService", uid);
        order.addProperty("date", LocalDate.now().toString());
        server.table("listingOrders").add(order);
        JsonObject result = new JsonObject();
        result.addProperty("isSaved", 1);
        result.addProperty("paymentAllowed", service.get("price").getAsInt() > 0 ? 1 : 0);
        return result;
    }

    /** The languages the user has asked for the programme certificate in. */
    private List<String> certificateRequests(JsonObject user) {
        List<String> languages = new ArrayList<>();
        for (JsonObject request : server.rows("programCertificateRequests", user)) {
            languages.add(request.get("lang").getAsString());
        }
        return languages;
    }

    // JsonSertifikatServis.IzradaSertifikataOOdslusanomProgramu: the languages of the certificate
    // of an attended programme; a student who attended one may ask for it, once per language.
    private JsonElement programCertification(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonArray languages = new JsonArray();
        JsonArray messages = new JsonArray();
        List<String> requested = certificateRequests(user);
        for (JsonElement element : server.table("certificateLanguages")) {
            JsonObject language = element.getAsJsonObject();
            if (requested.contains(language.get("id").getAsString())) {
                messages.add("Requested in " + language.get("name").getAsString() + ".");
            } else {
                languages.add(language);
            }
        }
        JsonObject certification = new JsonObject();
        certification.add("availableLanguages", languages);
        certification.add("messages", messages);
        certification.addProperty("canRequest", !server.rows("programCertificates", user).isEmpty() && !languages.isEmpty());
        return certification;
    }

    // JsonSertifikatServis.PosaljiNaIzraduSertifikatOOdslusanomProgramu: data[params][lang] =
    // language id; sends the certificate in that language to be made.
    private JsonElement requestProgramCertificate(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        String lang = request.first("data[params][lang]");
        JsonObject language = server.find("certificateLanguages", "id", lang == null ? "" : lang);
        if (server.rows("programCertificates", user).isEmpty()) {
            throw new RpcError("You have not attended a programme yet.");
        }
        if (language == null || certificateRequests(user).contains(lang)) {
            throw new RpcError("The certificate can't be requested in this language.");
        }
        JsonObject certificateRequest = new JsonObject();
        certificateRequest.add("IDKorisnik", user.get("ID"));
        certificateRequest.addProperty("lang", lang);
        certificateRequest.addProperty("date", LocalDate.now().toString());
        server.table("programCertificateRequests").add(certificateRequest);
        JsonObject result = new JsonObject();
        result.addProperty("error", false);
        result.addProperty("message", "Your certificate in " + language.get("name").getAsString() + " has been sent to be made.");
        return result;
    }
}
