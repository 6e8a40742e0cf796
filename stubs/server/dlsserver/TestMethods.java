/*
 * The replacement server's test methods (JsonTls): a test's details for the user's test history
 * entry, starting it (an attempt with the questions, without their right answers) and saving the
 * answers, which are scored against the stored right ones (tlsTests, tlsTestHistory, tlsAttempts).
 * Finishing a module test also marks the user's obligation done with the points won.
 */
package dlsserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import dlsserver.StubServer.Request;
import dlsserver.StubServer.RpcError;

final class TestMethods {

    /** The names a history entry's id comes under, by the kind of test (module, unit element, course, single). */
    private static final String[] HISTORY_KEYS = {"IDIstorijaTestoviModul", "IDIstorijaElement", "IDIKST", "IDIstorijaKursSadrziTest", "idIstorijaTest"};

    private final StubServer server;

    TestMethods(StubServer server) {
        this.server = server;
    }

    void register() {
        server.register("JsonTls.getTestData", this::getTestData);
        server.register("JsonTls.startTest", this::startTest);
        server.register("JsonTls.ajaxSaveTest", this::ajaxSaveTest);
    }

    /** The user's test history entry named by one of the history keys under the prefix, or an error. */
    private JsonObject history(Request request, String prefix) throws RpcError {
        JsonObject user = request.requireUser();
        for (String key : HISTORY_KEYS) {
            JsonObject history = server.find("tlsTestHistory", "ID", request.first(prefix + "[" + key + "]"));
            if (history != null && history.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt()) {
                return history;
            }
        }
        throw new RpcError("No such test.");
    }

    private static int number(JsonObject row, String field) {
        return row.has(field) ? row.get(field).getAsInt() : 0;
    }

    /** Whether the user may still work on the test: not finished and not opened as often as allowed. */
    private boolean allowed(JsonObject history, JsonObject test) {
        return number(history, "zavrsen") == 0 && number(history, "brojOtvaranja") < test.get("maxOtvaranja").getAsInt();
    }

    // JsonTls.getTestData: data[params][data][vrstaTesta] and the history id (e.g.
    // [IDIstorijaTestoviModul]); answers the test's name, time, questions and points, the points and
    // share the user won, how often it was opened and may be, and whether it may be done now.
    private JsonElement getTestData(Request request) throws RpcError {
        JsonObject history = history(request, "data[params][data]");
        JsonObject test = server.find("tlsTests", "ID", history.get("IDTest").getAsString());
        int points = 0;
        for (JsonElement question : test.getAsJsonArray("zadaci")) {
            points += question.getAsJsonObject().get("vredi_poena").getAsInt();
        }
        JsonObject result = new JsonObject();
        result.add("testID", test.get("ID"));
        result.add("nazivTesta", test.get("naziv"));
        result.add("predvidjenoVremeTrajanja", test.get("trajanje"));
        result.addProperty("brojPitanja", test.getAsJsonArray("zadaci").size());
        result.addProperty("vrediPoena", points);
        result.addProperty("osvojenoPoena", number(history, "osvojeno"));
        result.addProperty("procenatOsvojen", number(history, "procenat"));
        result.addProperty("brojOtvaranja", number(history, "brojOtvaranja"));
        result.add("maxBrojOtvaranja", test.get("maxOtvaranja"));
        result.addProperty("dozvoljenRad", allowed(history, test));
        result.addProperty("nijeZaTabletUredjaje", 0);
        result.addProperty("IDIstorijaNastavniModul", 0);
        result.add("IDIstorijaTestoviModul", history.get("ID"));
        return result;
    }

    /** A question as the app draws it: its text and offered answers, and the right ones only when scored. */
    private static JsonObject question(JsonObject stored) {
        JsonObject question = new JsonObject();
        for (String key : new String[]{"id", "tip", "tekst", "vredi_poena"}) {
            question.add(key, stored.get(key));
        }
        question.add("tempID", stored.get("id"));
        question.addProperty("jeFormula", 0);
        question.addProperty("slika", "");
        question.addProperty("url_slika", "");
        int type = stored.get("tip").getAsInt();
        if (type == 1 || type == 8 || type == 3) {
            JsonArray answers = new JsonArray();
            for (JsonElement element : stored.getAsJsonArray("odgovor")) {
                JsonObject answer = new JsonObject();
                answer.add("id", element.getAsJsonObject().get("id"));
                answer.add("tekst", element.getAsJsonObject().get("tekst"));
                if (type == 3) {
                    answer.add("vredi_poena", element.getAsJsonObject().get("vredi_poena"));
                } else {
                    answer.addProperty("slika", "");
                }
                answers.add(answer);
            }
            question.add("odgovor", answers);
        } else {
            JsonArray offered = new JsonArray();
            JsonArray stems = stored.getAsJsonArray("ponudjeni_odgovori");
            for (int i = 0; i < stems.size(); i++) {
                JsonObject answer = stems.get(i).getAsJsonObject().deepCopy();
                answer.addProperty(type == 4 ? "redni_broj" : "tmp_id", type == 4 ? i : answer.get("id").getAsInt());
                answer.addProperty("slika", "");
                offered.add(answer);
            }
            question.add("ponudjeni_odgovori", offered);
            JsonArray given = new JsonArray();
            for (JsonElement element : stored.getAsJsonArray("dati_odgovori")) {
                JsonObject answer = new JsonObject();
                answer.add("id", element.getAsJsonObject().get("id"));
                answer.add("tekst", element.getAsJsonObject().get("tekst"));
                if (type == 5) {
                    // A part with a blank before it waits for an answer (false); the others are given.
                    answer.addProperty("vrednost_datog_odgovora", !element.getAsJsonObject().has("tacan"));
                }
                given.add(answer);
            }
            question.add("dati_odgovori", given);
        }
        return question;
    }

    // JsonTls.startTest: data[params][parametri][testID], [vrstaTesta] and the history id; opens an
    // attempt of the user's test (counted as an opening) and answers {IDTestIstorijaTemp (the
    // attempt), zadaci[]}; a finished test, or one opened as often as allowed, is refused.
    private JsonElement startTest(Request request) throws RpcError {
        JsonObject history = history(request, "data[params][parametri]");
        JsonObject test = server.find("tlsTests", "ID", history.get("IDTest").getAsString());
        if (!test.get("ID").getAsString().equals(request.first("data[params][parametri][testID]"))) {
            throw new RpcError("No such test.");
        }
        if (!allowed(history, test)) {
            throw new RpcError("The test can no longer be started.");
        }
        history.addProperty("brojOtvaranja", number(history, "brojOtvaranja") + 1);
        JsonObject attempt = new JsonObject();
        attempt.addProperty("ID", server.table("tlsAttempts").size() + 1);
        attempt.add("IDIstorija", history.get("ID"));
        server.table("tlsAttempts").add(attempt);
        JsonArray questions = new JsonArray();
        for (JsonElement element : test.getAsJsonArray("zadaci")) {
            questions.add(question(element.getAsJsonObject()));
        }
        JsonObject result = new JsonObject();
        result.add("IDTestIstorijaTemp", attempt.get("ID"));
        result.add("zadaci", questions);
        return result;
    }

    /** Scores one question against the answers sent (data[params][data][<key>]); adds the results to it. */
    private static int score(JsonObject stored, JsonObject question, Request request) {
        String prefix = "data[params][data][";
        int type = stored.get("tip").getAsInt();
        int points = stored.get("vredi_poena").getAsInt();
        int won = 0;
        if (type == 1 || type == 8) {
            List<String> chosen = request.params.get(prefix + (type == 1 ? "radio" + stored.get("id") + "]" : "check" + stored.get("id") + "][]"));
            boolean right = true;
            JsonArray answers = question.getAsJsonArray("odgovor");
            for (int i = 0; i < answers.size(); i++) {
                JsonObject answer = answers.get(i).getAsJsonObject();
                boolean picked = chosen != null && chosen.contains(answer.get("id").getAsString());
                boolean correct = stored.getAsJsonArray("odgovor").get(i).getAsJsonObject().get("tacan").getAsBoolean();
                answer.addProperty("izabran", picked ? 1 : 0);
                answer.addProperty("je_tacno", correct);
                answer.addProperty("odgovoreno_tacno", correct);
                right &= picked == correct;
            }
            won = right ? points : 0;
        } else if (type == 3) {
            JsonArray answers = question.getAsJsonArray("odgovor");
            for (int i = 0; i < answers.size(); i++) {
                JsonObject answer = answers.get(i).getAsJsonObject();
                String given = request.first(prefix + "text" + answer.get("id").getAsString() + "]");
                String correct = stored.getAsJsonArray("odgovor").get(i).getAsJsonObject().get("tacan").getAsString();
                boolean right = given != null && given.trim().equalsIgnoreCase(correct);
                answer.addProperty("vrednost_datog_odgovora", given == null ? "" : given.trim());
                answer.addProperty("vrednost_tacnog_odgovora", correct);
                answer.addProperty("odgovoreno_tacno", right);
                won += right ? answer.get("vredi_poena").getAsInt() : 0;
            }
        } else {
            boolean right = true;
            JsonArray offered = question.getAsJsonArray("ponudjeni_odgovori");
            JsonArray given = question.getAsJsonArray("dati_odgovori");
            for (int i = 0; i < given.size(); i++) {
                JsonObject answer = given.get(i).getAsJsonObject();
                JsonObject part = stored.getAsJsonArray("dati_odgovori").get(i).getAsJsonObject();
                if (!part.has("tacan")) {
                    continue;
                }
                String value = request.first(prefix + (type == 4 ? "spajanje" : "prevlacenje") + answer.get("id").getAsString() + "]");
                boolean answered = value != null && !value.isEmpty();
                boolean correct = answered && value.equals(part.get("tacan").getAsString());
                right &= correct;
                if (type == 4) {
                    answer.addProperty("vrednost_datog_odgovora", answered ? Integer.parseInt(value) : -1);
                    answer.add("vrednost_tacnog_odgovora", part.get("tacan"));
                } else {
                    answer.remove("vrednost_datog_odgovora");
                    for (JsonElement element : offered) {
                        JsonObject choice = element.getAsJsonObject();
                        if (choice.get("id").getAsString().equals(part.get("tacan").getAsString())) {
                            answer.add("vrednost_tacnog_odgovora", choice.get("tekst"));
                        }
                        if (answered && choice.get("id").getAsString().equals(value)) {
                            answer.add("vrednost_datog_odgovora", choice.get("tekst"));
                        }
                    }
                }
                answer.addProperty("odgovoreno_tacno", correct);
            }
            won = right ? points : 0;
        }
        question.addProperty("osvojeno_poena", won);
        return won;
    }

    // JsonTls.ajaxSaveTest: data[params][data][testID], [vrstaTesta], [IDTestIstorijaTemp] (the
    // attempt), [sacuvaj_test], on finishing [saveEnd]=1 and the history id, and one
    // data[params][data][<key>] per answer (radio<id>, check<id>[], text<id>, spajanje<id>,
    // prevlacenje<id>); scores the answers and answers {osvojeno, procenat_osvojeno, zadaci[] with
    // the answers given and the right ones}. Finishing ends the attempt and records the points in
    // the history (and the module obligation); a finished attempt can't be saved again.
    private JsonElement ajaxSaveTest(Request request) throws RpcError {
        JsonObject user = request.requireUser();
        JsonObject attempt = server.find("tlsAttempts", "ID", request.first("data[params][data][IDTestIstorijaTemp]"));
        JsonObject history = attempt == null ? null : server.find("tlsTestHistory", "ID", attempt.get("IDIstorija").getAsString());
        if (history == null || history.get("IDKorisnik").getAsInt() != user.get("ID").getAsInt()) {
            throw new RpcError("No such test.");
        }
        if (attempt.has("zavrsen")) {
            throw new RpcError("The test has already been finished.");
        }
        JsonObject test = server.find("tlsTests", "ID", history.get("IDTest").getAsString());
        JsonArray questions = new JsonArray();
        int won = 0;
        int points = 0;
        for (JsonElement element : test.getAsJsonArray("zadaci")) {
            JsonObject question = question(element.getAsJsonObject());
            won += score(element.getAsJsonObject(), question, request);
            points += question.get("vredi_poena").getAsInt();
            questions.add(question);
        }
        int percent = points == 0 ? 0 : won * 100 / points;
        if ("1".equals(request.first("data[params][data][saveEnd]"))) {
            attempt.addProperty("zavrsen", 1);
            history.addProperty("zavrsen", 1);
            history.addProperty("osvojeno", won);
            history.addProperty("procenat", percent);
            JsonObject obligation = server.find("obligations", "ID", history.get("ID").getAsString());
            if (obligation != null && obligation.get("IDKorisnik").getAsInt() == user.get("ID").getAsInt()) {
                obligation.addProperty("Zavrsena", 1);
                obligation.addProperty("osvojeno", won);
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("osvojeno", won);
        result.addProperty("procenat_osvojeno", String.valueOf(percent));
        result.add("zadaci", questions);
        return result;
    }
}
